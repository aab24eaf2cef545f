package com.quaviza.chart2;

import com.quaviza.style.FilterFactory;

import com.quaviza.chart.LabelFont;

/**
 * One series slot of a ChartSeriesSet. Point index -1 is the same value ChartSeriesSet.getPointIndex returns
 * for a missing slot.
 */
public final class SeriesItem
{
    private ChartSeriesSet owner;
    public FilterFactory layout;
    public LabelFont font;
    public boolean showValue;
    public String title;
    public int pointIndex;
    public int labelPosition;
    boolean deleted;
    
    public SeriesItem(ChartSeriesSet series)
    {
        owner = series;
        pointIndex = -1;
        title = "";
        layout = null;
        deleted = false;
        showValue = false;
        font = null;
        labelPosition = ChartSeriesSet.LABEL_AUTO;
    }
}
