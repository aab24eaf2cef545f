/*
 * Draws a vertical value axis to the left of a chart: right-aligned tick labels from the bottom
 * up, plus an axis line with tick marks drawn through drawOverlay. refresh sets tickCount and the
 * label array from the model and must come before onMeasure. onMeasure fills that array and sets
 * the view width from the widest label. onLayout derives the pixel gap between ticks that
 * drawOverlay uses.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import com.quaviza.util.TextMeasure;

public final class LeftAxisView extends ChartView {
    private StaticLayout[] labelLayouts;
    private float textSize = 16.0f;
    private int paddingLeft3 = 15;
    private int paddingRight = 15;

    @Override
    public final void refresh() {
        if (model != null) {
            tickCount = model.getZeroIndex() + model.getPosStepCount() + 1;
            labelLayouts = new StaticLayout[tickCount];
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (model == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        if (!TextUtils.isEmpty(format.getFontSize())) {
            try {
                int ts = Integer.parseInt(format.getFontSize());
                // A font size above 100 is divided by 100, so 2400 becomes 24; smaller values keep
                // the current textSize.
                if (ts > 100) {
                    ts = ts / 100;
                    textSize = ts;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String[] labelTexts = new String[tickCount];
        float mpv = model.getMinValue();
        // 预测最大标签的尺寸
        int maxTextWidth = 0;

        for (int i = 0; i < tickCount; i++) {
            labelTexts[i] = formatValue(i == 0 ? mpv : mpv + model.getStepSize() * i, 0);
        }
        for (int i = 0; i < tickCount; i++) {
            int labelWidth = TextMeasure.measure(labelTexts[i], (int) textSize).width;

            // Once any label is wider than a third of the host width, the column width is fixed at
            // that third and the remaining labels are not measured.
            if (labelWidth > getHost().getWidth() / 3) {
                maxTextWidth = getHost().getWidth() / 3;
                break;
            }

            if (labelWidth > maxTextWidth) {
                maxTextWidth = labelWidth;
            }
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(format.getColor());
        textPaint.setTextSize(textSize);

        int mh = 0;

        for (int i = 0; i < tickCount; i++) {
            // ALIGN_OPPOSITE right-aligns each label within the shared width, so the numbers end
            // next to the axis.
            labelLayouts[i] = new StaticLayout(labelTexts[i], textPaint, maxTextWidth,
                    Layout.Alignment.ALIGN_OPPOSITE, 1, 0, false);

            if (labelLayouts[i].getHeight() > mh) {
                mh = labelLayouts[i].getHeight();
            }
        }
        // The width is the title space, both paddings and the label column; the height is only the
        // tallest single label.
        setMeasuredDimension(getTitleSpace() + paddingLeft3 + maxTextWidth + paddingRight, mh);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (model == null) {
            return;
        }
        // The tick gap is pixels per value unit of height times the step size: height 500 over the
        // range 0 to 50 with a step of 10 gives 100 px.
        double hpm = getHeight() / (model.getMaxValue() - model.getMinValue());
        double t = model.getStepSize();
        offset = t * hpm;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (model == null) {
            return;
        }
        super.onDraw(canvas);
        if (labelLayouts == null) {
            return;
        }
        canvas.save();
        // Drawing starts at the bottom, raised by half the text size, and each label then moves up
        // by height/(zeroIndex+posStepCount). A height of 500 with 5 steps moves 100 px per label.
        canvas.translate(getTitleSpace() + paddingLeft3, getHeight() + (-textSize / 2));
        float hpt = getHeight() / (model.getPosStepCount() + model.getZeroIndex() * 1f);

        for (int i = 0; i < labelLayouts.length; i++) {
            labelLayouts[i].draw(canvas);
            canvas.translate(0, -hpt);
        }
        canvas.restore();
        drawTitle(canvas, true);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        canvas.save();
        canvas.translate(0, getHeight());
        // With y flipped at the bottom edge, the axis runs up the left edge and each tick reaches
        // labelSize pixels to the right, at a multiple of offset.
        canvas.scale(1.0f, -1.0f);
        Paint paint = createPaint();
        canvas.drawLine(0f, 0f, 0f, getHeight(), paint);
        float y = 0;

        for (int i = 0; i < model.getZeroIndex(); i++) {
            y = (float) (offset * i);
            canvas.drawLine(0, y, labelSize, y, paint);
        }

        for (int i = 0; i <= model.getPosStepCount(); i++) {
            y = (float) (offset * (model.getZeroIndex() + i));
            canvas.drawLine(0, y, labelSize, y, paint);
        }
        canvas.restore();
    }

    public final int getTickCount() {
        return tickCount;
    }
}
