/*
 * Binds MainActivity's views and click handlers from a root view, and later undoes that binding.
 * The constructor finds each required view by id and stores it in the matching MainActivity field.
 * For the toolbar, mini player, pro image and layout views it also sets a debouncing listener that
 * calls the matching MainActivity method, and keeps the view so unbind can detach it. unbind may
 * run only once; afterwards the target's fields are null and a second call throws.
 */
package mp3.calar.player.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldTextView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the binding as already cleared.
     */
    private MainActivity target;

    /**
     * These four views are kept only so that unbind can remove the listeners set on them.
     */
    private View toolbarView;
    private View miniPlayerView;
    private View proImageView;
    private View layoutView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted text names the field in that error.
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.nav_view = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'nav_view'", NavigationView.class);

        // The toolbar is both a field and a click target, so it is found once as a plain View,
        // cast for the field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onToolbar'");
        target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        toolbarView = view;
        // A debouncing listener ignores a second click that arrives before the main thread has
        // moved on, so a fast double tap calls onToolbar once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbar();
            }
        });

        target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigation'", BottomNavigationView.class);

        view = Utils.findRequiredView(source, R.id.miniPlayer, "field 'miniPlayer' and method 'onMiniPlayerClicked'");
        target.miniPlayer = Utils.castView(view, R.id.miniPlayer, "field 'miniPlayer'", RelativeLayout.class);
        miniPlayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMiniPlayerClicked();
            }
        });

        target.miniPlayerTitle = Utils.findRequiredViewAsType(source, R.id.miniPlayerTitle, "field 'miniPlayerTitle'", FontedDemiBoldTextView.class);

        view = Utils.findRequiredView(source, R.id.proImage, "field 'proImage' and method 'onProClicked'");
        target.proImage = Utils.castView(view, R.id.proImage, "field 'proImage'", ImageView.class);
        proImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProClicked();
            }
        });

        target.adView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'adView'", AdView.class);

        // This view is only a click target and has no field, so it is never cast or assigned to
        // the target.
        view = Utils.findRequiredView(source, R.id.layout, "method 'onLayoutClicked'");
        layoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayoutClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second call fails here, before it could call setOnClickListener on views that are
        // already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeat call hits the check above.
        this.target = null;

        target.drawer = null;
        target.nav_view = null;
        target.toolbar = null;
        target.bottomNavigation = null;
        target.miniPlayer = null;
        target.miniPlayerTitle = null;
        target.proImage = null;
        target.adView = null;

        // Removing the listeners drops their hold on the target, so the views no longer keep the
        // activity reachable.
        toolbarView.setOnClickListener(null);
        toolbarView = null;
        miniPlayerView.setOnClickListener(null);
        miniPlayerView = null;
        proImageView.setOnClickListener(null);
        proImageView = null;
        layoutView.setOnClickListener(null);
        layoutView = null;
    }
}
