/*
 * Connects a PlaylistDetailAdapter.SingleRow holder to the views of one row. The constructor looks
 * up six required child views by id and stores them in the holder's fields. It then puts
 * debouncing click listeners on the play image and on the row's main item, which call the holder's
 * onChoice and onItem. unbind undoes both steps and may run only once.
 */
package mp3.calar.player.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedMediumTextView;

public class PlaylistDetailAdapter$SingleRow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PlaylistDetailAdapter.SingleRow target;
  /**
   * The two clickable views have no holder field, so they are kept here for unbind to reach.
   */
  private View playImageView;
  private View mainAdapterItemView;

  @UiThread
  public PlaylistDetailAdapter$SingleRow_ViewBinding(final PlaylistDetailAdapter.SingleRow target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted text names the field in that error.
    target.indexText = Utils.findRequiredViewAsType(source, R.id.indexText, "field 'indexText'", FontedMediumTextView.class);
    target.itemTitleText = Utils.findRequiredViewAsType(source, R.id.itemTitleText, "field 'itemTitleText'", FontedDemiBoldTextView.class);
    target.itemContentText = Utils.findRequiredViewAsType(source, R.id.itemContentText, "field 'itemContentText'", FontedMediumTextView.class);
    target.itemDurationText = Utils.findRequiredViewAsType(source, R.id.itemDurationText, "field 'itemDurationText'", FontedMediumTextView.class);
    // The roundedImageView field is filled from the id itemImage4.
    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.itemImage4, "field 'roundedImageView'", RoundedImageView.class);
    target.itemImageProgress = Utils.findRequiredViewAsType(source, R.id.itemImageProgress, "field 'itemImageProgress'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.playImage, "method 'onChoice'");
    playImageView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mainAdapterItem, "method 'onItem'");
    mainAdapterItemView = view;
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
    PlaylistDetailAdapter.SingleRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexText = null;
    target.itemTitleText = null;
    target.itemContentText = null;
    target.itemDurationText = null;
    target.roundedImageView = null;
    target.itemImageProgress = null;

    // Removing the listeners drops the references these views hold to the holder through the
    // listeners.
    playImageView.setOnClickListener(null);
    playImageView = null;
    mainAdapterItemView.setOnClickListener(null);
    mainAdapterItemView = null;
  }
}
