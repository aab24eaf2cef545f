/*
 * Builds a single-line StaticLayout for a data point's label and carries the x and y where a
 * caller places it. buildLayout takes the text from the point, buildLayoutForText takes it as
 * given, and both use the same paint rules.
 */
package com.quaviza.chart;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import com.quaviza.chart.axis.NumberUtil;

public final class TextLayoutHolder {

    private StaticLayout layout;
    private float x = 0;
    private float y = 0;

    private String text;

    /**
     * 获取文本的排版对象.
     *
     * @return 文本的排版对象
     */
    public final StaticLayout getLayout() {
        return this.layout;
    }

    public final float getX() {
        return this.x;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final float getY() {
        return this.y;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public TextLayoutHolder() {
        super();
    }

    public TextLayoutHolder(String label) {
        super();
        text = label;
    }

    public final void buildLayout(DataPoint series) {
        TextPaint seriesLabelPaint = createPaint(series);
        String labelText;
        // A point without a title shows its value, formatted by NumberUtil with the text passed to
        // the constructor, which stays null with the no-argument constructor.
        if (TextUtils.isEmpty(series.title)) {
            labelText = NumberUtil.format(series.value, 1, this.text);
        } else {
            labelText = series.title;
        }
        float measureWidth = seriesLabelPaint.measureText(labelText);
        // The layout width is the measured width truncated to an int plus 1, so 37.6 px gives 38
        // and the text fits on one line.
        this.layout = new StaticLayout(labelText, seriesLabelPaint, (int) measureWidth + 1,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    public final void buildLayoutForText(DataPoint series, String myText) {
        TextPaint seriesLabelPaint = createPaint(series);
        float measureWidth = seriesLabelPaint.measureText(myText);
        this.layout = new StaticLayout(myText, seriesLabelPaint, (int) measureWidth + 1,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    private static TextPaint createPaint(DataPoint series) {
        TextPaint seriesLabelPaint = new TextPaint();
        seriesLabelPaint.setAntiAlias(true);
        // The default of 20 px black text is replaced by the point's font color and size when the
        // point has a font.
        seriesLabelPaint.setTextSize(20);
        seriesLabelPaint.setColor(0xff000000);
        if (series.font != null) {
            seriesLabelPaint.setColor(series.font.color);
            seriesLabelPaint.setTextSize(series.font.size);
        }
        return seriesLabelPaint;
    }
}
