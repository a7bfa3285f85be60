/*
 * Single-method callback for an action that passes no data back.
 */
package mp3.calar.player.model;

public interface ActionCallback {

    void onAction();
}
