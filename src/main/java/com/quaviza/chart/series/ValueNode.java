/*
 * getValue returns the text of the v child, or null when there is no v child.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class ValueNode extends ChartNode {
    public final String getValue() {
        ChartNode rawNode = this.getChild("v");
        if (rawNode != null) {
            return rawNode.value;
        }

        return null;
    }

}
