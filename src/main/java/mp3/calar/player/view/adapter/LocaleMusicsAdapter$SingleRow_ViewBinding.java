/*
 * Connects a LocaleMusicsAdapter.SingleRow holder to its row layout. Six views are found by id and
 * stored in the holder. Two views get click listeners: the play icon forwards to onClick() and the
 * whole item forwards to onItem(). unbind() nulls the fields, detaches both listeners and throws
 * if it is called a second time.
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

public class LocaleMusicsAdapter$SingleRow_ViewBinding implements Unbinder {
  private LocaleMusicsAdapter.SingleRow target;

  /**
   * Both clickable views are kept only so that unbind() can remove their listeners.
   */
  private View playImageView;

  private View mainAdapterItemView;

  @UiThread
  public LocaleMusicsAdapter$SingleRow_ViewBinding(final LocaleMusicsAdapter.SingleRow target,
      View source) {
    this.target = target;

    View view;
    target.indexText = Utils.findRequiredViewAsType(source, R.id.indexText, "field 'indexText'", FontedMediumTextView.class);
    target.itemTitleText = Utils.findRequiredViewAsType(source, R.id.itemTitleText, "field 'itemTitleText'", FontedDemiBoldTextView.class);
    target.itemContentText = Utils.findRequiredViewAsType(source, R.id.itemContentText, "field 'itemContentText'", FontedMediumTextView.class);
    target.itemDurationText = Utils.findRequiredViewAsType(source, R.id.itemDurationText, "field 'itemDurationText'", FontedMediumTextView.class);
    // Here the field name and the view id differ, so both must stay in step with the @BindView on
    // the holder.
    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.itemImage4, "field 'roundedImageView'", RoundedImageView.class);
    target.itemImageProgress = Utils.findRequiredViewAsType(source, R.id.itemImageProgress, "field 'itemImageProgress'", AVLoadingIndicatorView.class);
    // Looked up without a type check because only setOnClickListener is needed.
    view = Utils.findRequiredView(source, R.id.playImage, "method 'onClick'");
    playImageView = view;
    // Debouncing drops a second tap that arrives before the listener re-enables itself on the main
    // thread, so a quick double tap opens the choice dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The local variable is reused for the second view; the field keeps its own reference for
    // unbind().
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
    LocaleMusicsAdapter.SingleRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexText = null;
    target.itemTitleText = null;
    target.itemContentText = null;
    target.itemDurationText = null;
    target.roundedImageView = null;
    target.itemImageProgress = null;

    playImageView.setOnClickListener(null);
    playImageView = null;
    mainAdapterItemView.setOnClickListener(null);
    mainAdapterItemView = null;
  }
}
