/*
 * Text span that sets a fixed Typeface object on the paint both when text is measured and when it
 * is drawn, and forces a colour at draw time if one was given. FONT_PATH is the asset path that
 * the Fonted* views load their face from.
 */
package mp3.calar.player.components;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws a span in the given typeface and, when one is given, in the given colour.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    public static final String FONT_PATH = "fonts/AvenirNextLTPro-Medium.otf";

    private final Typeface typeface;
    /**
     * Boxed so that null can mean "leave the paint's colour as it is".
     */
    private final Integer color;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        this(family, typeface, null);
    }

    public CustomTypefaceSpan(String family, Typeface typeface, int color) {
        // Boxing the int routes this call to the private constructor rather than to the one that
        // passes null.
        this(family, typeface, Integer.valueOf(color));
    }

    private CustomTypefaceSpan(String family, Typeface typeface, Integer color) {
        super(family);
        this.typeface = typeface;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
        // Colour only affects drawing, so the measure pass leaves it out; with no colour the text
        // keeps the paint's current one.
        if (color != null) paint.setColor(color);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
