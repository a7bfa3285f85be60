/*
 * Connects MyMusics to its inflated layout. The constructor finds each required view by id, casts
 * it to the field's type and stores it in the fragment. Four views also get click listeners that
 * call onMusics, onDownloadedMusic, requestPerm and onMic. Those four views are kept so unbind can
 * detach the listeners after clearing the fragment's view fields.
 */
package mp3.calar.player.view.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class MyMusics_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null value marks the bindings as already
     * cleared.
     */
    private MyMusics target;

    private View musicsView;
    private View downloadedMusicsView;
    private View permissionButtonView;
    private View micView;

    @UiThread
    public MyMusics_ViewBinding(final MyMusics target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string names the field and method in that error. One lookup serves both the field and
        // the click handler.
        view = Utils.findRequiredView(source, R.id.myMusics, "field 'myMusics' and method 'onMusics'");
        target.myMusics = Utils.castView(view, R.id.myMusics, "field 'myMusics'", FontedDemiBoldTextView.class);
        musicsView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
        // on a tab starts one load instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMusics();
            }
        });

        view = Utils.findRequiredView(source, R.id.downloadedMusicsLayout, "field 'downloadedMusicsLayout' and method 'onDownloadedMusic'");
        target.downloadedMusicsLayout = Utils.castView(view, R.id.downloadedMusicsLayout, "field 'downloadedMusicsLayout'",
                RelativeLayout.class);
        downloadedMusicsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadedMusic();
            }
        });

        // These views are fields only. findRequiredViewAsType combines the lookup and the cast
        // into the declared type.
        target.musicsProgress = Utils.findRequiredViewAsType(source, R.id.musicsProgress, "field 'musicsProgress'", AVLoadingIndicatorView.class);
        target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.loadingTextView, "field 'loadingTextView'", TextView.class);
        target.notRecordImage = Utils.findRequiredViewAsType(source, R.id.notRecordImage, "field 'notRecordImage'", ImageView.class);
        target.musicsRecycler = Utils.findRequiredViewAsType(source, R.id.musicsRecycler, "field 'musicsRecycler'", RecyclerView.class);
        target.notRecordLayout = Utils.findRequiredViewAsType(source, R.id.notRecordLayout, "field 'notRecordLayout'", LinearLayout.class);
        target.permissionLayout = Utils.findRequiredViewAsType(source, R.id.permissionLayout, "field 'permissionLayout'", LinearLayout.class);
        target.noRecordText = Utils.findRequiredViewAsType(source, R.id.noRecordText, "field 'noRecordText'", FontedMediumTextView.class);
        target.myMusicsSearchText = Utils.findRequiredViewAsType(source, R.id.myMusicsSearchText, "field 'myMusicsSearchText'", FontedDemiBoldEditText.class);

        // letpermission and micImage have click handlers but no fields, so only their views are
        // kept, for unbind.
        view = Utils.findRequiredView(source, R.id.letpermission, "method 'requestPerm'");
        permissionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestPerm();
            }
        });

        view = Utils.findRequiredView(source, R.id.micImage, "method 'onMic'");
        micView = view;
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
        // The target is read and nulled first, so a second unbind throws IllegalStateException
        // instead of clearing twice.
        MyMusics target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the fragment's view fields are null, so code that touches them must run only
        // while the view is bound.
        target.myMusics = null;
        target.downloadedMusicsLayout = null;
        target.musicsProgress = null;
        target.loadingTextView = null;
        target.notRecordImage = null;
        target.musicsRecycler = null;
        target.notRecordLayout = null;
        target.permissionLayout = null;
        target.noRecordText = null;
        target.myMusicsSearchText = null;

        // Removing the listeners stops the released views from calling back into the fragment.
        musicsView.setOnClickListener(null);
        musicsView = null;
        downloadedMusicsView.setOnClickListener(null);
        downloadedMusicsView = null;
        permissionButtonView.setOnClickListener(null);
        permissionButtonView = null;
        micView.setOnClickListener(null);
        micView = null;
    }
}
