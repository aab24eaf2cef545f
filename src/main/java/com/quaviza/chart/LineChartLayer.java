/*
 * Turns a list of DataPoint items into pixel points inside bounds, scaled by the GridScale range,
 * with zero placed at baseline. layoutPoints also builds text layouts for points that show their
 * value. draw then paints the connecting segments, shape markers, drop lines and trendlines in
 * y-up space, and the labels last. layoutPoints must run before draw, since draw reads points and
 * baseline.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.Series;
import com.quaviza.chart2.ShapeMarker;
import com.quaviza.chart2.TrendlineSpec;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;
import java.util.Collections;

public final class LineChartLayer {

    public RectF bounds;
    public Stroke paintSpec;
    /**
     * -1 turns off the shape markers; any other value is passed to ShapeMarker as the shape.
     */
    public int pointShape;
    public Painter style;
    public String markerText;
    public ArrayList markers;
    public ArrayList items;
    /**
     * Pixel distance from the top of bounds to value zero, equal to max × pixels per unit.
     */
    private float baseline;
    private float strokeWidth;
    private float padding;
    private float spacing;
    private PointF points[];
    /**
     * Created on the first label and appended on every later one.
     */
    private ArrayList labelItems;
    private GridScale dataRange;
    private Series series;

    public LineChartLayer(GridScale valueScale, Series series)
    {
        bounds = new RectF();
        baseline = 0.0F;
        paintSpec = null;
        pointShape = -2;
        strokeWidth = 5F;
        padding = 0.0F;
        spacing = 0.0F;
        markers = null;
        markerText = null;
        style = null;
        dataRange = valueScale;
        this.series = series;
        items = new ArrayList();
    }

    /**
     * The range maps to the height, and each item gets an equal slot of the width with its point
     * at the slot centre. With range 0 to 100, height 200, width 300 and 3 items: 2 pixels per
     * unit, 100-pixel slots, baseline 200, and a value of 50 in slot 0 lands at (50, 100).
     */
    public final void layoutPoints()
    {
        if (items.size() == 0)
        {
            // A zero-length array makes every loop in draw do nothing.
            points = new PointF[0];
            return;
        }
        int i = items.size();
        double d = (double)(dataRange.getMaxValue() - dataRange.getMinValue()) - 0.0;
        double d1 = (double)bounds.height();
        double d2 = d1 / d;
        float f = bounds.width() / i;
        double d3 = (double)dataRange.getMaxValue();
        baseline = (float)(d2 * d3);
        points = new PointF[i];
        for (int j = 0; j < i; j++)
        {
            DataPoint datapoint = (DataPoint)items.get(j);
            points[j] = new PointF();
            float f1 = datapoint.value;
            // A NaN value becomes a NaN point, and draw treats it as a gap: no segment touches it
            // and it gets no marker.
            if (Float.isNaN(f1))
            {
                points[j].x = Float.NaN;
                points[j].y = Float.NaN;
            } else
            {
                points[j].y = (float)(d2 * (double)f1);
                points[j].x = (float)j * f + f / 2F;
                float f2 = points[j].x;
                float f3 = points[j].y;
                if (!Float.isNaN(datapoint.value))
                {
                    float f5;
                    float f6;
                    if (datapoint.showValue)
                    {
                        // The default text size is 20 with a fixed colour; a point font replaces
                        // both.
                        TextPaint textpaint = new TextPaint();
                        textpaint.setAntiAlias(true);
                        textpaint.setTextSize(20F);
                        textpaint.setColor(-16777216);
                        if (datapoint.font != null)
                        {
                            textpaint.setColor(datapoint.font.color);
                            textpaint.setTextSize(datapoint.font.size);
                        }
                        if (TextUtils.isEmpty(datapoint.title))
                            NumberUtil.format(datapoint.value, 1, markerText);
                        // The label text comes from the layer-wide markerText, not from the point.
                        TextLayoutHolder textlayoutholder = new TextLayoutHolder(markerText);
                        textlayoutholder.buildLayout(datapoint);
                        StaticLayout staticlayout = textlayoutholder.getLayout();
                        // Offsets are in y-up space, so adding to f6 raises the label. The layout
                        // is later drawn downward from its anchor, so TOP puts the bottom of the
                        // text on the point. For a point at (150, 100) and a 40 by 20 layout, the
                        // anchor is (130, 120).
                        if (datapoint.labelPosition == com.quaviza.chart2.ChartSeriesSet.LABEL_TOP)
                        {
                            f5 = f2 - (float)(staticlayout.getWidth() / 2);
                            f6 = f3 + (float)(staticlayout.getHeight() * 1);
                        } else
                        if (datapoint.labelPosition == com.quaviza.chart2.ChartSeriesSet.LABEL_CENTER)
                        {
                            f5 = f2 - (float)(staticlayout.getWidth() / 2);
                            f6 = f3 + (float)(staticlayout.getHeight() / 2);
                        } else
                        if (datapoint.labelPosition == com.quaviza.chart2.ChartSeriesSet.LABEL_BOTTOM)
                        {
                            f5 = f2 - (float)(staticlayout.getWidth() / 2);
                            f6 = f3 - (float)(staticlayout.getHeight() / 2);
                        } else
                        if (datapoint.labelPosition == com.quaviza.chart2.ChartSeriesSet.LABEL_LEFT)
                        {
                            // LEFT ends the text at the point; RIGHT below starts it half the
                            // width to the right.
                            f5 = f2 - (float)staticlayout.getWidth() / 1;
                            f6 = f3 + (float)(staticlayout.getHeight() / 2);
                        } else
                        if (datapoint.labelPosition == com.quaviza.chart2.ChartSeriesSet.LABEL_RIGHT)
                        {
                            f5 = f2 + (float)(staticlayout.getWidth() / 2);
                            f6 = f3 + (float)(staticlayout.getHeight() / 2);
                        } else
                        {
                            // Manual placement relative to the plot area size
                            f5 = f2 + datapoint.x * bounds.width();
                            f6 = f3 - datapoint.y * bounds.height();
                        }
                        // The anchor is kept in the holder for drawLabels to translate to.
                        textlayoutholder.setX(f5);
                        textlayoutholder.setY(f6);
                        if (labelItems == null)
                            labelItems = new ArrayList();
                        labelItems.add(textlayoutholder);
                    }
                }
            }
        }

    }

    public final void draw(Canvas canvas)
    {
        canvas.save();
        // After this translate and flip, point heights measured from zero map onto the screen.
        canvas.translate(0.0F, baseline + 0.0F);
        canvas.scale(1.0F, -1F);
        // An explicit stroke spec takes precedence over style and over the default width, colour
        // and round caps; a stroke without a colour gives no paint and draws as if absent.
        Paint paint = paintSpec != null ? paintSpec.createPaint() : null;
        if (paint == null)
        {
            paint = new Paint();
            if (style instanceof ColorPainter)
                paint.setColor(((ColorPainter)style).getColor());
            else
                paint.setColor(-65281);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // One segment for each pair of neighbouring points, skipped when either end is NaN.
        for (int i = 1; i < points.length; i++)
        {
            PointF pointf = points[i - 1];
            PointF pointf1 = points[i];
            if (!Float.isNaN(pointf.x) && !Float.isNaN(pointf.y) && !Float.isNaN(pointf1.x) && !Float.isNaN(pointf1.y))
                canvas.drawLine(pointf.x, pointf.y, pointf1.x, pointf1.y, paint);
        }

        int j = 0;
        do
        {
            if (j >= points.length)
                break;
            PointF pointf2 = points[j];
            // Markers are 12 in size and take their style and stroke from the layer.
            if (!Float.isNaN(pointf2.x) && !Float.isNaN(pointf2.y) && pointShape != -1)
                (new ShapeMarker(pointf2.x, pointf2.y, pointShape, style, paintSpec, 12F)).draw(canvas);
            j++;
        } while (true);
        drawDropLines(canvas);
        drawMarkers(canvas);
        // Restored before the labels, because drawLabels sets up its own transform.
        canvas.restore();
        drawLabels(canvas);
    }

    /**
     * Each drop line runs from a point straight down to value zero. Drop lines are drawn only when
     * the series' drop-line stroke has a visible stroke colour.
     */
    private void drawDropLines(Canvas canvas)
    {
        Stroke stroke = series.getDropLines();
        if (stroke != null && stroke.strokeColor.enabled)
        {
            Paint paint = stroke.createPaint();
            for (int i = 0; i < points.length; i++)
            {
                canvas.drawLine(points[i].x, points[i].y, points[i].x, 0.0F, paint);
            }

        }
    }

    /**
     * Trendlines are fitted on a copy of the points sorted with PointComparator, so the order of
     * points used by the other drawing stays the same. A linear spec draws a regression line, a
     * polynomial spec draws a curve fit, and any other type draws nothing.
     */
    private void drawMarkers(Canvas canvas) {
        if (markers == null)
            return;
        ArrayList arraylist = new ArrayList();
        PointF apointf[] = points;
        int i = apointf.length;
        for (int j = 0; j < i; j++)
        {
            PointF pointf = apointf[j];
            arraylist.add(pointf);
        }

        Collections.sort(arraylist, new PointComparator(this));
        PointF apointf1[] = (PointF[])arraylist.toArray(new PointF[arraylist.size()]);
        for (int k = 0; k < markers.size(); k++)
        {
            TrendLineDrawer trendlinedrawer = new TrendLineDrawer((TrendlineSpec)markers.get(k));
            if (((TrendlineSpec)markers.get(k)).type == TrendlineSpec.TYPE_LINEAR)
                trendlinedrawer.drawRegressionLine(canvas, apointf1);
            if (((TrendlineSpec)markers.get(k)).type == TrendlineSpec.TYPE_POLY)
                trendlinedrawer.drawCurveFit(canvas, apointf1);
        }

    }

    /**
     * The same baseline translate and flip as draw, so the anchors from layoutPoints land where
     * they were computed.
     */
    private void drawLabels(Canvas canvas) {
        if (labelItems == null)
            return;
        canvas.save();
        canvas.translate(0.0F, baseline);
        canvas.scale(1.0F, -1F);
        int i = 0;
        for (int j = labelItems.size(); i < j; i++)
        {
            TextLayoutHolder textlayoutholder = (TextLayoutHolder)labelItems.get(i);
            canvas.save();
            canvas.translate(textlayoutholder.getX(), textlayoutholder.getY());
            // Flip back so the text is drawn upright
            canvas.scale(1.0F, -1F);
            textlayoutholder.getLayout().draw(canvas);
            canvas.restore();
        }

        canvas.restore();
    }
}
