/*
 * Connects a DialogRecyclerAdapter.SingleRow holder to its row. The image and text views are found
 * by id and placed in the holder's fields. The row's main view gets a click listener that forwards
 * to the holder's onItem(). unbind() nulls the fields, removes the listener and throws if it is
 * called a second time.
 */
package mp3.calar.player.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedMediumTextView;

public class DialogRecyclerAdapter$SingleRow_ViewBinding implements Unbinder {
  private DialogRecyclerAdapter.SingleRow target;

  /**
   * Kept only so that unbind() can later remove the click listener it attaches to.
   */
  private View mainView;

  @UiThread
  public DialogRecyclerAdapter$SingleRow_ViewBinding(final DialogRecyclerAdapter.SingleRow target,
      View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", FontedMediumTextView.class);
    view = Utils.findRequiredView(source, R.id.main, "method 'onItem'");
    mainView = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables itself on the
    // main thread, so a quick double tap calls onItem() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRecyclerAdapter.SingleRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;

    mainView.setOnClickListener(null);
    mainView = null;
  }
}
