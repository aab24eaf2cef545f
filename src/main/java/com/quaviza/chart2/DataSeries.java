/*
 * Holds one chart series' settings: its title and name, caller-supplied maps of labels, values,
 * colours and tooltips, data-label settings, ordering fields, per-point format overrides,
 * trendlines and a cell data source. Nearly every member is a plain accessor that stores the given
 * reference without copying, so callers share the maps, arrays and lists they pass in. Only two
 * kinds of method derive a result. resolveMarkerSymbol combines the chart type, the explicit
 * marker and the order. The per-point lookups index into the array set by setItems and handle a
 * null array or an out-of-range index.
 */
package com.quaviza.chart2;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import com.quaviza.workbook.view.CellParseUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A data series.
 */
public final class DataSeries {

    private String title = null;
    public String seriesName;
    public String unit;


    private HashMap labels = null;


    private HashMap values = null;

    private HashMap colors = null;

    private HashMap tooltips = null;
    /**
     * The series' data-label settings (its dLbls).
     */
    private ChartSeriesSet dataLabels = null;
    /**
     * -2 means not set; resolveMarkerSymbol then derives the marker from type and order.
     */
    private int markerSymbol = -2;
    private String description = null;
    /**
     * Sort order within the chart.
     */
    private int order = 0;

    private int slot = 0;

    /**
     * Per-point overrides, indexed by point position; null until setItems is called, which the
     * three item lookups below treat as having no overrides.
     */
    private PointFormat[] items = null;
    private ArrayList trendlines = null;

    private CellParseUtils dataSource = null;

    private int groupIndex = 0;
    private PointFormat leadingItem = null;
    private int type = 0;

    private int layer = 0;

    public void setGroupIndex(int g) {
        groupIndex = g;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    public void setDataLabels(ChartSeriesSet rs) {
        dataLabels = rs;
    }

    public ChartSeriesSet getDataLabels() {
        return dataLabels;
    }

    public void setLabels(HashMap labels) {
        this.labels = labels;
    }

    public HashMap getLabels() {
        return labels;
    }

    public void setValues(HashMap values) {
        this.values = values;
    }

    public HashMap getValues() {
        return values;
    }

    public void setColors(HashMap colors) {
        this.colors = colors;
    }

    public HashMap getColors() {
        return colors;
    }

    public void setTooltips(HashMap tooltips) {
        this.tooltips = tooltips;
    }

    public HashMap getTooltips() {
        return tooltips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setMarkerSymbol(int index) {
        markerSymbol = index;
    }

    /**
     * Type 7 always uses marker 1; otherwise an unset marker symbol falls back to the
     * order for types 8, 11 and 12, or -1.
     */
    public int resolveMarkerSymbol() {
        int resolved = 0;
        boolean usesOrder = false;

        if (type == 7) {
            resolved = 1;
        } else if (markerSymbol == -2) {
            if (type == 7 || type == 8 || type == 11 || type == 12) {
                usesOrder = true;
            }

            if (usesOrder) {
                // Only the last decimal digit of the order is used; e.g. order 23 gives marker 3.
                resolved = order % 10;
            } else {
                resolved = -1;
            }
        } else {
            // An explicit symbol from setMarkerSymbol is returned unchanged for every type other
            // than 7.
            resolved = markerSymbol;
        }

        return resolved;
    }

    public void setItems(PointFormat[] items) {
        this.items = items;
    }

    /**
     * Falls back to the first point's style for a negative or too-large index, e.g. index 5 with
     * three items returns items[0].style; otherwise null when items is null or empty.
     */
    public Painter getItemStyle(int index) {
        if (items != null && index >= 0 && index < items.length) {
            return items[index].style;
        }

        if (items != null && items.length > 0) {
            return items[0].style;
        }

        return null;
    }

    /**
     * Unlike getItemStyle there is no fallback to the first item, so any index outside the array,
     * or a null array, gives null.
     */
    public Stroke getItemLabel(int index) {
        if (items != null && index >= 0 && index < items.length) {
            return items[index].label;
        }

        return null;
    }

    /**
     * -1f marks that no override is available; an in-range item returns its own weight, which a
     * new PointFormat starts at 0f.
     */
    public float getItemWeight(int index) {
        if (items != null && index >= 0 && index < items.length) {
            return items[index].weight;
        }

        return -1f;
    }

    public void setTrendlines(ArrayList trendlines) {
        this.trendlines = trendlines;
    }

    public ArrayList getTrendlines() {
        return trendlines;
    }

    public void setDataSource(CellParseUtils dataSource) {
        this.dataSource = dataSource;
    }

    public CellParseUtils getDataSource() {
        return dataSource;
    }

    /**
     * The leading item is kept apart from the items array; the per-point lookups above never read
     * it.
     */
    public PointFormat getLeadingItem() {
        return leadingItem;
    }

    public void setLeadingItem(PointFormat item) {
        leadingItem = item;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String text) {
        description = text;
    }
}
