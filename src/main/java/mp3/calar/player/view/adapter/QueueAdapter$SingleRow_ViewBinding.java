/*
 * Connects a QueueAdapter.SingleRow holder to one queue row's views. Six required views fill the
 * holder's fields. One of them, the ququeItemMain layout, also gets a debouncing click listener
 * that calls the holder's onClick. unbind clears the fields and the listener and throws if called
 * a second time.
 */
package mp3.calar.player.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedRegularTextView;

public class QueueAdapter$SingleRow_ViewBinding implements Unbinder {
  private QueueAdapter.SingleRow target;
  /**
   * Kept apart from the holder's field so unbind can still reach the view after clearing that
   * field.
   */
  private View ququeItemMainView;

  @UiThread
  public QueueAdapter$SingleRow_ViewBinding(final QueueAdapter.SingleRow target, View source) {
    this.target = target;

    View view;
    target.queueItemProgress = Utils.findRequiredViewAsType(source, R.id.queueItemProgress, "field 'queueItemProgress'", AVLoadingIndicatorView.class);
    target.queueItemImage = Utils.findRequiredViewAsType(source, R.id.queueItemImage, "field 'queueItemImage'", CircleImageView.class);
    target.queueItemTitle = Utils.findRequiredViewAsType(source, R.id.queueItemTitle, "field 'queueItemTitle'", FontedRegularTextView.class);
    target.queueItemArtist = Utils.findRequiredViewAsType(source, R.id.queueItemArtist, "field 'queueItemArtist'", FontedDemiBoldTextView.class);
    // The view is looked up once and serves both as the field, after castView checks it is a
    // RelativeLayout, and as the click target.
    view = Utils.findRequiredView(source, R.id.ququeItemMain, "field 'ququeItemMain' and method 'onClick'");
    target.ququeItemMain = Utils.castView(view, R.id.ququeItemMain, "field 'ququeItemMain'", RelativeLayout.class);
    ququeItemMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // order is the drag handle that bindData gives a touch listener.
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueueAdapter.SingleRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queueItemProgress = null;
    target.queueItemImage = null;
    target.queueItemTitle = null;
    target.queueItemArtist = null;
    target.ququeItemMain = null;
    target.order = null;

    // Removing the listener drops the reference this view holds to the holder through it.
    ququeItemMainView.setOnClickListener(null);
    ququeItemMainView = null;
  }
}
