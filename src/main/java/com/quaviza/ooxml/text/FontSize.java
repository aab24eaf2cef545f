package com.quaviza.ooxml.text;

import com.quaviza.core.ChartNode;
import com.quaviza.chart.axis.NumberUtil;

public final class FontSize
        extends ChartNode
{
    /**
     * Never returns null: a missing node is false, a node with no value is true, and otherwise
     * NumberUtil.toBoolean decides.
     */
    public static Boolean parseBooleanFlag(ChartNode boolean_)
    {
        if ( (boolean_ != null) && (boolean_.value != null) && NumberUtil.toBoolean(boolean_.value) )
            return true;
        if ( (boolean_ != null) && (boolean_.value == null) )
            return true;
        return false;
    }

    public final String getSize()
    {
        ChartNode size = getChild("sz");
        if (size != null) return size.value;
        return null;
    }
}
