package mp3.calar.player.model;

/**
 * Data arrives as a plain Object; implementers must cast it themselves.
 */
public interface DataCallback {

    void onAction(Object data);
}
