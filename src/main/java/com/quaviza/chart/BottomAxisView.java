/*
 * Draws a horizontal value axis under a chart: one text label per tick, plus a baseline with tick
 * marks drawn through drawOverlay. refresh sets tickCount and the label array from the model.
 * onMeasure formats and lays out each label and sets the view height. onLayout works out the pixel
 * gap between ticks, and onDraw and drawOverlay paint from that shared state. refresh must run
 * before onMeasure, which writes into the array that refresh allocates.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View.MeasureSpec;
import com.quaviza.util.TextMeasure;

public final class BottomAxisView extends ChartView {
    private StaticLayout[] labelLayouts;
    private int labelShift = 5;
    private int paddingLeft2 = 15;
    private int paddingRight = 15;
    private float textSize = 16.0f;
    private int paddingTop = 10;
    private int paddingBottom = 10;

    @Override
    public final void refresh() {
        if (model != null) {
            // There is one tick per step below zero, one per step above it, plus one more, so
            // zeroIndex 2 and posStepCount 3 give 6 ticks.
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

        int mw = MeasureSpec.getSize(widthMeasureSpec);

        if (!TextUtils.isEmpty(format.getFontSize())) {
            try {
                int ts = Integer.parseInt(format.getFontSize());
                // A font size above 100 is divided by 100 with integer division, so 1650 becomes
                // 16. A value of 100 or less leaves textSize as it was, and textSize keeps the new
                // value for later passes.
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
        int tickHeight = 0;
        int maxTextWidth = 0;

        for (int i = 0; i < tickCount; i++) {
            // Label i is min + step × i, except label 0, which is always the minimum
            // itself.
            labelTexts[i] = formatValue(i == 0 ? mpv : mpv + model.getStepSize() * i, 0);
            int labelHeight = TextMeasure.measure(labelTexts[i], (int) textSize).height;
            int labelWidth = TextMeasure.measure(labelTexts[i], (int) textSize).width;

            // A label taller than a third of the host height counts only as that third, which
            // keeps the view height bounded.
            if (labelHeight > getHost().getHeight() / 3) {
                labelHeight = getHost().getHeight() / 3;
            }

            if (labelHeight > tickHeight) {
                tickHeight = labelHeight;
            }

            if (labelWidth > maxTextWidth) {
                maxTextWidth = labelWidth;
            }
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(format.getColor());
        textPaint.setTextSize(textSize);

        for (int i = 0; i < tickCount; i++) {
            labelLayouts[i] = new StaticLayout(labelTexts[i], textPaint, maxTextWidth, Layout.Alignment.ALIGN_NORMAL,
                    1, 0, false);

            if (labelLayouts[i].getWidth() > maxTextWidth) {
                maxTextWidth = labelLayouts[i].getWidth();
            }
        }

        // The width takes the whole spec size; the height is the tallest capped label plus both
        // paddings and the title space.
        setMeasuredDimension(mw, tickHeight + paddingTop + paddingBottom + getTitleSpace());
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (model == null) {
            return;
        }
        // The tick gap is pixels per value unit times the step size: width 600 over the range 0 to
        // 100 gives 6 px per unit, and a step of 20 gives 120 px.
        double wpm = getWidth() / (model.getMaxValue() - model.getMinValue());
        double t = model.getStepSize();

        offset = t * wpm;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (model == null) {
            return;
        }

        if (labelLayouts == null) {
            return;
        }

        super.onDraw(canvas);
        int parts = tickCount - 1;
        // With only one tick there are no gaps to spread the labels over, so nothing is drawn.
        if (parts == 0) {
            return;
        }

        float wpp = getWidth() / (parts * 1f);
        canvas.save();
        // Labels start labelShift pixels left of the edge and paddingTop down. Each later label
        // moves right by width/(tickCount-1), so the last one lands on the right edge.
        canvas.translate(-labelShift, paddingTop);

        for (int i = 0; i < tickCount; i++) {
            labelLayouts[i].draw(canvas);
            canvas.translate(wpp, 0);
        }

        canvas.restore();
        drawTitle(canvas, false);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        canvas.save();
        // Flipping y at the bottom edge makes y grow upward, so the baseline lies on the bottom
        // edge and tick marks rise labelSize pixels from it.
        canvas.translate(0, getHeight());
        canvas.scale(1.0f, -1.0f);
        Paint paint = createPaint();
        canvas.drawLine(0f, 0f, getWidth(), 0f, paint);
        float x = 0;

        // The ticks below zeroIndex and the ticks from zeroIndex through posStepCount together
        // give tickCount marks, spaced offset apart.
        for (int i = 0; i < model.getZeroIndex(); i++) {
            x = (float) (offset * i);
            canvas.drawLine(x, 0, x, labelSize, paint);
        }

        for (int i = 0; i <= model.getPosStepCount(); i++) {
            x = (float) (offset * (model.getZeroIndex() + i));
            canvas.drawLine(x, 0, x, labelSize, paint);
        }
        canvas.restore();
    }

    public final int getTickCount() {
        return tickCount;
    }
}
