/*
 * Works out two tick counts for one chart axis and stores them in this layout. measure chooses a
 * branch from the kind string ("verticalAxis", "horizontalAxis" or "seriesAxis"). It writes count
 * and span into the layout it is given and returns that same object. For LeftAxisView and
 * BottomAxisView, count is the number of tick intervals and span is the minor tick count. For
 * VerticalAxis and HorizontalAxis, count is the data point count and span is twice that. The
 * series axis uses the data row count.
 */
package com.quaviza.chart.axis;

import com.quaviza.chart.BottomAxisView;
import com.quaviza.chart.ChartView;
import com.quaviza.chart.HorizontalAxis;
import com.quaviza.chart.LeftAxisView;
import com.quaviza.chart.VerticalAxis;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.Series;

/**
 * <b>绘制axis尺寸布局</b>
 */
public final class AxisLayout {

    /**
     * Selects the branch in measure. A null or unknown kind matches no branch, so measure returns
     * the layout unchanged.
     */
    String kind;
    int count = 0;
    int span = 0;

    public AxisLayout() {
    }

    public AxisLayout(String kind) {
        this.kind = kind;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getSpan() {
        return this.span;
    }

    // Fills in count and span for the axis kind of this layout.
    static AxisLayout measure(AxisLayout layout, ChartView axis, Series data) {
        boolean vertical = "verticalAxis".equals(layout.kind);
        int count = 0;
        if (vertical) {
            // A null axis leaves count and span as they were.
            if (axis != null) {
                AxisContext properties = axis.getFormat();
                int span;
                if (axis instanceof LeftAxisView) {
                    GridScale range = axis.getModel();
                    // Tick count minus one gives the number of intervals, for example 6 ticks give
                    // 5.
                    int majorCount = ((LeftAxisView) axis).getTickCount() - 1;
                    float minorUnit = properties.getMinorUnit();
                    // Five minor ticks per interval when minor ticks are shown without a unit.
                    int defaultMinor = !"none".equals(properties.getMinorTickMark()) && Float.isNaN(minorUnit)
                            ? majorCount * 5 : 0;
                    // A positive unit divides the value range, truncated by the int cast: a range
                    // of 0 to 100 with unit 2.5 gives 40, and a null model leaves 0. A zero,
                    // negative or NaN unit falls to defaultMinor instead, because NaN > 0 is
                    // false.
                    if (minorUnit > 0.0F) {
                        if (range != null) {
                            count = (int) ((range.getMaxValue() - range.getMinValue()) / minorUnit);
                        }
                    } else {
                        count = defaultMinor;
                    }
                    // span must take the minor count before count is overwritten with the interval
                    // count.
                    span = count;
                    count = majorCount;
                } else if (axis instanceof VerticalAxis) {
                    // This path reads data without a null check, so data must be non-null here.
                    count = data.getPointCount();
                    // The shift doubles the count: 12 points give a span of 24.
                    span = count << 1;
                } else {
                    // Any other view type stores 0 for both values.
                    span = 0;
                }
                layout.count = count;
                layout.span = span;
            }
        } else if ("horizontalAxis".equals(layout.kind)) {
            if (axis != null) {
                AxisContext properties = axis.getFormat();
                int span;
                // Mirrors the vertical branch, using BottomAxisView and HorizontalAxis in place of
                // LeftAxisView and VerticalAxis.
                if (axis instanceof BottomAxisView) {
                    GridScale range = axis.getModel();
                    int majorCount = ((BottomAxisView) axis).getTickCount() - 1;
                    float minorUnit = properties.getMinorUnit();
                    int defaultMinor = !"none".equals(properties.getMinorTickMark()) && Float.isNaN(minorUnit)
                            ? majorCount * 5 : 0;
                    if (minorUnit > 0.0F) {
                        if (range != null) {
                            count = (int) ((range.getMaxValue() - range.getMinValue()) / minorUnit);
                        }
                    } else {
                        count = defaultMinor;
                    }
                    span = count;
                    count = majorCount;
                } else if (axis instanceof HorizontalAxis) {
                    count = data.getPointCount();
                    span = count << 1;
                } else {
                    span = 0;
                }
                layout.count = count;
                layout.span = span;
            }
        } else if ("seriesAxis".equals(layout.kind) && data != null) {
            int seriesCount = data.getRowCount();
            int span = data.getRowCount() << 1;
            layout.count = seriesCount;
            layout.span = span;
        }
        return layout;
    }

}
