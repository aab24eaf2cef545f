package org.apache.poi.xls.hslf.model;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import org.apache.poi.xls.hslf.d.SystemFonts;

/**
 * A text appearance span that can resolve its family through a typeface lookup. baselineShiftPercent is a baseline
 * shift given as a percentage of the ascent.
 */
class TypefaceAppearanceSpan extends TextAppearanceSpan {
    private float baselineShiftPercent;

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (baselineShiftPercent > 0) {
            // ascent() is negative, so a positive baselineShiftPercent raises the baseline.
            ds.baselineShift += (int) (ds.ascent() * baselineShiftPercent / 100);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // When the family resolves, that typeface is applied directly. Otherwise the superclass
        // handling applies.
        Typeface tf = SystemFonts.getInstance().getTypeface(getFamily());
        if (tf != null) {
            int oldStyle;
            oldStyle = tf != null ? tf.getStyle() : 0;
            oldStyle |= getTextStyle();
            // Styles the typeface lacks are simulated on the paint.
            int typefaceStyle = oldStyle & ~tf.getStyle();
            if ((typefaceStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((typefaceStyle & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
            //  use system default size if not specified
            if (getTextSize() > 0) {
                paint.setTextSize(getTextSize());
            }

        } else {
            super.updateMeasureState(paint);
        }
    }

    protected TypefaceAppearanceSpan() {
        super(null);
    }

}
