/*
 * Connects PlaylistDetail to its layout: the constructor copies five required views into the
 * fragment's fields and routes clicks on addSongToPlaylist to onAddSongLayout. unbind reverses
 * this once, clearing the fields and the listener, and throws if it is called again.
 */
package mp3.calar.player.view.fragments;

import android.view.View;
import android.widget.LinearLayout;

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

public class PlaylistDetail_ViewBinding implements Unbinder {
  private PlaylistDetail target;

  /**
   * Held only to remove its listener in unbind, because the fragment has no field for this view.
   */
  private View addSongToPlaylistView;

  @UiThread
  public PlaylistDetail_ViewBinding(final PlaylistDetail target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type, and the description
    // string names the field in the error.
    target.playlistDetailText = Utils.findRequiredViewAsType(source, R.id.playlistDetailText, "field 'playlistDetailText'", FontedDemiBoldTextView.class);
    target.playlistDetailRecycler = Utils.findRequiredViewAsType(source, R.id.playlistDetailRecycler, "field 'playlistDetailRecycler'", RecyclerView.class);
    target.notRecordLayout = Utils.findRequiredViewAsType(source, R.id.notRecordLayout, "field 'notRecordLayout'", LinearLayout.class);
    target.playlistDetailProgress = Utils.findRequiredViewAsType(source, R.id.playlistDetailProgress, "field 'playlistDetailProgress'", AVLoadingIndicatorView.class);
    target.playlistDetailSearchText = Utils.findRequiredViewAsType(source, R.id.playlistDetailSearchText, "field 'playlistDetailSearchText'", FontedDemiBoldEditText.class);
    view = Utils.findRequiredView(source, R.id.addSongToPlaylist, "method 'onAddSongLayout'");
    addSongToPlaylistView = view;
    // The debouncing listener ignores clicks in quick succession, so a double tap starts the
    // permission-or-pick flow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddSongLayout();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PlaylistDetail target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playlistDetailText = null;
    target.playlistDetailRecycler = null;
    target.notRecordLayout = null;
    target.playlistDetailProgress = null;
    target.playlistDetailSearchText = null;

    // Removing the listener drops the anonymous listener that captures the fragment.
    addSongToPlaylistView.setOnClickListener(null);
    addSongToPlaylistView = null;
  }
}
