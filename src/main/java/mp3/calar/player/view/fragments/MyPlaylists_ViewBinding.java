/*
 * Connects MyPlaylists to its inflated layout. The constructor finds each required view by id,
 * assigns it to the fragment's fields, and attaches debounced click listeners that call
 * onCreatePlayList and onMic. unbind reverses all of this and can run only once per binding.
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

public class MyPlaylists_ViewBinding implements Unbinder {
    private MyPlaylists target;
    /**
     * Kept so that unbind can detach the click listeners attached here.
     */
    private View createPlaylistView;
    private View micView;

    @UiThread
    public MyPlaylists_ViewBinding(final MyPlaylists target, View source) {
        this.target = target;

        // The text argument names the field in the error raised when the view is missing or has
        // the wrong type.
        target.playlistRecycler = Utils.findRequiredViewAsType(source, R.id.playlistRecycler, "field 'playlistRecycler'", RecyclerView.class);
        target.notRecordLayout = Utils.findRequiredViewAsType(source, R.id.notRecordLayout, "field 'notRecordLayout'", LinearLayout.class);
        target.playlistProgress = Utils.findRequiredViewAsType(source, R.id.playlistProgress, "field 'playlistProgress'", AVLoadingIndicatorView.class);
        target.myPlaylistSearchText = Utils.findRequiredViewAsType(source, R.id.myPlaylistSearchText, "field 'myPlaylistSearchText'", FontedDemiBoldEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.createPlaylistLayout, "method 'onCreatePlayList'");
        createPlaylistView = view;
        // DebouncingOnClickListener forwards to doClick and drops clicks that follow too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreatePlayList();
            }
        });
        view = Utils.findRequiredView(source, R.id.micImage, "method 'onMic'");
        micView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMic();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPlaylists target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playlistRecycler = null;
        target.notRecordLayout = null;
        target.playlistProgress = null;
        target.myPlaylistSearchText = null;

        // The listeners are removed so the views no longer hold a reference to the fragment.
        createPlaylistView.setOnClickListener(null);
        createPlaylistView = null;
        micView.setOnClickListener(null);
        micView = null;
    }
}
