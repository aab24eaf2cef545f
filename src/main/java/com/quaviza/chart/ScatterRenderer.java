/*
 * Renders one scatter series on a Canvas. loadData reads index-keyed value texts from the data
 * source, scales them into plotBounds, and stores them as runs of ScatterPoint. draw and
 * drawValues then replay those runs under a transform that flips y, so larger values sit higher.
 * plotBounds and labelSpecs must be filled, and the data source set, before loadData; loadData
 * must run before draw. drawValues also needs setHighlight.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.workbook.view.CellParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScatterRenderer {
    private Paint paint;
    /**
     * Source of the series style, label stroke, curve mode, value maps, marker spec and
     * series-level data labels.
     */
    private com.quaviza.chart2.DataSeries dataSource;
    /**
     * drawValues reads its data labels without a null check, so it must be set before drawValues.
     */
    private com.quaviza.chart2.Series highlight;
    private ArrayList xGroups;
    private ArrayList yGroups;
    /**
     * Pixels per axis unit, computed in loadData from plotBounds and the axis ranges.
     */
    private float xScale;
    private float yScale;
    public RectF plotBounds;
    /**
     * Pixel height of the y-axis maximum; draw translates by it before flipping, so the maximum
     * lands at the canvas origin's row.
     */
    private float originY;
    private int count;
    /**
     * Index to value text: text in xValues becomes a point's y and label, text in yValues becomes
     * its x.
     */
    private HashMap xValues;
    private HashMap yValues;
    /**
     * Searched by findLabelSpec while loadData builds points, so it must be filled before
     * loadData.
     */
    public ArrayList labelSpecs;
    /**
     * One ScatterPoint array per index run. It is only appended to, so each loadData call adds
     * another set.
     */
    private ArrayList groups;
    public ArrayList trendlines;
    private com.quaviza.render.Painter itemPainter;
    private com.quaviza.render.Stroke itemStroke;
    /**
     * -1 disables the fallback marker; any other value, including the default -2, is passed to
     * ShapeMarker as the symbol.
     */
    public int fallbackMarker;
    private float lineWidth;
    private float offsetX;
    private float offsetY;
    public String unit;
    /**
     * Read from the data source's slot; a nonzero value lets draw use splines for runs of three or
     * more points.
     */
    public int curveMode;
    private com.quaviza.chart2.GridScale yAxis;
    private com.quaviza.chart2.GridScale xAxis;

    public ScatterRenderer(com.quaviza.chart2.GridScale yAxis, com.quaviza.chart2.GridScale xAxis) {
        this.plotBounds = new RectF();
        this.originY = 0.0F;
        this.count = 0;
        this.xValues = new HashMap();
        this.yValues = new HashMap();
        this.labelSpecs = new ArrayList();
        this.groups = new ArrayList();
        this.trendlines = null;
        this.itemPainter = null;
        this.itemStroke = null;
        this.fallbackMarker = -2;
        this.lineWidth = 5.0F;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.unit = null;
        this.curveMode = -1;
        this.yAxis = yAxis;
        this.xAxis = xAxis;
    }

    public final void setDataSource(com.quaviza.chart2.DataSeries dataSource) {
        this.dataSource = dataSource;
    }

    public final void setHighlight(com.quaviza.chart2.Series s) {
        this.highlight = s;
    }

    /**
     * Steps: copy the two maps with integer keys, sort their entries, split the sorted indices
     * into runs, then build one scaled point array per run of xValues indices.
     */
    public final void loadData() {
        this.itemPainter = dataSource.getItemStyle(0);
        this.itemStroke = dataSource.getItemLabel(0);
        this.curveMode = dataSource.getSlot();

        // Keys whose text does not parse as an int are skipped after the stack trace is printed.
        for (Map.Entry entry : (Set<Map.Entry>) this.dataSource.getValues().entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();

            try {
                this.xValues.put(Integer.parseInt(String.valueOf(key)), String.valueOf(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (Map.Entry entry : (Set<Map.Entry>) this.dataSource.getColors().entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();

            try {
                this.yValues.put(Integer.parseInt(String.valueOf(key)), String.valueOf(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // count is the number of parsed xValues entries; when it is 0, no points are built.
        List xEntries = new ArrayList(this.xValues.entrySet());
        this.count = xEntries.size();
        Collections.sort(xEntries, new XComparator(this));
        ArrayList xKeys = new ArrayList();

        int i;
        for(i = 0; i < xEntries.size(); ++i) {
            try {
                xKeys.add(Integer.valueOf(((Integer) ((Map.Entry) xEntries.get(i)).getKey()).intValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // groupRuns returns a list of lists of Integer indices, as the casts below require; each
        // inner list becomes one array in groups.
        this.xGroups = com.quaviza.math.CubicSegment.groupRuns(xKeys);
        List yEntries = new ArrayList(this.yValues.entrySet());
        Collections.sort(yEntries, new YComparator(this));
        ArrayList yKeys = new ArrayList();

        for(i = 0; i < yEntries.size(); ++i) {
            try {
                yKeys.add(Integer.valueOf(((Integer) ((Map.Entry) yEntries.get(i)).getKey()).intValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.yGroups = com.quaviza.math.CubicSegment.groupRuns(yKeys);
        if (this.count > 0) {
            // Example: y axis 0 to 50 with plotBounds 200 high gives yScale 4 and originY 200. A
            // value of 10 sits at y 40, and after draw's flip it is drawn 160 px below the origin
            // row.
            float yRange = this.yAxis.getMaxValue() - this.yAxis.getMinValue();
            float xRange;
            if (this.xAxis != null) {
                xRange = this.xAxis.getMaxValue() - this.xAxis.getMinValue();
            } else {
                xRange = yRange;
            }

            // plotBounds starts empty, so if it is not set before this call both scales are 0 and
            // every point collapses to 0.
            this.xScale = this.plotBounds.width() / xRange;
            this.yScale = this.plotBounds.height() / yRange;
            this.originY = this.yScale * this.yAxis.getMaxValue();
            // Without an x axis, xRange falls back to the y range and offsetX stays 0.
            if (this.xAxis != null) {
                this.offsetX = 0.0F - this.xScale * this.xAxis.getMinValue();
            }

            for(i = 0; i < this.xGroups.size(); ++i) {
                ScatterPoint[] points = new ScatterPoint[((ArrayList)this.xGroups.get(i)).size()];

                for(int j = 0; j < ((ArrayList)this.xGroups.get(i)).size(); ++j) {
                    points[j] = new ScatterPoint(this);
                    int index = (Integer)((ArrayList)this.xGroups.get(i)).get(j);
                    String yText = (String)this.xValues.get(index);
                    String xText = (String)this.yValues.get(index);
                    float pointY = 0.0F;
                    float pointX;

                    // If yText fails to parse or is null, both coordinates stay 0; if only xText
                    // fails, y keeps its scaled value and x becomes 0.
                    try {
                        pointY = Float.valueOf(yText) * this.yScale;
                        pointX = Float.valueOf(xText) * this.xScale;
                    } catch (Exception e) {
                        e.printStackTrace();
                        pointX = 0.0F;
                    }

                    points[j].y = pointY;
                    points[j].x = pointX;
                    points[j].index = index;
                    points[j].label = yText;
                    // Label specs are attached now, so specs added after loadData are not seen by
                    // drawValues.
                    points[j].spec = this.findLabelSpec(index);
                }

                this.groups.add(points);
            }
        }

    }

    /**
     * Linear scan that returns the first spec whose index matches, or null when none does.
     */
    private ChartPoint findLabelSpec(int index) {
        Iterator iterator = this.labelSpecs.iterator();

        ChartPoint spec;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            spec = (ChartPoint)iterator.next();
        } while(index != spec.index);

        return spec;
    }

    /**
     * Draws lines or curves, then markers, then trendlines, all inside one save/restore in the
     * flipped data space.
     */
    public final void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(this.offsetX, this.originY + 0.0F);
        canvas.scale(1.0F, -1.0F);
        // A paint from the label stroke wins. Otherwise a 5 px round-capped stroke is used, in the
        // ColorPainter colour if there is one, else a fixed colour.
        if (this.itemStroke != null && this.itemStroke.createPaint() != null) {
            this.paint = this.itemStroke.createPaint();
        } else {
            this.paint = new Paint();
            if (this.itemPainter instanceof com.quaviza.render.ColorPainter) {
                this.paint.setColor(((com.quaviza.render.ColorPainter)this.itemPainter).getColor());
            } else {
                this.paint.setColor(-65281);
            }

            this.paint.setStrokeWidth(this.lineWidth);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setAntiAlias(true);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        }

        Iterator groupIterator = this.groups.iterator();

        // The outer loop runs once: after the last group it draws trendlines, restores and
        // returns.
        while(true) {
            while(groupIterator.hasNext()) {
                PointF[] points = (PointF[])groupIterator.next();
                int i;
                // A series line without a colour, or a single point, draws dots only, with no connecting
                // lines.
                if (this.itemStroke != null && this.itemStroke.strokeColor != null && !this.itemStroke.strokeColor.enabled || points.length == 1) {
                    for(i = 0; i < points.length; ++i) {
                        canvas.drawPoint(points[i].x, points[i].y, this.paint);
                    }
                } else if (this.curveMode != 0 && points.length != 2) {
                    List xs = new LinkedList();
                    List ys = new LinkedList();

                    for(i = 0; i < points.length; ++i) {
                        xs.add(Float.valueOf(points[i].x));
                        ys.add(Float.valueOf(points[i].y));
                    }

                    List xSegments = computeSpline(xs);
                    List ySegments = computeSpline(ys);
                    Path path = new Path();
                    path.moveTo(((com.quaviza.math.CubicSegment)xSegments.get(0)).evaluate(0.0F), ((com.quaviza.math.CubicSegment)ySegments.get(0)).evaluate(0.0F));

                    for(i = 0; i < xSegments.size(); ++i) {
                        // Each segment is sampled at t = 0.05, 0.10, ... 1.0, so it becomes 20
                        // straight pieces after the moveTo at t = 0.
                        for(int step = 1; step <= 20; ++step) {
                            float t = step / 20.0F;
                            path.lineTo(((com.quaviza.math.CubicSegment)xSegments.get(i)).evaluate(t), ((com.quaviza.math.CubicSegment)ySegments.get(i)).evaluate(t));
                        }
                    }

                    canvas.drawPath(path, this.paint);
                } else {
                    // Straight segments are used when curveMode is 0 or the run has exactly two
                    // points; a pair with any NaN coordinate is skipped.
                    for(i = 1; i < points.length; ++i) {
                        PointF start = points[i - 1];
                        PointF end = points[i];
                        if (!Float.isNaN(start.x) && !Float.isNaN(start.y) && !Float.isNaN(end.x) && !Float.isNaN(end.y)) {
                            canvas.drawLine(start.x, start.y, end.x, end.y, this.paint);
                        }
                    }
                }

                for(i = 0; i < points.length; ++i) {
                    if (!Float.isNaN(points[i].x) && !Float.isNaN(points[i].y)) {
                        CellParseUtils markerSpec = this.dataSource.getDataSource();
                        RectF bounds;
                        // The data source's marker spec is used only when it has both a style and
                        // a format. A ColorPainter draws a 12 px shape and an ImagePainter draws
                        // an image; other styles draw nothing. Without such a spec, the fallback
                        // marker is drawn unless it is -1.
                        if (markerSpec != null && markerSpec.style != null && markerSpec.format != null) {
                            if (markerSpec.style instanceof com.quaviza.render.ColorPainter) {
                                (new com.quaviza.chart2.ShapeMarker(points[i].x, points[i].y, com.quaviza.chart.axis.NumberUtil.parseMarkerSymbol(markerSpec.formula), markerSpec.style, markerSpec.format, 12.0F)).draw(canvas);
                            } else if (markerSpec.style instanceof com.quaviza.render.ImagePainter) {
                                // Image markers fill a 20 by 20 box centered on the point. The
                                // canvas must be a FilterCanvas or the cast below fails.
                                bounds = new RectF((int)(points[i].x - 10.0F), (int)(points[i].y - 10.0F), (int)(points[i].x + 10.0F), (int)(points[i].y + 10.0F));
                                ((com.quaviza.render.ImagePainter)markerSpec.style).drawToCanvas((com.quaviza.graphics.FilterCanvas)canvas, bounds);
                            }
                        } else if (this.fallbackMarker != -1) {
                            (new com.quaviza.chart2.ShapeMarker(points[i].x, points[i].y, this.fallbackMarker, this.itemPainter, this.itemStroke, 12.0F)).draw(canvas);
                        }
                    }
                }
            }

            // Trendlines are drawn before restore, so they share the translated and flipped
            // coordinates of the points.
            this.drawTrendlines(canvas);
            canvas.restore();
            return;
        }
    }

    /**
     * Pools every point of every run into one list, sorts it with PointComparator and gives it to
     * each trendline drawer. Does nothing when trendlines is null.
     */
    private void drawTrendlines(Canvas canvas) {
        if (this.trendlines != null) {
            ArrayList allPoints = new ArrayList();
            Iterator groupIterator = this.groups.iterator();

            while(groupIterator.hasNext()) {
                ScatterPoint[] points = (ScatterPoint[])groupIterator.next();

                for(int i = 0; i < points.length; ++i) {
                    ScatterPoint point = points[i];
                    float x = point.x;
                    float y = point.y;
                    allPoints.add(new PointF(x, y));
                }
            }

            Collections.sort(allPoints, new PointComparator(this));
            PointF[] sorted = (PointF[])allPoints.toArray(new PointF[allPoints.size()]);

            for(int i = 0; i < this.trendlines.size(); ++i) {
                TrendLineDrawer drawer = new TrendLineDrawer((com.quaviza.chart2.TrendlineSpec)this.trendlines.get(i));
                // Both type checks run independently, so a spec of any other type draws nothing.
                if (((com.quaviza.chart2.TrendlineSpec)this.trendlines.get(i)).type == com.quaviza.chart2.TrendlineSpec.TYPE_LINEAR) {
                    drawer.drawRegressionLine(canvas, sorted);
                }

                if (((com.quaviza.chart2.TrendlineSpec)this.trendlines.get(i)).type == com.quaviza.chart2.TrendlineSpec.TYPE_POLY) {
                    drawer.drawCurveFit(canvas, sorted);
                }
            }

        }
    }

    /**
     * Draws value labels in the same flipped space as draw, flipping again around each label so
     * its text reads upright.
     */
    public final void drawValues(Canvas canvas) {
        canvas.save();
        canvas.translate(this.offsetX, this.originY + 0.0F);
        canvas.scale(1.0F, -1.0F);
        Iterator groupIterator = this.groups.iterator();

        while(groupIterator.hasNext()) {
            ScatterPoint[] points = (ScatterPoint[])groupIterator.next();

            for(int i = 0; i < points.length; ++i) {
                // A label shows when the series, the data source or the point's own spec asks for
                // values.
                com.quaviza.chart2.Series series = this.highlight;
                ScatterPoint point = points[i];
                boolean seriesShown;
                if (series.getDataLabels() == null) {
                    seriesShown = false;
                } else {
                    seriesShown = series.getDataLabels().showValue;
                }

                boolean sourceShown;
                if (this.dataSource.getDataLabels() != null) {
                    sourceShown = this.dataSource.getDataLabels().showValue;
                } else {
                    sourceShown = false;
                }

                boolean pointShown;
                if (point.spec != null) {
                    pointShown = point.spec.showValue;
                } else {
                    pointShown = false;
                }

                if (seriesShown || sourceShown || pointShown) {
                    TextPaint textPaint = new TextPaint();
                    textPaint.setAntiAlias(true);
                    textPaint.setTextSize(20.0F);
                    textPaint.setColor(-16777216);
                    String text;
                    // With a spec, the text is its non-empty title, else its value formatted with
                    // unit; the font, if given, overrides the default size 20 and colour. Without
                    // a spec, the raw value text from loadData is used.
                    if (points[i].spec != null) {
                        if (TextUtils.isEmpty(points[i].spec.title)) {
                            text = com.quaviza.chart.axis.NumberUtil.format(points[i].spec.value, 1, this.unit);
                        } else {
                            text = points[i].spec.title;
                        }

                        if (points[i].spec.font != null) {
                            textPaint.setColor(points[i].spec.font.color);
                            textPaint.setTextSize(points[i].spec.font.size);
                        }
                    } else {
                        text = points[i].label;
                    }

                    float textWidth = textPaint.measureText(text);
                    // A layout width of the measured width plus 1 keeps text without line breaks
                    // on one line.
                    StaticLayout layout = new StaticLayout(text, textPaint, (int)textWidth + 1, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
                    int width = layout.getWidth();
                    int height = layout.getHeight();
                    canvas.save();
                    if (points[i].spec != null) {
                        this.plotBounds.width();
                        this.plotBounds.height();
                    }

                    // Offsets are in flipped space, where +y moves up. Centre: x - w/2 and y + h/2
                    // centre the text on the point. Bottom: the box spans from h/2 to 3h/2 below
                    // the point. Default: the box ends at the point, so with h 24 at y 100 it runs
                    // from 124 down to 100. w/2 and h/2 use int division.
                    if (points[i].spec != null && points[i].spec.labelPosition == com.quaviza.chart2.ChartSeriesSet.LABEL_CENTER) {
                        canvas.translate(points[i].x - width / 2, points[i].y + height / 2);
                    } else if (points[i].spec != null && points[i].spec.labelPosition == com.quaviza.chart2.ChartSeriesSet.LABEL_BOTTOM) {
                        canvas.translate(points[i].x - width / 2, points[i].y - height / 2);
                    } else {
                        canvas.translate(points[i].x - width / 2, points[i].y + height);
                    }

                    // Undoes the outer flip so the text is not drawn upside down.
                    canvas.scale(1.0F, -1.0F);
                    layout.draw(canvas);
                    canvas.restore();
                }
            }
        }

        canvas.restore();
    }

    // Natural cubic spline through the values, one segment per interval
    private static List computeSpline(List values) {
        // Needs at least two values, because values.get(1) and factors[last - 1] are read; draw
        // calls it only for runs of three or more points. For the values 0, 1, 0 the slopes come
        // out as 1.5, 0 and -1.5.
        int last = values.size() - 1;
        float[] factors = new float[last + 1];
        float[] partial = new float[last + 1];
        float[] slopes = new float[last + 1];
        factors[0] = 0.5F;

        int i;
        // Forward-elimination factors of the tridiagonal system (diagonal 2 at the ends, 4 inside,
        // 1 off the diagonal). For three values they are 0.5, 0.2857 and 0.5833.
        for(i = 1; i < last; ++i) {
            factors[i] = 1.0F / (4.0F - factors[i - 1]);
        }

        factors[last] = 1.0F / (2.0F - factors[last - 1]);
        partial[0] = ((Float)values.get(1) - (Float)values.get(0)) * 3.0F * factors[0];

        int next;
        // Forward sweep of the right-hand side 3·(next − previous). For 0, 1, 0 it gives 1.5,
        // -0.4286 and -1.5.
        for(i = 1; i < last; ++i) {
            next = i + 1;
            float nextValue = (Float)values.get(next);
            float prevValue = (Float)values.get(i - 1);
            partial[i] = ((nextValue - prevValue) * 3.0F - partial[i - 1]) * factors[i];
        }

        partial[last] = (((Float)values.get(last) - (Float)values.get(last - 1)) * 3.0F - partial[last - 1]) * factors[last];
        slopes[last] = partial[last];

        // Back substitution gives the slope at each value. For 0, 1, 0 it gives slopes[1] =
        // -0.4286 - 0.2857·(-1.5) = 0 and slopes[0] = 1.5.
        for(i = last - 1; i >= 0; --i) {
            slopes[i] = partial[i] - factors[i] * slopes[i + 1];
        }

        LinkedList segments = new LinkedList();

        // Each segment gets coefficients (start value, start slope, 3·diff − 2·s0 − s1, −2·diff +
        // s0 + s1), where diff is the next value minus the current one. For the first segment of
        // 0, 1, 0 these are 0, 1.5, 0 and -0.5, which sum to 1, the next value.
        for(next = 0; next < last; ++next) {
            segments.add(new com.quaviza.math.CubicSegment(((Float)values.get(next)).floatValue(), slopes[next], (((Float)values.get(next + 1)).floatValue() - ((Float)values.get(next)).floatValue()) * 3.0F - slopes[next] * 2.0F - slopes[next + 1], (((Float)values.get(next)).floatValue() - ((Float)values.get(next + 1)).floatValue()) * 2.0F + slopes[next] + slopes[next + 1]));
        }

        return segments;
    }
}
