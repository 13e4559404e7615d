/*
 * Applies one fixed typeface to spanned text for both measuring and drawing, so layout and
 * rendering agree. It also fakes any bold or italic that the paint's earlier style asked for but
 * the new face lacks.
 */
package lanrotra.backgroundchnager.Act;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;


    public CustomTypefaceSpan(Typeface typeface) {

        if (typeface == null)
            throw new IllegalArgumentException("typeface is null");

        this.typeface = typeface;

    }


    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint);
    }


    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint);
    }


    private void applyTypeface(Paint paint) {

        int oldStyle = 0;
        Typeface oldTypeface = paint.getTypeface();

        if (oldTypeface != null) {
            oldStyle = oldTypeface.getStyle();
        }

        // For example, an old BOLD_ITALIC style over a BOLD face leaves only ITALIC, so only the
        // skew is faked.
        int fakeStyle = oldStyle & ~typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0)
            paint.setFakeBoldText(true);

        if ((fakeStyle & Typeface.ITALIC) != 0)
            paint.setTextSkewX(-0.25f);

        paint.setTypeface(typeface);

    }

}
