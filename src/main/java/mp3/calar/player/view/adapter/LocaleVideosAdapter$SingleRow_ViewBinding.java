/*
 * Wires one LocaleVideosAdapter.SingleRow to its inflated row layout. The constructor looks up six
 * child views by id and stores them in the row's fields. It then attaches click listeners to the
 * play button and to the whole row, which call the row's onClick and onItem. unbind reverses this
 * by nulling the row's fields and detaching both listeners, and it may be called only once.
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

public class LocaleVideosAdapter$SingleRow_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is what marks the bindings as
   * released.
   */
  private LocaleVideosAdapter.SingleRow target;

  /**
   * Kept only so unbind can detach the listener from the same view it was set on.
   */
  private View viewPlayImage;

  private View viewMainAdapterItem;

  @UiThread
  public LocaleVideosAdapter$SingleRow_ViewBinding(final LocaleVideosAdapter.SingleRow target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent from the source view or the
    // view is not of the requested class, so a layout that drops one of these ids fails as soon as
    // the row is created.
    target.indexText = Utils.findRequiredViewAsType(source, R.id.indexText, "field 'indexText'", FontedMediumTextView.class);
    target.itemTitleText = Utils.findRequiredViewAsType(source, R.id.itemTitleText, "field 'itemTitleText'", FontedDemiBoldTextView.class);
    target.itemContentText = Utils.findRequiredViewAsType(source, R.id.itemContentText, "field 'itemContentText'", FontedMediumTextView.class);
    target.itemDurationText = Utils.findRequiredViewAsType(source, R.id.itemDurationText, "field 'itemDurationText'", FontedMediumTextView.class);
    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.itemImage4, "field 'roundedImageView'", RoundedImageView.class);
    target.itemImageProgress = Utils.findRequiredViewAsType(source, R.id.itemImageProgress, "field 'itemImageProgress'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.playImage, "method 'onClick'");
    viewPlayImage = view;
    // DebouncingOnClickListener ignores further debounced clicks until it re-enables itself on the
    // next main-thread pass, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mainAdapterItem, "method 'onItem'");
    viewMainAdapterItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocaleVideosAdapter.SingleRow target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexText = null;
    target.itemTitleText = null;
    target.itemContentText = null;
    target.itemDurationText = null;
    target.roundedImageView = null;
    target.itemImageProgress = null;

    viewPlayImage.setOnClickListener(null);
    viewPlayImage = null;
    viewMainAdapterItem.setOnClickListener(null);
    viewMainAdapterItem = null;
  }
}
