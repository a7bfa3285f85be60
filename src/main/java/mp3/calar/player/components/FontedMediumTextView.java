/*
 * Text view that draws in the font asset at CustomTypefaceSpan.FONT_PATH, whether it is created
 * from code or inflated from XML.
 */
package mp3.calar.player.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the app's font from assets/fonts.
 */
public class FontedMediumTextView extends AppCompatTextView {

    public FontedMediumTextView(Context context) {
        this(context, null);
    }

    public FontedMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // NORMAL keeps the face exactly as loaded, with no synthetic bold or slant.
        setTypeface(Typeface.createFromAsset(context.getAssets(), CustomTypefaceSpan.FONT_PATH), Typeface.NORMAL);
    }
}
