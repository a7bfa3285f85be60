/*
 * Callback that delivers one boolean flag, named isConnect, to its receiver.
 */
package mp3.calar.player.model;

public interface ConnectionCallback {

    void isConnect(boolean isConnect);
}
