/*
 * Callback with one no-argument method per choice, so the receiver learns which was taken.
 */
package mp3.calar.player.model;

public interface ChoiceCallback {

    void onDelete();

    void onPlay();

    void onRename();
}
