/*
 * Lets a list report an item moved between positions, or dismissed at one.
 */
package mp3.calar.player.model;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
