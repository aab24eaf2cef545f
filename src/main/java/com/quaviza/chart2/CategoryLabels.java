/*
 * Collects the category axis for a chart. load walks every series group, series and DataSeries row
 * and points each series at this object. It gathers the non-negative integer keys of each row's
 * value map as category indices and merges each row's label map. buildLabels then sorts the
 * indices and lines the labels up with them, so after load getIndices gives the sorted categories
 * and getLabel(n) gives the label of the n-th one.
 */
package com.quaviza.chart2;

import com.quaviza.chart.axis.NumberUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CategoryLabels
{
    /**
     * Series name of the last row load visited; each row overwrites it, and getLabel passes it to
     * NumberUtil.formatLabel.
     */
    private String rowKey;
    private ArrayList<Integer> indices = null;
    private ArrayList<String> labels = null;
    /**
     * Label text keyed by index string; it is filled only during load and released at the end of
     * buildLabels.
     */
    private HashMap<String, String> labelMap = null;
    
    public final int getLabelCount()
    {
        if (labels == null) return 0;
        return labels.size();
    }
    public final int getIndexCount() {
    	if( indices != null ) return indices.size();
    	return 0;
    }
    public final ArrayList<Integer> getIndices() { return indices; }
    /**
     * Returns null when no labels were built or when index falls outside 0..count-1, because both
     * exceptions are swallowed.
     */
    public final String getLabel(int index)
    {
        try {
            return NumberUtil.formatLabel(labels.get(index), rowKey);
        }
        catch ( NullPointerException e ) {}
        catch ( IndexOutOfBoundsException e ) {}
        return null;
    }
    public final void load ( Collection items )
    {
        Iterator<SeriesGroup> seriesGroups = items.iterator();
        while ( seriesGroups.hasNext() )
        {
            SeriesGroup group = seriesGroups.next();
            for( int i = 0; i < group.getItemCount(); i++ )
            {
                Series series = group.getItem( i );
                series.setData( this );
                ArrayList rows = series.getRows();
                for ( int j = 0; j < rows.size(); j++ )
                {
                    DataSeries row = (DataSeries) rows.get( j );
                    collectIndices( row );
                    
                    HashMap rowLabels = row.getLabels();
                    if ( rowLabels != null )
                    {
                        Iterator entries = rowLabels.entrySet().iterator();
                        while ( entries.hasNext() )
                        {
                            Map.Entry entry = (Map.Entry) entries.next();
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            // Null label values are skipped, and for a key found in several rows
                            // the first non-null value is kept and later ones are ignored.
                            if ( value == null ) continue;
                            if ( labelMap == null )
                                labelMap = new HashMap<String, String>();
                            if ( ! labelMap.containsKey(key))
                                labelMap.put(key, value);
                        }
                    }
                    rowKey = row.seriesName;
                }
            }
        }
        
        buildLabels();
    }
    
    private void collectIndices ( DataSeries row )
    {
        HashMap values = row.getValues();
        if ( values == null ) return;
        Set keys = values.keySet();
        Iterator i = keys.iterator();
        int index = -1;
        while(i.hasNext())
        {
            index=-1;
            String strIndx = (String) i.next();
            //skip and ignore non-integer keys
            try {
                // A key such as "x" leaves index at -1 and a negative number stays negative, so
                // the check below drops both; a key repeated across rows is added only once.
                index = Integer.parseInt(strIndx);
            } catch (Exception e) {
                //ignore 
            }
                
            if ( indices == null )
                indices = new ArrayList<Integer>();
            if ( index >= 0 && ! indices.contains(index))
                indices.add(index);
        }
    }
    
    private void buildLabels()
    {
        if ( indices == null ) return;
        // Sorting happens before the label check, so the indices are ordered even when no row had
        // labels and labels stays null.
        Collections.sort(indices);
        
        //no labels, keep quiet
        if ( labelMap == null ) return;
        
        // Example: keys "3", "0", "x", "3" give indices [0, 3]; with labelMap {"0" to "Jan"}
        // labels becomes ["Jan", ""], so labels and indices share positions and a missing label is
        // the empty string.
        for ( int i = 0; i < indices.size(); i++)
        {
            String key = indices.get(i).toString();
            String label = labelMap.containsKey(key) ? labelMap.get(key) : null;
            
            if (label == null) label = "";
            
            if ( labels == null )
                labels = new ArrayList<String>();
            
            labels.add(label);
        }
        //clear original map
        labelMap.clear();
        labelMap = null;
    }
 }
