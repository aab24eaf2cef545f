/*
 * Collects the text of each child, each cast to ValueNode, into a list in order, and returns null
 * rather than an empty list when there are none.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

import java.util.ArrayList;

public final class StringCache extends ChartNode {
    public final ArrayList getStringValues() {
        ArrayList values = new ArrayList();
        if (children != null) {
            for (ChartNode vChild : children) {
                values.add(((ValueNode) vChild).getValue());
            }
        }
        if (values.size() == 0) {
            return null;
        }
        return values;
    }
}
