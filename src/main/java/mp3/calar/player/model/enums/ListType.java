/*
 * Tells two list kinds apart: MP4 entries and LOCALEMUSIC entries.
 */
package mp3.calar.player.model.enums;

public enum ListType {
  MP4,
  LOCALEMUSIC
}
