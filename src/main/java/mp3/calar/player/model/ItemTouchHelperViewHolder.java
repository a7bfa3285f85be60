/*
 * Two no-argument hooks for a list row, one on selection and one on clearing.
 */
package mp3.calar.player.model;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
