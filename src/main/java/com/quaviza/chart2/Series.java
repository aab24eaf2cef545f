/*
 * Holds one chart series: its DataSeries rows, its kind and style codes, and the numeric tables
 * derived from them. CategoryLabels.load calls setData. computeValues then turns each row's string
 * values into a Float table whose columns follow the sorted category indices, stacking the rows
 * for stacked and percent-stacked styles. computeScale and computeSecondaryScale summarize those
 * tables through SeriesStats for getMax, getMin and the secondary getters.
 * SeriesGroup.computeRanges runs computeValues on every series before the scale methods; until
 * then the getters return NaN, 0 or null.
 */
package com.quaviza.chart2;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.render.Stroke;

import java.util.ArrayList;
import java.util.HashMap;

public final class Series
{
    /**
     * Chart-kind code: computeValues stacks only kinds 1, 2, 7 and 8, and isBarLike treats 1 and 7
     * as bars.
     */
    private int kind = 0;
    /**
     * Grouping code: computeValues treats 3 as percent stacking and 4 as plain stacking.
     */
    private int style = 0;
    private ChartSeriesSet dataLabels = null;
    private boolean hidden = false;
    private ArrayList<DataSeries> rows = new ArrayList<DataSeries>();
    private CategoryLabels data;
    private String label;
    private SeriesStats scale;
    private SeriesStats secondaryScale = null;
    private float offsetX = 0.0F;
    private float offsetY = 0.0F;
    private float weight = 0.0F;
    /**
     * Row-by-category table built by computeValues; for stacked styles the cells hold running
     * totals, not the raw numbers.
     */
    private Float[][] values;
    /**
     * Parsed from each row's color map; only rows whose color map is non-empty get an array, and
     * these values are never stacked.
     */
    private Float[][] textValues;
    /**
     * For stacked styles, keeps the raw number of each cell before stacking replaced it in values.
     */
    private Float[][] cumulativeValues;
    private String title = null;
    private int order = 0;
    /**
     * Stays 50 until setHoleSize changes it.
     */
    private int holeSize = 50;
    private int overlap = 0;
    private String format = "";
    /**
     * Stays -1 until setGroupIndex assigns a group.
     */
    private int groupIndex = -1;
    private int firstSliceAngle;
    private Stroke dropLines;
    
    public final int getFirstSliceAngle()
    {
        return firstSliceAngle;
    }
    
    public final void setFirstSliceAngle(int index)
    {
        firstSliceAngle = index;
    }
    
    public final Stroke getDropLines()
    {
        return dropLines;
    }
    
    public final void setDropLines(Stroke source)
    {
        dropLines = source;
    }
    
    public final String getTitle()
    {
        return title;
    }
    
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
    public final void setLabel(String l)
    {
        label = l;
    }
    
    public final String getLabel()
    {
        return label;
    }
    
    public final void setStyle(int s)
    {
        style = s;
    }
    
    public final int getStyle()
    {
        return style;
    }
    
    public final void setKind(int k)
    {
        kind = k;
    }
    
    public final int getKind()
    {
        return kind;
    }
    
    public final void setDataLabels(ChartSeriesSet g)
    {
        dataLabels = g;
    }
    
    public final ChartSeriesSet getDataLabels()
    {
        return dataLabels;
    }
    
    public final boolean hasLabelPosition(int test)
    {
        return (dataLabels != null) && (dataLabels.labelPosition == test);
    }
    
    public final void setHidden(boolean h)
    {
        hidden = h;
    }
    
    /**
     * Stamps the current kind and style onto the row, so a later setKind or setStyle does not
     * reach rows already added.
     */
    public final void addRow(DataSeries data)
    {
        if (rows == null) rows = new ArrayList<DataSeries>();
        data.setType(kind);
        data.setLayer(style);
        rows.add(data);
    }
    
    public final ArrayList getRows()
    {
        return rows;
    }
    
    /**
     * An index past the end clamps to the last row. With no rows the clamp yields -1, the get
     * throws, and null is returned, the same as for a negative index.
     */
    public final DataSeries getRow(int i)
    {
        try
        {
            int row = i;
            if (row >= rows.size()) row = rows.size() - 1;
            return rows.get(row);
        }
        catch (Exception localException) {}
        return null;
    }
    
    /**
     * Returns -1 when no row exists for i; otherwise the row resolves its own symbol.
     */
    public final int getMarkerSymbol(int i)
    {
        try
        {
            DataSeries r = getRow(i);
            if (r == null) return -1;
            return r.resolveMarkerSymbol();
        }
        catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {}
        return -1;
    }
    
    public final int getRowCount()
    {
        if (rows != null) return rows.size();
        return 0;
    }
    
    public final void setOffset(float x, float y)
    {
        offsetX = x;
        offsetY = y;
    }
    
    public final float getWeight()
    {
        return weight;
    }
    
    public final void setWeight(float weight)
    {
        this.weight = weight;
    }
    
    public final void setData(CategoryLabels d)
    {
        data = d;
    }
    
    public final CategoryLabels getData()
    {
        return data;
    }
    
    /**
     * Uses the label count when labels exist and the number of category indices otherwise, so a
     * chart with indices but no labels still counts its points; returns 0 before setData.
     */
    public final int getPointCount()
    {
        if (data == null) return 0;
        if (data.getLabelCount() == 0) return getDataCount();
        return data.getLabelCount();
    }
    
    /**
     * Returns NaN when computeValues has not run, when the cell is out of range, or when the cell
     * is null, because unboxing null also throws inside the try.
     */
    public final float getValue(int row, int column)
    {
        try
        {
            return values[row][column];
        }
        catch (Exception localException) {}
        return Float.NaN;
    }
    
    /**
     * Returns the unstacked number: the cumulativeValues cell when there is one, otherwise values.
     * In plain stacking row 0 has no cumulative entries, but its values row is never stacked, so
     * the fallback still gives the raw number.
     */
    public final float getAdjustedValue(int row, int column)
    {
        try
        {
            if (cumulativeValues == null) return getValue(row, column);
            Float val = cumulativeValues[row][column];
            return val == null ? getValue(row, column) : val.floatValue();
        }
        catch (Exception localException) {}
        return Float.NaN;
    }
    
    public final Float[] getValues(int row)
    {
        try
        {
            return values[row];
        }
        catch (Exception localException) {}
        return null;
    }
    
    /**
     * Reads data without a null check, so it must not run before setData.
     */
    public final int getDataCount()
    {
        ArrayList idx = data.getIndices();
        if (idx == null) return 0;
        return idx.size();
    }
    
    public final void computeValues()
    {
        ArrayList idx = data.getIndices();
        int i = 0;
        // Rows stay null when there are no category indices, and getValue then reads NaN.
        values = new Float[getRowCount()][];
        textValues = null;
        // Stacking needs both a stackable kind and style 3 or 4; cumulativeValues is allocated
        // only in that case.
        boolean stack = (kind == 8) || (kind == 7) || 
            (kind == 2) || (kind == 1);
        if (stack)
        {
            stack = (style == 4) || (style == 3);
        }
        if (stack) cumulativeValues = new Float[getRowCount()][];
        if ((idx != null) && (idx.size() != 0))
        {
            for (i = 0; i < rows.size(); i++)
            {
                values[i] = new Float[idx.size()];
                if (cumulativeValues != null)
                {
                    cumulativeValues[i] = new Float[idx.size()];
                }
                DataSeries r = rows.get(i);
                HashMap row = r.getValues();
                HashMap text = r.getColors();
                if ((text != null) && (text.size() > 0))
                {
                    if (textValues == null) textValues = new Float[getRowCount()][];
                    textValues[i] = new Float[idx.size()];
                }
                
                for (int j = 0; j < idx.size(); j++)
                {
                    // Cells are looked up by the index's decimal string, so index 3 reads key "3";
                    // a row without that key yields null, which parseNumber turns into NaN.
                    Integer key = (Integer) idx.get(j);
                    
                    String rowString = row != null ? 
                        row.containsKey(key.toString()) ? (String) row.get(key.toString()) : null : null;
                    String textString = text != null ? 
                        text.containsKey(key.toString()) ? (String) text.get(key.toString()) : null : null;
                    
                    float val = parseNumber(rowString);
                    values[i][j] = val;
                    // Only rows whose color map is non-empty fill textValues.
                    if ((textValues != null) && (textValues[i] != null))
                    {
                        val = parseNumber(textString);
                        textValues[i][j] = val;
                    }
                }
            }
            if (values != null)
            {
                stack = (kind == 8) || (kind == 7) || (kind == 2) || (kind == 1);
                if (stack)
                {
                    if (style == 3)
                    {
                        // percent stacking: scale each column by the sum of its absolute values, then accumulate rows
                        Float[] maximums = new Float[getPointCount()];
                        // Each column total starts as NaN, and NumberUtil.sum folds in the
                        // absolute value of each row, so a negative value counts toward the total
                        // by its size.
                        for (i = 0; i < maximums.length; i++) { maximums[i] = Float.valueOf(Float.NaN);
                        }
                        for (i = 0; i < getRowCount(); i++)
                        {
                            for (int j = 0; j < getPointCount(); j++)
                            {
                                float val2 = maximums[j].floatValue();
                                float work = values[i][j];
                                if (!Float.isNaN(work)) work = Math.abs(work);
                                maximums[j] = Float.valueOf(NumberUtil.sum(val2, work));
                            }
                        }
                        for (i = 0; i < getRowCount(); i++)
                        {
                            for (int j = 0; j < getPointCount(); j++)
                            {
                                // The raw value is saved before its share of the column total
                                // replaces it. A zero total gives 0 instead of dividing by zero,
                                // and a NaN value or total gives NaN. With raw values 2 and 6 and
                                // a total of 8, the shares are 0.25 and 0.75, and row 1 is then
                                // stacked onto row 0.
                                cumulativeValues[i][j] = values[i][j];
                                float val = values[i][j].floatValue();
                                float max = maximums[j].floatValue();
                                if ((!Float.isNaN(val)) && (!Float.isNaN(max)))
                                {
                                    if (max == 0.0F) val = 0.0F; else
                                        val /= max;
                                }
                                else {
                                    val = Float.NaN;
                                }
                                values[i][j] = Float.valueOf(val);
                            }
                        }
                        
                        if (values.length > 1)
                        {
                            // Each row adds the previous row's already accumulated value, so the
                            // last row carries the column's full share.
                            for (i = 1; i < getRowCount(); i++)
                            {
                                for (int j = 0; j < getPointCount(); j++)
                                {
                                    float val = values[i][j].floatValue();
                                    float val2 = values[(i - 1)][j].floatValue();
                                    values[i][j] = Float.valueOf(NumberUtil.sum(val, val2));
                                }
                            }
                        }
                        
                    }
                    else if ((style == 4) && (values.length > 1))
                    {
                        // plain stacking: each row adds onto the one before it
                        for (i = 1; i < getRowCount(); i++)
                        {
                            // Row 0 keeps the array allocated earlier, which is never filled; each
                            // row from 1 on gets a fresh array holding its raw values.
                            cumulativeValues[i] = new Float[getPointCount()];
                            for (int j = 0; j < getPointCount(); j++)
                            {
                                cumulativeValues[i][j] = values[i][j];
                                float val = values[i][j].floatValue();
                                float val2 = values[(i - 1)][j].floatValue();
                                // Adding onto the previous row, which is already stacked, gives
                                // running totals: a column of 1, 2, 3 becomes 1, 3, 6.
                                values[i][j] = Float.valueOf(NumberUtil.sum(val, val2));
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Removes percent signs, commas and spaces before parsing, so "1,234" gives 1234 and "12.5%"
     * gives 12.5, not 0.125; null, empty or unparseable text gives NaN.
     */
    private static float parseNumber(String val)
    {
        float res = Float.NaN;
        if ((val != null) && (val.length() != 0)) {
            try
            {
                val = val.replaceAll("%", "");
                val = val.replaceAll(",", "");
                val = val.replaceAll(" ", "");
                res = Float.parseFloat(val);
            }
            catch (NumberFormatException localNumberFormatException) {}
        }
        return res;
    }
    
    public final void computeScale()
    {
        try
        {
            // n is the same count getPointCount reports. Any exception is printed and leaves scale
            // unchanged, so getMax and getMin keep returning 0 if no scale was ever computed.
            int n = data.getLabelCount() == 0 ? getDataCount() : data.getLabelCount();
            scale = SeriesStats.computeForType(kind, style, values, n);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public final void computeSecondaryScale()
    {
        // A series whose rows carry no color values never gets a secondary scale, so
        // getSecondaryMax and getSecondaryMin stay NaN.
        if (textValues == null) return;
        try
        {
            int n = data.getLabelCount() == 0 ? getDataCount() : data.getLabelCount();
            secondaryScale = SeriesStats.computeForType(kind, style, textValues, n);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns 0 when there is no scale, while the secondary getters return NaN, which lets
     * SeriesGroup tell whether any secondary data exists.
     */
    public final float getMax() { if (scale != null) return scale.getMaxValue();
        return 0.0F;
    }
    
    public final float getMin() {
        if (scale != null) return scale.getMinValue();
        return 0.0F;
    }
    
    public final float getSecondaryMax() {
        if (secondaryScale != null) return secondaryScale.getMaxValue();
        return Float.NaN;
    }
    
    public final float getSecondaryMin() {
        if (secondaryScale != null) return secondaryScale.getMinValue();
        return Float.NaN;
    }
    
    public final boolean isBarLike() {
        return (kind == 1) || (kind == 7);
    }
    
    public final float getOffsetX() {
        return offsetX;
    }
    
    public final float getOffsetY() {
        return offsetY;
    }
    
    public final void setOrder(int i)
    {
        order = i;
    }
    
    public final int getOrder()
    {
        return order;
    }
    
    public final void setHoleSize(int i)
    {
        holeSize = i;
    }
    
    public final int getHoleSize()
    {
        return holeSize;
    }
    
    public final int getOverlap()
    {
        return overlap;
    }
    
    public final void setOverlap(int i)
    {
        overlap = i;
    }
    
    public final void setFormat(String sf)
    {
        format = sf;
    }
    
    public final int getGroupIndex()
    {
        return groupIndex;
    }
    
    public final void setGroupIndex(int idx)
    {
        groupIndex = idx;
    }
}
