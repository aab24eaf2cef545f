package com.quaviza.util;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Measures a single line of text at a given text size.
 */
public final class TextMeasure {
	private TextMeasure() {
	}

	/**
	 * The width is the advance of the text, rounded up; the height runs from the font's ascent to
	 * its descent. A null text measures as empty.
	 */
	public static TextBounds measure(String text, float textSize) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		TextBounds bounds = new TextBounds();
		bounds.width = (int) Math.ceil(paint.measureText(text == null ? "" : text));
		bounds.height = fm.descent - fm.ascent;
		return bounds;
	}
}
