/*
 * Holds chart-level data-label settings and an array of per-series slots. Callers allocate items,
 * fill slots through setItem, and read them back by slot index through getters that check the
 * range.
 */
package com.quaviza.chart2;

import com.quaviza.style.FilterFactory;

import com.quaviza.chart.LabelFont;

/**
 * Per-chart collection of series slots and display flags. The LABEL constants are the values held
 * in SeriesItem.labelPosition.
 */
public final class ChartSeriesSet
{
    // Data label positions (dLblPos), held in labelPosition and in ChartPoint.labelPosition.
    public static final int LABEL_AUTO = 0;
    public static final int LABEL_CENTER = 1;
    public static final int LABEL_INSIDE_END = 2;
    public static final int LABEL_OUTSIDE_END = 3;
    public static final int LABEL_INSIDE_BASE = 4;
    public static final int LABEL_TOP = 5;
    public static final int LABEL_BOTTOM = 6;
    public static final int LABEL_LEFT = 7;
    public static final int LABEL_RIGHT = 8;
    public static final int LABEL_BEST_FIT = 9;
    /**
     * Flags for the whole set, alongside the per-slot showValue kept in each SeriesItem.
     */
    public boolean varyColors = false;
    public boolean smoothLines = false;
    public boolean showMarkers = false;
    public boolean showDropLines = false;
    public boolean showHighLowLines = false;
    public boolean showUpDownBars = false;
    public boolean showValue = false;
    public boolean showLegendKey = false;
    public boolean showCategoryName = false;
    public boolean showSeriesName = false;
    public boolean showPercent = false;
    public boolean showBubbleSize = false;
    /**
     * One of the LABEL_ constants; Series.hasLabelPosition compares against this set-wide value,
     * not the per-slot one.
     */
    public int labelPosition = 0;
    /**
     * Null until a caller assigns an array; setItem writes into it and never grows it.
     */
    public SeriesItem[] items = null;
    
    /**
     * Set-wide font; getFont returns the per-slot font instead.
     */
    public LabelFont font = null;
    
    /**
     * Requires items to be allocated with index inside its bounds, or the array access throws.
     * Each call replaces the slot with a fresh SeriesItem owned by this set, so earlier settings
     * for that slot are discarded.
     */
    public final void setItem(int index, int pointIndex, String title, boolean showValue, FilterFactory layout, 
        boolean deleted, LabelFont font, int labelPosition)
    {
        items[index] = new SeriesItem(this);
        items[index].pointIndex = pointIndex;
        items[index].title = title;
        items[index].showValue = showValue;
        items[index].layout = layout;
        items[index].deleted = deleted;
        items[index].font = font;
        items[index].labelPosition = labelPosition;
    }
    
    public final boolean isDeleted(int index)
    {
        // An index out of range reports false instead of throwing; getPointIndex and getFont return
        // -1 and null in the same case.
        if (items == null || index < 0 || index >= items.length) return false;
        return items[index].deleted;
    }
    public final int getPointIndex(int index)
    {
        if (items == null || index < 0 || index >= items.length) return -1;
        return items[index].pointIndex;
    }
    public final LabelFont getFont(int index)
    {
        if (items == null || index < 0 || index >= items.length) return null;
        return items[index].font;
    }
}
