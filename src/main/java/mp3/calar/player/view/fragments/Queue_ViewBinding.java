/*
 * Connects Queue to its layout: the constructor copies five required views into the fragment's
 * fields and sends clicks on close to onBack. unbind clears all of them once and throws if it is
 * called again.
 */
package mp3.calar.player.view.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldTextView;

public class Queue_ViewBinding implements Unbinder {
  private Queue target;

  private View closeView;

  @UiThread
  public Queue_ViewBinding(final Queue target, View source) {
    this.target = target;

    View view;
    target.queueProgress = Utils.findRequiredViewAsType(source, R.id.queueProgress, "field 'queueProgress'", AVLoadingIndicatorView.class);
    target.miniPlayerImage = Utils.findRequiredViewAsType(source, R.id.miniPlayerImage, "field 'miniPlayerImage'", CircleImageView.class);
    target.miniPlayerTitle = Utils.findRequiredViewAsType(source, R.id.miniPlayerTitle, "field 'miniPlayerTitle'", FontedDemiBoldTextView.class);
    // The layout id miniPlayerArtis fills the field miniPlayerArtist, and the description string
    // uses the field name, so any lookup error names the field.
    target.miniPlayerArtist = Utils.findRequiredViewAsType(source, R.id.miniPlayerArtis, "field 'miniPlayerArtist'", FontedDemiBoldTextView.class);
    target.queueRecycler = Utils.findRequiredViewAsType(source, R.id.queueRecycler, "field 'queueRecycler'", RecyclerView.class);
    // close has a handler but no fragment field, so it is kept here only so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.close, "method 'onBack'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    Queue target = this.target;
    // target becomes null on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queueProgress = null;
    target.miniPlayerImage = null;
    target.miniPlayerTitle = null;
    target.miniPlayerArtist = null;
    target.queueRecycler = null;

    // Removing the listener drops the anonymous listener, which captures the fragment, from the
    // close view.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
