/*
 * Editable field that draws in the font asset at CustomTypefaceSpan.FONT_PATH, whether it is
 * created from code or inflated from XML.
 */
package mp3.calar.player.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A EditText drawn in the app's font from assets/fonts.
 */
public class FontedDemiBoldEditText extends AppCompatEditText {

    public FontedDemiBoldEditText(Context context) {
        this(context, null);
    }

    public FontedDemiBoldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Asking for BOLD makes the field synthesize heavier strokes if the loaded face has none;
        // Contact reads this field's text and sets errors on it.
        setTypeface(Typeface.createFromAsset(context.getAssets(), CustomTypefaceSpan.FONT_PATH), Typeface.BOLD);
    }
}
