/*
 * Holds one line of label text and draws it either horizontally, centered on an anchor, or turned
 * 45 degrees so that it ends at the anchor. Callers set the text size before setText, because
 * setText measures with the size in effect at that moment. They then set the limits and the anchor
 * and call layout, which builds the BoringLayout along with the width and height. Only after that
 * can draw be called.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Point;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import com.quaviza.util.TextBounds;
import com.quaviza.util.TextMeasure;

public final class RotatableTextLabel {
    public static int MODE_HORIZONTAL = 0;
    public static int MODE_ROTATED = 1;
    private TextBounds metrics;
    /**
     * 文本
     */
    private String text;
    /**
     * 文本排版对象
     */
    private BoringLayout layout;
    /**
     * 文本尺寸
     */
    private int textSize;
    /**
     * 文本色
     */
    public int textColor;
    /**
     * 文本的最大宽度
     */
    private float maxWidth;
    /**
     * 文本的最大高度
     */
    private float maxHeight;
    /**
     * 文本的宽度
     */
    private float width;
    /**
     * 文本的高度
     */
    private float height;
    /**
     * 锚点
     */
    private Point anchor;
    /**
     * 显示的方式
     */
    private int mode;

    public RotatableTextLabel() {
        super();
        textSize = 16;
        maxWidth = 0f;
        maxHeight = 0f;
        width = 0f;
        height = 0f;
        anchor = new Point(0, 0);
        mode = MODE_HORIZONTAL;
        textColor = 0xff000000;
    }

    /**
     * 设置显示的方式
     *
     * @param v 显示的方式
     */
    public final void setMode(int v) {
        mode = v;
    }

    /**
     * 设置文本尺寸
     *
     * @param v 文本尺寸
     */
    public final void setTextSize(int v) {
        textSize = v;
    }

    /**
     * 设置文本内容
     *
     * @param v 文本内容
     */
    public final void setText(String v) {
        text = v;
        // metrics feeds isOverflowing and the horizontal height, so it reflects the textSize set
        // before this call.
        metrics = TextMeasure.measure(text, textSize);
    }

    /**
     * 设置文本的最大宽度
     *
     * @param v 文本的最大宽度
     */
    public final void setMaxWidth(float v) {
        maxWidth = v;
    }

    /**
     * 设置文本的最大高度
     *
     * @param v 文本的最大高度
     */
    public final void setMaxHeight(float v) {
        maxHeight = v;
    }


    public final boolean isOverflowing() {
        // Returns true when the measured text is wider than maxWidth; setText must have run first.
        return (metrics.width > maxWidth);
    }

    /**
     * 获取文本的高度
     *
     * @return 文本的高度
     */
    public final float getHeight() {
        return this.height;
    }

    /**
     * 设置锚点
     *
     * @param v 锚点
     */
    public final void setAnchor(Point v) {
        anchor = v;
    }

    /**
     * 排版文本
     */
    public final void layout() {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        // In rotated mode the line may be up to 1.4 × maxHeight long and is ellipsized beyond
        // that, so maxHeight 50 gives 70 px. The reported height is 0.7 of the width actually laid
        // out, so a 60 px line gives 42.
        if (mode == MODE_ROTATED) {
            int w = (int) (maxHeight * 1.4d);
            layout = new BoringLayout(text, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1, 0,
                    new BoringLayout.Metrics(), true, TextUtils.TruncateAt.END, w);
            width = maxWidth;
            height = layout.getLineWidth(0) * 0.7f;

        } else {
            // In horizontal mode the text is cut with an ellipsis at maxWidth, the width is the
            // laid-out line width, and the height comes from the text measurement.
            int w = (int) maxWidth;
            layout = new BoringLayout(text, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1, 0,
                    new BoringLayout.Metrics(), true, TextUtils.TruncateAt.END, w);
            width = layout.getLineWidth(0);
            height = metrics.height;
        }
    }

    /**
     * 绘制文本
     *
     * @param canvas 绘图对象
     */
    public final void draw(Canvas canvas) {
        canvas.save();

        if (mode == MODE_ROTATED) {
            // The pivot is the anchor raised by half the height. After the -45° rotation the
            // layout is shifted back by its full line width and height, so the text rises from the
            // lower left and ends at the pivot.
            canvas.translate(anchor.x, anchor.y - height / 2f);
            canvas.rotate(-45f);
            canvas.translate(-layout.getLineWidth(0), -layout.getHeight());
            layout.draw(canvas);
        } else {
            // The text is centered on the anchor: anchor.y 100 with height 20 puts its top at 90.
            canvas.translate(anchor.x - width / 2, anchor.y - height / 2f);
            layout.draw(canvas);
        }
        canvas.restore();
    }
}
