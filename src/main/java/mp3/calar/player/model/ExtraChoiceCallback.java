/*
 * Like a choice callback with more options, each its own no-argument method.
 */
package mp3.calar.player.model;

public interface ExtraChoiceCallback {

    void onPlay();

    void onAddList();

    void onShare();

    void onDelete();

    void onRename();
}
