/*
 * Connects a DialogRecyclerAdapter.MusicRow holder to its row layout. The constructor finds five
 * views in the inflated row by id and stores each one, cast to its widget class, in the holder's
 * fields. unbind() clears those fields again and may run only once for each binding object.
 */
package mp3.calar.player.view.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedMediumTextView;

public class DialogRecyclerAdapter$MusicRow_ViewBinding implements Unbinder {
  private DialogRecyclerAdapter.MusicRow target;

  @UiThread
  public DialogRecyclerAdapter$MusicRow_ViewBinding(DialogRecyclerAdapter.MusicRow target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or has a different
    // widget type, so a layout mismatch fails when the holder is created rather than later in
    // bind.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", FontedMediumTextView.class);
    target.itemImageProgress = Utils.findRequiredViewAsType(source, R.id.itemImageProgress, "field 'itemImageProgress'", AVLoadingIndicatorView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", AppCompatCheckBox.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRecyclerAdapter.MusicRow target = this.target;
    // A second call throws because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
    target.itemImageProgress = null;
    target.checkBox = null;
    target.main = null;
  }
}
