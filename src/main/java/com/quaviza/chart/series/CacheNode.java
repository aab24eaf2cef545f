/*
 * Looks up cached chart points by child position. getCategoryAt returns the child's idx attribute,
 * getValueAt the text of the child's v element, and getFormatCode the formatCode child's text.
 * Each returns null when the node it needs is missing.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class CacheNode extends ChartNode {

    public final String getCategoryAt(int idx) {
        com.quaviza.core.ChartNode ptNode = this.getChildAt(idx);
        if (ptNode != null) {
            return ptNode.getAttr("idx");
        }

        return null;
    }

    public final String getValueAt(int idx, boolean isY)
    {
        com.quaviza.core.ChartNode ptNode = this.getChildAt(idx);
        if (ptNode != null) {
            // The point at this position is assumed to be a ValueNode.
            ValueNode value = (ValueNode) ptNode;
            return value.getValue();
        }

        return null;
    }

    public final String getFormatCode() {
        ChartNode rawNode = this.getChild("formatCode");
        if (rawNode != null) {
            return rawNode.value;
        }

        return null;
    }

}
