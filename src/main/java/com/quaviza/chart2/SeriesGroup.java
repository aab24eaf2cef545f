/*
 * Groups the series plotted together and derives their shared value ranges. computeRanges first
 * builds every series' value tables, then computes each series' scales and folds their maxima,
 * minima and category counts into group-wide figures. When any series has a numeric kind, it wraps
 * these figures in GridScale objects for the primary and secondary axes. items stays null until
 * the first addItem, and isNumeric, isVertical, isStackable and computeRanges iterate it without a
 * check, so they need at least one series.
 */
package com.quaviza.chart2;

import java.util.ArrayList;
import java.util.Iterator;

public final class SeriesGroup
{
    private ArrayList<Series> items = null;
    private GridScale range = null;
    private GridScale secondaryRange = null;
    private float maxValue = 0.0F;
    private float minValue = 0.0F;
    /**
     * NaN stands for no secondary data; computeRanges overwrites both fields on every run.
     */
    private float maxSecondary = Float.NaN;
    private float minSecondary = Float.NaN;
    /**
     * Sum of the category index counts over all series; it is passed to both GridScale
     * constructors.
     */
    private int totalCount = 0;
    
    public final void addItem(Series item)
    {
        if (items == null) items = new ArrayList<Series>();
        items.add(item);
    }
    
    public final int getItemCount()
    {
        if (items == null) return 0;
        return items.size();
    }
    /**
     * Reports the kind of the first series only, or 0 when the group is empty.
     */
    public final int getType()
    {
        int n = 0;
        if (items != null) n= items.size();
        if (n <= 0) return 0;
        Series series = getItem(0);
        return series != null ? series.getKind() : 0;
    }
    public final Series getItem(int index)
    {
        try
        {
            return items.get(index);
        }
        catch (NullPointerException localNullPointerException) {}catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {}
        return null;
    }
    /**
     * Concatenates the rows of every series in insertion order, and returns null instead of an
     * empty list when no series was ever added.
     */
    public final ArrayList getAllRows()
    {
        ArrayList rows = new ArrayList();
        try
        {
            Iterator i = items.iterator();
            while (i.hasNext())
            {
                Series s = (Series) i.next();
                rows.addAll(s.getRows());
            }
        }
        catch (NullPointerException e) {
             rows = null;
        }
        return rows;
    }
    public final GridScale getRange() { return range; }
    
    public final GridScale getSecondaryRange()
    {
        return secondaryRange;
    }
    
    /**
     * True as soon as any series has one of the listed kinds; the other kinds add nothing.
     */
    public final boolean isNumeric()
    {
        Iterator i = items.iterator();
        boolean res = false;
        while (i.hasNext())
        {
            int kind = ((Series) i.next()).getKind();
            boolean added = false;
            switch (kind)
            {
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 7: 
            case 8: 
            case 11: 
            case 12: 
            case 13: 
                added = true;
            }
            res |= added;
        }
        return res;
    }
    
    /**
     * False only when every series is a percent-stacked (style 3) series of kind 2, 3, 4 or 8; any
     * one series of another kind or style makes it true.
     */
    private boolean isStackable()
    {
        Iterator i = items.iterator();
        boolean res = false;
        while (i.hasNext())
        {
            Series s = (Series) i.next();
            boolean add = true;
            int kind = s.getKind();
            if (((kind == 4) || (kind == 8) || (kind == 2) || (kind == 3)) && 
                (s.getStyle() == 3)) {
                add = false;
            }
            res |= add;
        }
        return res;
    }
    
    /**
     * True when any series is bar-like, that is kind 1 or 7.
     */
    public final boolean isVertical()
    {
        boolean yes = false;
        Iterator i = items.iterator();
        while (i.hasNext()) {
            Series s = (Series) i.next();
            yes = yes | s.isBarLike();
        }
        return yes;
    }
    
    public final void computeRanges()
    {
        Iterator i = items.iterator();
        
        while (i.hasNext()) {
            Series series = (Series) i.next();
            // Tables are built in a separate first pass, so every series has its values before any
            // scale is computed.
            series.computeValues();
        }
        
        totalCount = 0;
        maxValue = 0.0F;
        Float maxs = null;
        float max2 = 0.0F;
        // Despite its name, maxs tracks the lowest primary minimum, and min2 tracks the lowest
        // secondary minimum; both start null so that the first series seeds them.
        Float min2 = null;
        
        i = items.iterator();
        while (i.hasNext())
        {
            Series series = (Series) i.next();
            series.computeScale();
            series.computeSecondaryScale();
            totalCount += series.getDataCount();
            // maxValue starts at 0 for each computation, so the primary
            // maximum never falls below 0.
            if (maxValue < series.getMax()) {
                maxValue = series.getMax();
            }
            // max2 starts at 0 and a NaN never wins this comparison, so maxSecondary ends at 0 or
            // above instead of NaN.
            if (max2 < series.getSecondaryMax()) {
                max2 = series.getSecondaryMax();
            }
            if (maxs == null)
            {
                maxs = Float.valueOf(series.getMin());
            }
            else
            {
                // A series without a scale reports a minimum of 0, which holds the group minimum
                // at 0 or below.
                maxs = maxs.floatValue() > series.getMin() ? series.getMin() : 
                    maxs.floatValue();
            }
            if (min2 == null)
            {
                min2 = Float.valueOf(series.getSecondaryMin());
            }
            else
            {
                // Comparisons with NaN are false, so a NaN from the first series stays in min2
                // while a NaN from a later series is ignored.
                min2 = min2.floatValue() > series.getSecondaryMin() ? 
                    series.getSecondaryMin() : min2.floatValue();
            }
        }
        if (maxs == null) maxs = Float.valueOf(0.0F);
        if (min2 == null) min2 = Float.valueOf(0.0F);
        minValue = maxs.floatValue();
        maxSecondary = max2;
        minSecondary = min2.floatValue();
        
        if (isNumeric()) {
            range = new GridScale(maxValue, minValue, totalCount, isStackable());
            // Because maxSecondary is never NaN, the secondary range depends only on min2, which
            // means the first series must have a secondary minimum that is a number.
            if ((!Float.isNaN(maxSecondary)) && (!Float.isNaN(minSecondary))) {
                secondaryRange = new GridScale(maxSecondary, minSecondary, totalCount);
            }
        }
    }
}
