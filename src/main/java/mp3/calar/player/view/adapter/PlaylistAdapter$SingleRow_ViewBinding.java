/*
 * Connects one PlaylistAdapter.SingleRow to its row layout. It fills the row's four display fields
 * and its playImage field by view id. Clicks on the play button go to onChoice and clicks on the
 * whole row go to onItem. unbind clears those fields and both listeners, and throws if it is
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

import com.makeramen.roundedimageview.RoundedImageView;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedMediumTextView;

public class PlaylistAdapter$SingleRow_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on this to detect a repeated call.
   */
  private PlaylistAdapter.SingleRow target;

  private View viewPlayImage;

  private View viewMainAdapterItem;

  @UiThread
  public PlaylistAdapter$SingleRow_ViewBinding(final PlaylistAdapter.SingleRow target,
      View source) {
    this.target = target;

    View view;
    target.indexText = Utils.findRequiredViewAsType(source, R.id.indexText, "field 'indexText'", FontedMediumTextView.class);
    target.itemTitleText = Utils.findRequiredViewAsType(source, R.id.itemTitleText, "field 'itemTitleText'", FontedDemiBoldTextView.class);
    target.itemContentText = Utils.findRequiredViewAsType(source, R.id.itemContentText, "field 'itemContentText'", FontedMediumTextView.class);
    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.itemImage2, "field 'roundedImageView'", RoundedImageView.class);
    // The play view is looked up once and used both as the row's playImage field, through
    // castView, and as the click target, so it must be an ImageView.
    view = Utils.findRequiredView(source, R.id.playImage, "field 'playImage' and method 'onChoice'");
    target.playImage = Utils.castView(view, R.id.playImage, "field 'playImage'", ImageView.class);
    viewPlayImage = view;
    // Debouncing drops a second quick click until the next main-thread pass re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChoice();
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
    PlaylistAdapter.SingleRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexText = null;
    target.itemTitleText = null;
    target.itemContentText = null;
    target.roundedImageView = null;
    target.playImage = null;

    // Listeners are removed from the views they were set on, so those views no longer hold the row
    // through the anonymous listener classes.
    viewPlayImage.setOnClickListener(null);
    viewPlayImage = null;
    viewMainAdapterItem.setOnClickListener(null);
    viewMainAdapterItem = null;
  }
}
