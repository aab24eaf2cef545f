package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart2.ChartSeriesSet;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.Series;
import com.quaviza.chart2.DataSeries;
import com.quaviza.chart3d.Chart3D;
import com.quaviza.chart3d.Point3D;
import com.quaviza.chart3d.Bar;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;

import java.util.ArrayList;
import java.util.List;

import com.quaviza.chart3d.Color3;

// Lays out the bars of one series in a Chart3D scene and collects their value
// labels, projected to 2D, for drawing on a Canvas with StaticLayout.
public final class BarChartRenderer {

    // Labels collected while laying out the bars, drawn later by draw(Canvas)
    private List<TextLayoutHolder> labels;

    private List<DataPoint> points;   // collected DataPoints for 3D rendering
    private List<Painter> styles;     // per-point styles
    private final double groupCount; // series.getOffsetX()
    private final double barCount;   // series.getWeight()
    private Point3D origin;          // bar base position in Chart3D coordinates
    private double width, height, depth;
    private final GridScale axis;
    private final Series dataSource;
    private final int seriesIndex;
    private String label;

    // Orientation & style codes from the series
    private int orientation;
    private int style;
    private final int stackCount; // series.getRowCount()

    // Shared Chart3D painter
    private Chart3D painter;

    public BarChartRenderer(GridScale axis, Series series, int seriesIndex) {
        this.axis = axis;
        this.dataSource = series;
        this.seriesIndex = seriesIndex;
        this.styles = new ArrayList<>();
        this.points = new ArrayList<>();
        // These counts and codes are read once here, so later changes to the series do not affect
        // the layout.
        this.groupCount = series.getOffsetX();
        this.barCount = series.getWeight();
        this.orientation = series.getOrder();
        this.style = series.getStyle();
        this.stackCount = series.getRowCount();
    }

    // Geometry configuration — origin is in Chart3D coordinate space
    public final void configure(Point3D origin, double width, double height, double depth) {
        this.origin = origin;
        // the width is fixed at one unit; the argument is ignored
        this.width = 1.0;
        this.height = height;
        this.depth = depth;
    }

    // Dispatch rendering by orientation + style
    public final void drawPoints() {
        // With no points, nothing is added to the scene and no labels are collected, so draw has
        // nothing to paint.
        if (points.size() == 0) return;

        // Orientation 2 runs layouts whose values rise along Y, and orientation 1 runs layouts
        // whose values run along Z. Any other code falls back to drawRows. Unknown style codes use
        // the plain grouped or row layout.
        if (orientation == 2) {
            switch (style) {
                case 1: drawGroupedBars(); break;
                case 2: drawGroupedBars(); break;
                case 3: drawStackedBars(); break;
                case 4: drawFilledHorizontal(); break;
                default: drawGroupedBars(); break;
            }
        } else if (orientation == 1) {
            switch (style) {
                case 1: drawRows(); break;
                case 2: drawRows(); break;
                case 3: drawStackedVertical(); break;
                case 4: drawFilledBars(); break;
                default: drawRows(); break;
            }
        } else {
            drawRows();
        }
    }

    // ----------------------------------------------------------------------
    // Grouped bars: side-by-side bars along Z for each data point,
    // values rising along Y
    private void drawGroupedBars() {
        // With the fixed unit width, barCount 3 gives 0.25 per bar and startX = origin.x + 0.375.
        double barWidth = width / (barCount + 1.0);
        // Z slots are sized for stackCount + groupCount bars. For example, depth 1 with 4 rows and
        // groupCount 1 gives 0.2 per bar, starting half a group in at origin.z + 0.1.
        double barDepth = depth / (stackCount + groupCount);

        // Center on scaled X, anchor at 0 on Y
        double startX = origin.x + (barCount / 2.0) * barWidth;
        double startZ = origin.z + (groupCount * barDepth) * 0.5;

        // Scale-based height (0 at origin = axis Y)
        double valueRange = axis.getMaxValue() - axis.getMinValue();
        // This is the zero line of the axis in scene units. With min -20 and max 80 the span is
        // 100, and the line sits 0.2 above origin.y. When max equals min, every bar starts at
        // origin.y with height 0.
        double baseY = origin.y + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);

        for (int index = 0; index < points.size(); index++) {
            DataPoint dp = points.get(index);
            getLabelText(index);
            if (Float.isNaN(dp.value)) continue;

            // Colour comes from the point's own index, so skipped NaN points do not shift the
            // colours of later points.
            final Color3 barColour = colorAt(index);

            // Normalize value into 0..1 range
            double normalized = NumberUtil.isZero(valueRange) ? 0.0 : (double) Math.abs(dp.value) / valueRange;

            Point3D barStart;
            if (dp.value >= 0.0) {
                barStart = new Point3D(startX, baseY, startZ);
            } else {
                // Negative bars hang below the zero line. A value of -10 on a span of 100 gives a
                // bar from baseY - 0.1 up to baseY.
                barStart = new Point3D(startX, baseY - normalized, startZ);
            }

            Bar bar = new Bar(barStart, barWidth, normalized, barDepth);

            // Add bar to 3D scene
            painter.addFace(bar, barColour);

            // A NaN point leaves the loop before this step, so it leaves no gap; the next bar
            // takes its Z slot.
            startZ += barDepth;

            // Project corners for 2D label placement
            Point3D projTopLeft = painter.project(barStart.translate(barWidth, 0.0, barDepth));
            Point3D projTopRight = painter.project(barStart.translate(barWidth, normalized, 0.0));
            Point3D projBottomLeft = painter.project(barStart.translate(0.0, normalized, barDepth));

            // The rectangle takes the projected x and y values as given, without reordering the
            // edges.
            RectF barRect = new RectF((float) projTopLeft.x, (float) projTopLeft.y,
                    (float) projBottomLeft.x, (float) projTopRight.y);
            placeLabel(dp, barRect);
        }
    }

    // ----------------------------------------------------------------------
    // Values stacked along Y, positive upward and negative downward
    private void drawFilledHorizontal() {
        double barWidth = width / (barCount + 1.0);
        // Depth is split by groupCount + 1 only, because every stacked segment shares the same Z
        // slot.
        double barDepth = depth / (groupCount + 1.0);

        double startX = origin.x + (barCount / 2.0) * barWidth;
        double startZ = origin.z + (groupCount * barDepth) * 0.5;

        double valueRange = axis.getMaxValue() - axis.getMinValue();
        double baseY = origin.y + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);
        // negativeY starts at the same zero line as baseY and moves independently of it.
        double negativeY = origin.y + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);

        for (int index = 0; index < points.size(); index++) {
            DataPoint dp = points.get(index);
            if (Float.isNaN(dp.value)) continue;

            final Color3 barColour = colorAt(index);

            double normalized = NumberUtil.isZero(valueRange) ? 0.0 : (double) Math.abs(dp.value) / valueRange;

            Point3D barStart;
            if (dp.value >= 0.0) {
                barStart = new Point3D(startX, baseY, startZ);
                painter.addFace(new Bar(barStart, barWidth, normalized, barDepth), barColour);
                baseY += normalized;
            } else {
                // Negatives stack on their own running edge. It moves down before the bar is
                // placed, so each new bar's top meets the previous one's bottom. Positives use
                // baseY, which moves up after placing. Both stacks start at the same zero line.
                negativeY -= normalized;
                barStart = new Point3D(startX, negativeY, startZ);
                painter.addFace(new Bar(barStart, barWidth, normalized, barDepth), barColour);
            }

            Point3D projTopLeft = painter.project(barStart.translate(barWidth, 0.0, barDepth));
            Point3D projTopRight = painter.project(barStart.translate(barWidth, normalized, 0.0));

            RectF barRect = new RectF((float) projTopLeft.x, (float) projTopLeft.y,
                    (float) projTopRight.x, (float) projTopRight.y);
            placeLabel(dp, barRect);
        }
    }

    // ----------------------------------------------------------------------
    // Values stacked along Z, positive forward and negative backward
    private void drawFilledBars() {
        double barWidth = width / (barCount + 1.0);
        double barHeight = height / (groupCount + 1.0);

        // Center on X and Y
        double startX = origin.x + (barCount / 2.0) * barWidth;
        double startY = origin.y + (groupCount * barHeight) * 0.5;

        double valueRange = axis.getMaxValue() - axis.getMinValue();
        // This is the same zero-line computation as on Y, applied to Z. Min -20 and max 80 put
        // zero at origin.z + 0.2.
        double baseZ = origin.z + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);
        double negativeZ = origin.z + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);

        for (int index = 0; index < points.size(); index++) {
            DataPoint dp = points.get(index);
            if (Float.isNaN(dp.value)) continue;

            final Color3 barColour = colorAt(index);

            double normalized = NumberUtil.isZero(valueRange) ? 0.0 : (double) Math.abs(dp.value) / valueRange;

            Point3D barStart;
            if (dp.value >= 0.0) {
                barStart = new Point3D(startX, startY, baseZ);
                painter.addFace(new Bar(barStart, barWidth, barHeight, normalized), barColour);
                baseZ += normalized;
            } else {
                negativeZ -= normalized;
                barStart = new Point3D(startX, startY, negativeZ);
                painter.addFace(new Bar(barStart, barWidth, barHeight, normalized), barColour);
            }

            Point3D projTopLeft = painter.project(barStart.translate(barWidth, 0.0, normalized));
            Point3D projTopRight = painter.project(barStart.translate(barWidth, barHeight, 0.0));

            RectF barRect = new RectF((float) projTopLeft.x, (float) projTopLeft.y,
                    (float) projTopRight.x, (float) projTopRight.y);
            placeLabel(dp, barRect);
        }
    }

    // ----------------------------------------------------------------------
    // Values stacked along Z as shares of the series total
    private void drawStackedVertical() {
        // Sum of all absolute values for percentage calculation
        double total = 0.0;
        for (int i = 0; i < points.size(); i++) {
            float v = points.get(i).value;
            // The float is widened to double for the NaN test. NaN values are left out and
            // negatives count by magnitude, so positives and negatives together make up the total.
            if (!Double.isNaN(v)) total += Math.abs(v);
        }

        double barWidth = width / (barCount + 1.0);
        double barHeight = height / (groupCount + 1.0);

        // Center on X, start Y, anchor Z at 0
        double startX = origin.x + (barCount / 2.0) * barWidth;
        double startY = origin.y + (groupCount * barHeight) * 0.5;

        double valueRange = axis.getMaxValue() - axis.getMinValue();
        double baseZ = origin.z + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);
        double negativeZ = origin.z + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);

        for (int i = 0; i < points.size(); i++) {
            DataPoint dp = points.get(i);
            if (Float.isNaN(dp.value)) continue;
            final Color3 barColour = colorAt(i);

            // Normalize to the share of the total
            double pct = NumberUtil.isZero(total * valueRange) ? 0.0 : (double) Math.abs(dp.value) / (total * valueRange);

            Point3D barStart;
            if (dp.value >= 0.0) {
                barStart = new Point3D(startX, startY, baseZ);
                Bar bar = new Bar(barStart, barWidth, barHeight, pct);
                painter.addFace(bar, barColour);
                baseZ += pct;
            } else {
                negativeZ -= pct;
                barStart = new Point3D(startX, startY, negativeZ);
                painter.addFace(new Bar(barStart, barWidth, barHeight, pct), barColour);
            }
            Point3D projTopLeft = painter.project(barStart.translate(barWidth, 0.0, pct));
            Point3D projTopRight = painter.project(barStart.translate(barWidth, barHeight, 0.0));

            RectF barRect = new RectF((float) projTopLeft.x, (float) projTopLeft.y,
                    (float) projTopRight.x, (float) projTopRight.y);
            placeLabel(dp, barRect);
        }
    }

    // ----------------------------------------------------------------------
    // Values stacked along Y as shares of the series total
    private void drawStackedBars() {
        // Sum of all absolute values for percentage calculation
        double total = 0.0;
        for (int i = 0; i < points.size(); i++) {
            float v = points.get(i).value;
            if (!Double.isNaN(v)) total += Math.abs(v);
        }

        double barWidth = width / (barCount + 1.0);
        double barDepth = depth / (groupCount + 1.0);

        // Center on scaled X, depth center, Y anchor
        double startX = origin.x + (barCount / 2.0) * barWidth;
        double startZ = origin.z + (groupCount * barDepth) * 0.5;

        double valueRange = axis.getMaxValue() - axis.getMinValue();
        double baseY = origin.y + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);
        double negativeY = origin.y + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);

        for (int i = 0; i < points.size(); i++) {
            DataPoint dp = points.get(i);
            if (Float.isNaN(dp.value)) continue;

            // Per-index colour from the collected styles
            final Color3 barColour = colorAt(i);

            // Normalize to the share of the total
            double pct = NumberUtil.isZero(total * valueRange) ? 0.0 : (double) Math.abs(dp.value) / (total * valueRange);

            Point3D barStart;
            if (dp.value >= 0.0) {
                // Positive values stack upward along Y
                barStart = new Point3D(startX, baseY, startZ);
                Bar bar = new Bar(barStart, barWidth, pct, barDepth);
                painter.addFace(bar, barColour);
                baseY += pct;
            } else {
                // Negative values stack downward along Y
                negativeY -= pct;
                barStart = new Point3D(startX, negativeY, startZ);
                painter.addFace(new Bar(barStart, barWidth, pct, barDepth), barColour);
            }
            Point3D projTopLeft = painter.project(barStart.translate(barWidth, 0.0, barDepth));
            Point3D projTopRight = painter.project(barStart.translate(barWidth, pct, 0.0));

            RectF barRect = new RectF((float) projTopLeft.x, (float) projTopLeft.y,
                    (float) projTopRight.x, (float) projTopRight.y);
            placeLabel(dp, barRect);
        }
    }

    // ----------------------------------------------------------------------
    // Side-by-side bars along Y for each data point, values along Z,
    // using groupCount + stackCount rows
    private void drawRows() {
        double barWidth = width / (barCount + 1.0);
        double barHeight = height / (groupCount + stackCount);

        // Center on scaled X, anchor at 0 on Z
        double startX = origin.x + (barCount / 2.0) * barWidth;
        double startY = origin.y + (groupCount * barHeight) * 0.5;

        double valueRange = axis.getMaxValue() - axis.getMinValue();
        double baseZ = origin.z + (NumberUtil.isZero(valueRange) ? 0.0 : (0.0F - axis.getMinValue()) / valueRange);

        for (int index = 0; index < points.size(); index++) {
            DataPoint dp = points.get(index);
            if (Float.isNaN(dp.value)) continue;

            getLabelText(index);
            final Color3 barColour = colorAt(index);

            // Normalize value into 0..1 range
            double normalized = NumberUtil.isZero(valueRange) ? 0.0 : (double) Math.abs(dp.value) / valueRange;

            Point3D barStart;
            if (dp.value >= 0.0) {
                barStart = new Point3D(startX, startY, baseZ);
                painter.addFace(new Bar(barStart, barWidth, barHeight, normalized), barColour);
            } else {
                barStart = new Point3D(startX, startY, baseZ - normalized);
                painter.addFace(new Bar(barStart, barWidth, barHeight, normalized), barColour);
            }

            // As with Z in grouped bars, a skipped NaN point does not advance Y.
            startY += barHeight;

            // Project corners for 2D label placement
            Point3D projTopLeft = painter.project(barStart.translate(barWidth, 0.0, normalized));
            Point3D projTopRight = painter.project(barStart.translate(barWidth, barHeight, 0.0));
            Point3D projBottomLeft = painter.project(barStart.translate(0.0, barHeight, normalized));

            RectF barRect = new RectF((float) projTopLeft.x, (float) projBottomLeft.y,
                    (float) projTopRight.x, (float) projTopRight.y);
            placeLabel(dp, barRect);
        }
    }

    // ----------------------------------------------------------------------
    // Position the value label relative to the bar rectangle
    private void placeLabel(DataPoint dp, RectF barRect) {
        // A NaN label value, a hidden label or a series without data labels adds no label.
        if (Float.isNaN(dp.value) || !dp.showValue) return;
        if (dataSource == null || dataSource.getDataLabels() == null) return;

        TextLayoutHolder holder = new TextLayoutHolder(label);
        holder.buildLayout(dp);
        StaticLayout layout = holder.getLayout();
        int position = dp.labelPosition;

        // Remap kind based on style
        if (style == 2) position = ChartSeriesSet.LABEL_OUTSIDE_END;
        else if (style == 3 || style == 4) position = ChartSeriesSet.LABEL_CENTER;

        float centerX, centerY;
        if (orientation == 2) {
            if (position == ChartSeriesSet.LABEL_OUTSIDE_END) {
                centerX = barRect.right;
                centerY = barRect.top + (barRect.height() - layout.getHeight()) / 2f;
            } else if (position == ChartSeriesSet.LABEL_CENTER) {
                centerX = barRect.left + (barRect.width() - layout.getWidth()) / 2f;
                centerY = barRect.top + (barRect.height() - layout.getHeight()) / 2f;
            } else {
                // Any position other than LABEL_CENTER places the label like LABEL_OUTSIDE_END, at the right edge
                // and vertically centred.
                centerX = barRect.right;
                centerY = barRect.top + (barRect.height() - layout.getHeight()) / 2f;
            }
        } else {
            if (position == ChartSeriesSet.LABEL_OUTSIDE_END) {
                centerX = barRect.left + (barRect.width() - layout.getWidth()) / 2f;
                // The layout's height is subtracted so the text sits just above the bar's top
                // edge.
                centerY = barRect.top - layout.getHeight();
            } else if (position == ChartSeriesSet.LABEL_CENTER) {
                centerX = barRect.left + (barRect.width() - layout.getWidth()) / 2f;
                // Center within bar
                centerY = barRect.top + (barRect.height() - layout.getHeight()) / 2f;
            } else {
                centerX = barRect.left + (barRect.width() - layout.getWidth()) / 2f;
                centerY = barRect.top - layout.getHeight();
            }
        }

        holder.setX(centerX);
        holder.setY(centerY);

        // labels stays null until the first label is placed, and draw skips it while null.
        if (labels == null) labels = new ArrayList<TextLayoutHolder>();
        labels.add(holder);
    }

    private String getLabelText(int groupIndex) {
        DataSeries row = dataSource.getRow(groupIndex);
        if (!TextUtils.isEmpty(row.getDescription())) {
            return row.getDescription();
        }
        if (!TextUtils.isEmpty(dataSource.getTitle())) {
            return dataSource.getTitle();
        }
        return "box";
    }

    // Convert a Painter at the given index to a Color3 for Chart3D.
    // Falls back to a fixed default colour if not a ColorPainter.
    private Color3 colorAt(int index) {
        // styles is read by the same index as points, so addStyle must be called once for each
        // addPoint and in the same order. A shorter list throws IndexOutOfBoundsException.
        Painter p = styles.get(index);
        if (p instanceof ColorPainter) {
            ColorPainter cp = (ColorPainter) p;
            return Color3.fromArgb(cp.getColor());
        }
        return new Color3(255.0, 255.0, 0.0);
    }

    // ----------------------------------------------------------------------
    // Setup

    // Set the shared Chart3D painter
    public final void setPainter(Chart3D painter) {
        this.painter = painter;
    }

    // Add a new DataPoint for 3D rendering
    public final void addPoint(DataPoint dp) {
        if (points == null) {
            points = new ArrayList<DataPoint>();
        }
        points.add(dp);
    }

    // Add the style for the data point at the same index
    public final void addStyle(Painter style) {
        if (styles == null) {
            styles = new ArrayList<Painter>();
        }
        styles.add(style);
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    // ----------------------------------------------------------------------
    // Canvas rendering — draw the collected labels

    // Draw all collected labels onto the provided canvas.
    public final void draw(Canvas canvas) {
        if (labels != null) {
            canvas.save();
            for (int i = 0; i < labels.size(); i++) {
                TextLayoutHolder label = labels.get(i);
                canvas.save();
                // Each layout draws from its own origin, so the canvas is shifted to the label's
                // top-left and restored before the next label. The outer save/restore leaves the
                // caller's canvas state as it was.
                canvas.translate(label.getX(), label.getY());
                label.getLayout().draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }
    }
}
