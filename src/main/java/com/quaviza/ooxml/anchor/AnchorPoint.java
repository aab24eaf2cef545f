/*
 * Reads the col, colOff, row and rowOff children of an anchor node. Each getter returns that
 * child's raw string value, or null when the child is absent, and nothing is parsed into numbers.
 */
package com.quaviza.ooxml.anchor;

import com.quaviza.core.ChartNode;

public final class AnchorPoint
        extends ChartNode
{
    public final String getCol()
    {
        ChartNode colNode = getChild("col");
        if (colNode != null) return colNode.value;
        return null;
    }
    public final String getColOff()
    {
        ChartNode colOffNode = getChild("colOff");
        if (colOffNode != null) return colOffNode.value;
        return null;
    }
    public final String getRow()
    {
        ChartNode rowNode = getChild("row");
        if (rowNode != null) return rowNode.value;
        return null;
    }
    public final String getRowOff()
    {
        ChartNode rowOffNode = getChild("rowOff");
        if (rowOffNode != null) return rowOffNode.value;
        return null;
    }
}
