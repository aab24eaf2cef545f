/*
 * Holds one axis label. setText measures the text at the current font size, buildLayout makes a
 * single-line layout cut with an ellipsis, and draw paints it centred on its position or turned 45
 * degrees when vertical. Call setFontSize before setText, then setMaxWidth, buildLayout and
 * setPosition, and only then draw.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Point;
import android.text.BoringLayout;
import android.text.TextPaint;

import com.quaviza.util.TextMeasure;
import com.quaviza.util.TextBounds;

public final class AxisLabel {
    private String text;
    private BoringLayout layout;
    private int fontSize = 16;
    private float maxWidth = 0.0F;
    private float pad = 0.0F;
    private float layoutWidth = 0.0F;
    private float layoutHeight = 0.0F;
    private Point position = new Point(0, 0);
    private static int ORIENTATION_VERTICAL = 1;
    private int orientation = 0;
    private static int counter = 0;
    private int color = -16777216;
    /**
     * Size of the current text, measured at the font size in force when setText ran; null until
     * then.
     */
    private TextBounds metrics;

    public final float getTextWidth() {
        if (metrics == null)
            return 0.0F;
        else
            return metrics.width;
    }

    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public final void setText(String text) {
        this.text = text;
        // The text is measured here, so setFontSize must come first for the width to match.
        metrics = TextMeasure.measure(this.text, fontSize);
    }

    public final void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void setPosition(Point position) {
        this.position = position;
    }

    /**
     * setText must run first, because the horizontal branch reads metrics.height. A vertical
     * label's height is 0.7 of its line width, so a 100-pixel line gives 70.
     */
    public final void buildLayout() {
        TextPaint textpaint = new TextPaint();
        textpaint.setAntiAlias(true);
        textpaint.setColor(color);
        textpaint.setTextSize(fontSize);
        if (orientation == ORIENTATION_VERTICAL) {
            layout = new BoringLayout(text, textpaint, 0, android.text.Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, new android.text.BoringLayout.Metrics(), true, android.text.TextUtils.TruncateAt.END, 0);
            layoutWidth = maxWidth;
            layoutHeight = 0.7F * layout.getLineWidth(0);
        } else {
            layout = new BoringLayout(text, textpaint, (int)maxWidth, android.text.Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, new android.text.BoringLayout.Metrics(), true, android.text.TextUtils.TruncateAt.END, (int)maxWidth);
            layoutWidth = layout.getLineWidth(0);
            layoutHeight = metrics.height;
        }
    }

    /**
     * A horizontal layout starts half its size up and left of position, so (100, 50) with a 40 by
     * 20 layout starts at (80, 40); save and restore keep these transforms off later drawing.
     */
    public final void draw(Canvas canvas) {
        canvas.save();
        if (orientation == ORIENTATION_VERTICAL) {
            canvas.translate(position.x, (float)position.y - layoutHeight / 2.0F);
            canvas.rotate(-45F);
            canvas.translate(-layout.getLineWidth(0), -layout.getHeight());
            layout.draw(canvas);
        } else {
            canvas.translate((float)((double)position.x - 0.5D * (double)layoutWidth), (float)((double)position.y - 0.5D * (double)layoutHeight));
            layout.draw(canvas);
        }
        canvas.restore();
    }
}
