/*
 * Names nine kinds of player state, such as progress, current song and shuffling.
 */
package mp3.calar.player.model.enums;

public enum DataTypes {
    Playing,
      Duration,
      MaxProgress,
      Progress,
      CurrentTime,
      ActiveSongChanged,
      CurrentSong,
      Repeating,
      Shuffling,
}
