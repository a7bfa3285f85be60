/*
 * Connects a MyVideos fragment to its inflated layout. The constructor finds each required view in
 * the source hierarchy, stores typed references in the fragment's fields, and installs click
 * listeners that call the fragment's handler methods. Each view that gets a listener is also kept
 * in a private field so unbind can detach it later. unbind is meant to run once after the
 * constructor: it nulls the fragment's view fields and listeners so the fragment stops holding the
 * views, and a second call throws.
 */
package mp3.calar.player.view.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldEditText;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedMediumTextView;

public class MyVideos_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MyVideos target;

  /**
   * Held only so unbind can remove the click listener installed on this view.
   */
  private View myMusicsView;

  private View downloadedMusicsLayoutView;

  private View letpermissionView;

  private View micImageView;

  @UiThread
  public MyVideos_ViewBinding(final MyVideos target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.myMusics, "field 'myMusics' and method 'onAllVideos'");
    // castView reuses the view already found and only checks its type, so the same view is both
    // the bound field and the click target.
    target.myMusics = Utils.castView(view, R.id.myMusics, "field 'myMusics'", FontedDemiBoldTextView.class);
    myMusicsView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one double tap runs
    // onAllVideos once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllVideos();
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadedMusicsLayout, "field 'downloadedMusicsLayout' and method 'onDownloadedVideos'");
    target.downloadedMusicsLayout = Utils.castView(view, R.id.downloadedMusicsLayout, "field 'downloadedMusicsLayout'", RelativeLayout.class);
    downloadedMusicsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadedVideos();
      }
    });
    // Views without a click handler are found and type-checked in one call and not kept here,
    // because unbind only has to null the fragment field.
    target.notRecordImage = Utils.findRequiredViewAsType(source, R.id.notRecordImage, "field 'notRecordImage'", ImageView.class);
    target.musicsProgress = Utils.findRequiredViewAsType(source, R.id.musicsProgress, "field 'musicsProgress'", AVLoadingIndicatorView.class);
    target.musicsRecycler = Utils.findRequiredViewAsType(source, R.id.musicsRecycler, "field 'musicsRecycler'", RecyclerView.class);
    target.notRecordLayout = Utils.findRequiredViewAsType(source, R.id.notRecordLayout, "field 'notRecordLayout'", LinearLayout.class);
    target.permissionLayout = Utils.findRequiredViewAsType(source, R.id.permissionLayout, "field 'permissionLayout'", LinearLayout.class);
    target.noRecordText = Utils.findRequiredViewAsType(source, R.id.noRecordText, "field 'noRecordText'", FontedMediumTextView.class);
    target.myVideosSearchText = Utils.findRequiredViewAsType(source, R.id.myVideosSearchText, "field 'myVideosSearchText'", FontedDemiBoldEditText.class);
    // letpermission and micImage have a handler but no fragment field, so they are stored here
    // only for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.letpermission, "method 'requestPerm'");
    letpermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestPerm();
      }
    });
    view = Utils.findRequiredView(source, R.id.micImage, "method 'onMic'");
    micImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVideos target = this.target;
    // The second and any later call lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be collected even while the fragment object
    // lives on.
    target.myMusics = null;
    target.downloadedMusicsLayout = null;
    target.notRecordImage = null;
    target.musicsProgress = null;
    target.musicsRecycler = null;
    target.notRecordLayout = null;
    target.permissionLayout = null;
    target.noRecordText = null;
    target.myVideosSearchText = null;

    // Clearing each listener matters because the anonymous listeners capture target and would
    // otherwise keep the fragment reachable from the views.
    myMusicsView.setOnClickListener(null);
    myMusicsView = null;
    downloadedMusicsLayoutView.setOnClickListener(null);
    downloadedMusicsLayoutView = null;
    letpermissionView.setOnClickListener(null);
    letpermissionView = null;
    micImageView.setOnClickListener(null);
    micImageView = null;
  }
}
