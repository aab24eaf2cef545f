package com.quaviza.chart2;

import com.quaviza.style.FilterFactory;

import com.quaviza.chart.LabelFont;

/**
 * One series slot of a ChartSeriesSet. Type -1 is the same value ChartSeriesSet.getType returns
 * for a missing slot.
 */
public final class SeriesItem
{
    private ChartSeriesSet owner;
    public FilterFactory style;
    public LabelFont formula;
    public boolean visible;
    public String title;
    public int type;
    public int group;
    boolean linked;
    
    public SeriesItem(ChartSeriesSet series)
    {
        owner = series;
        type = -1;
        title = "";
        style = null;
        linked = false;
        visible = false;
        formula = null;
        group = ChartSeriesSet.LABEL_AUTO;
    }
}
