/*
 * Applies a run's style, size and colors, then moves the baseline by baselineShift percent of the
 * paint's ascent when that value is positive.
 */
package com.quaviza.richtext;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

class BaselineSpan extends TextAppearanceSpan {

	private Paragraph owner;
	float baselineShift = 0f;
	
	
	public BaselineSpan(Paragraph paragraph, String family, int style, int textSize, ColorStateList textColor, ColorStateList linkColor) {
		super((String) null, style, textSize, textColor, linkColor);
		owner = paragraph;
		
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState (ds);
		if (baselineShift > 0f) {
			// Ascent is negative, so a shift of 50 with an ascent of -20 adds -10, raising the
			// text by 10 pixels.
			ds.baselineShift += (int) (ds.ascent() * baselineShift / 100f);
		}
		
	}

}
