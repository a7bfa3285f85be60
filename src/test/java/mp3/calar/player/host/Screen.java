/*
 * Drives Robolectric's main looper so UI checks see the screen after pending work has run, then
 * reads or draws what is visible. waitFor is the core loop, and settle, tap, tapInDialog and shows
 * are all built on it. texts and png both read the activity's decor view first and then the most
 * recent ShadowDialog, but only while that dialog is still showing, so a dismissed dialog never
 * contributes text or pixels.
 */
package mp3.calar.player.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a person sees: runs the main thread until the screen settles, reads the texts on it and
 * draws it into a PNG.
 */
public final class Screen {
    private Screen() {
    }

    /** Runs the main thread, background tasks included, until done is true or the time is up. */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        // The deadline is wall-clock time, while the looper runs on Robolectric's fake clock, so
        // millis limits real waiting, not simulated time.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Runs everything already due before the first check, so a condition met by work that
            // is already posted passes without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            // The deadline is checked after the condition, so a condition that turns true on the
            // last pass still returns true.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a failure.
                return false;
            }
            // Each pass advances the fake clock by 100 ms for every 20 ms of real sleep, which
            // releases delayed posts that idle() alone would leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * The condition is never true, so this always runs the full time and discards the false
     * result.
     */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /** Taps a view of the dialog on top, as a person does, and lets the screen settle. */
    public static Dialog tapInDialog(int id) {
        // A dialog must already have been shown; with none, dialog is null and the lookup on the
        // next line fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(id));
        return dialog;
    }

    public static void tap(View view) {
        view.performClick();
        // 200 ms of settling lets the click handler and any work it posts run before the caller
        // inspects the screen.
        settle(200);
    }

    /** Waits until the text shows on the activity or its dialog. */
    public static boolean shows(Activity activity, String text) {
        // The check is on whole TextView texts, since contains on the list needs an exact match
        // and not a substring.
        return waitFor(() -> texts(activity).contains(text), 5000);
    }

    /** The texts a person sees on the activity and on the dialog shown over it. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed is skipped, so its old texts are not
        // reported.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children are visited.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out. Buttons are TextViews, so their labels are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        // Depth-first in child order, so the list follows the layout tree, with activity texts
        // before dialog texts.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    public static void png(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A fixed 720 by 1280 size makes the PNG the same whatever the device configuration.
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // The dialog gets 80 px less width and at most the full height, leaving 40 px on each
            // side.
            top.measure(View.MeasureSpec.makeMeasureSpec(width - 80, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            // Half-transparent black over the drawn activity dims it behind the dialog.
            canvas.drawColor(0x80000000);
            // Centres the dialog vertically, e.g. a measured height of 400 gives a y offset of
            // (1280 - 400) / 2 = 440.
            canvas.translate(40, (height - top.getMeasuredHeight()) / 2f);
            top.draw(canvas);
        }
        // try-with-resources closes the file even when compress throws. PNG is lossless, so the
        // quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
