/*
 * Turns one column's values into vertical line and rectangle paths plus per-value points, in
 * pixels scaled by the GridScale range. Two vertical lines come from the first, last, highest
 * interior and lowest interior values. The rectangle spans the first and last values and is filled
 * when the first is higher, otherwise outlined. layoutBars must run before draw, and setScale
 * before layoutBars, because the centre x depends on scaleY.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.chart2.GridScale;

import java.util.ArrayList;

public final class ColumnChartLayer
{

    public int index;
    public float values[];
    public RectF bounds;
    /**
     * Pixel distance from the top of bounds to the baseline that draw flips around.
     */
    public float offsetY;
    public PointF points[];
    public ArrayList entries;
    private float scaleX;
    private float scaleY;
    private Path upperPath;
    private Path lowerPath;
    private Path fillPath;
    private Path strokePath;
    private GridScale dataRange;

    public ColumnChartLayer(GridScale axisscale1)
    {
        index = 0;
        bounds = new RectF();
        offsetY = 0.0F;
        entries = new ArrayList();
        scaleX = 0.0F;
        scaleY = 0.0F;
        upperPath = null;
        lowerPath = null;
        fillPath = null;
        strokePath = null;
        dataRange = axisscale1;
    }

    public final void layoutBars()
    {
        if (values == null || values.length <= 0)
            return;
        // d2 is pixels per value unit. With min -50, max 150 and a height of 400, d is 200 and d2
        // is 2.
        double d = (double)(dataRange.getMaxValue() - dataRange.getMinValue()) - 0.0;
        double d1 = (double)bounds.height();
        double d2 = d1 / d;
        float f = dataRange.getMinValue();
        // When the range crosses zero, values are measured from zero and offsetY becomes the pixel
        // height of max. In the example that is 150 × 2 = 300. Otherwise values are measured from
        // min and offsetY equals the full height.
        if (dataRange.getMaxValue() > 0.0F && dataRange.getMinValue() < 0.0F)
        {
            f = 0.0F;
            d = dataRange.getMaxValue();
        }
        offsetY = (float)(d * d2);
        float f2 = bounds.width();
        // x of the vertical lines: the column centre once setScale has made scaleY 1, or 0 before
        // that.
        float f3 = (bounds.width() * scaleY) / 2.0F;
        if (values.length > 0)
        {
            Float float1 = values[0];
            int j = -1 + values.length;
            Float float2 = values[-1 + values.length];
            Float float3 = null;
            Float float4 = null;
            // The box is only built when the first value does not exceed the interior maximum
            boolean flag = true;
            // The loop covers indices 1 to length - 2 only, so with fewer than three values both
            // interior extremes stay null and neither vertical line is built.
            for (int k = 1; k < j; k++)
            {
                if (k == 1)
                {
                    float3 = Float.valueOf(values[k]);
                    float4 = Float.valueOf(values[k]);
                    continue;
                }
                if (float3.floatValue() < values[k])
                    float3 = Float.valueOf(values[k]);
                if (float4.floatValue() > values[k])
                    float4 = Float.valueOf(values[k]);
            }

            // A first value above the interior maximum replaces that maximum as the top of the
            // lower line.
            if (float3 != null && float1.floatValue() > float3.floatValue())
            {
                flag = false;
                float3 = float1;
            }
            if (float4 != null)
            {
                // Each extreme is turned into a pixel height above the baseline: (value - f) × d2.
                double d3 = (double)(float4.floatValue() - f);
                double d5 = d2 * d3;
                float4 = Float.valueOf((float)d5);
            }
            if (float3 != null)
            {
                double d4 = (double)(float3.floatValue() - f);
                double d6 = d2 * d4;
                float3 = Float.valueOf((float)d6);
            }
            if (float1 != null)
            {
                double d7 = (double)(float1.floatValue() - f);
                double d9 = d2 * d7;
                float1 = Float.valueOf((float)d9);
            }
            if (float2 != null)
            {
                double d8 = (double)(float2.floatValue() - f);
                double d10 = d2 * d8;
                float2 = Float.valueOf((float)d10);
            }
            // One line runs from the lowest interior value to the first value, the other from the
            // last value to the highest.
            if (float1 != null && float4 != null)
                upperPath = linePath(f3, float4.floatValue(), f3, float1.floatValue());
            if (float3 != null && float2 != null)
                lowerPath = linePath(f3, float2.floatValue(), f3, float3.floatValue());
            // The rectangle is half the column width and centred, so a 40-pixel column gives a
            // 20-pixel box from x 10 to 30. With one value, first equals last and the outline has
            // zero height.
            if (float1 != null && float2 != null && flag)
                if (float1.floatValue() > float2.floatValue())
                {
                    float f4 = f2 * 0.5F;
                    fillPath = rectPath((f2 - f4) / 2.0F, float1.floatValue(), float2.floatValue(), f4);
                } else
                {
                    float f5 = f2 * 0.5F;
                    strokePath = rectPath((f2 - f5) / 2.0F, float1.floatValue(), float2.floatValue(), f5);
                }
        }
        points = new PointF[values.length];
        for (int i = 0; i < points.length; i++)
        {
            points[i] = new PointF();
            points[i].x = f3;
            // Point heights are scaled from zero (values[i] × d2) and do not subtract f.
            points[i].y = values[i] * (float)d2;
        }

    }

    private static Path linePath(float f, float f1, float f2, float f3)
    {
        Path path = new Path();
        path.moveTo(f, f1);
        path.lineTo(f2, f3);
        return path;
    }

    /**
     * Closed rectangle with its left edge at x f, running from height f1 to f2, and f3 wide.
     */
    private static Path rectPath(float f, float f1, float f2, float f3)
    {
        Path path = new Path();
        path.moveTo(f, f1);
        path.lineTo(f, f2);
        path.lineTo(f + f3, f2);
        path.lineTo(f + f3, f1);
        path.lineTo(f, f1);
        return path;
    }

    public final void draw(Canvas canvas)
    {
        canvas.save();
        // Moving to the baseline and flipping y makes positive heights go upward on screen.
        canvas.translate(0.0F, 0.0F + offsetY);
        canvas.scale(1.0F, -1F);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-16777216);
        paint.setStrokeWidth(5F);
        paint.setStyle(Paint.Style.STROKE);
        if (upperPath != null)
            canvas.drawPath(upperPath, paint);
        if (lowerPath != null)
            canvas.drawPath(lowerPath, paint);
        if (fillPath != null)
        {
            paint.setStrokeWidth(2.0F);
            paint.setColor(-7829368);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(fillPath, paint);
        }
        // The outline keeps whatever colour the paint holds at this point.
        if (strokePath != null)
        {
            paint.setStrokeWidth(2.0F);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(strokePath, paint);
        }
        canvas.restore();
    }

    public final void setScale(float f, float f1)
    {
        scaleX = 1.0F;
        scaleY = 1.0F;
    }
}
