package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;
import com.quaviza.chart.axis.AxisContext;

public final class PlotAreaNode extends ChartNode {

    /**
     * The side an axis goes to when the chart's direction decides whether it stands upright: its
     * axPos keeps only the end, so "l" becomes "b" and "r" becomes "t" for a lying axis, and the
     * other way round for an upright one.
     */
    static String orient(String position, boolean upright) {
        if (position == null) {
            return null;
        }
        if (upright) {
            return "b".equalsIgnoreCase(position) ? "l" : "t".equalsIgnoreCase(position) ? "r" : position;
        }
        return "l".equalsIgnoreCase(position) ? "b" : "r".equalsIgnoreCase(position) ? "t" : position;
    }

    /**
     * Puts the axis in the slot named by its position (l left, r right, b bottom, t top). Any
     * other position leaves the plot area unchanged.
     */
    static void placeAxis(org.apache.poi.b.a.a.PlotAreaModel plotArea, String position, AxisContext axis, String axisType) {
        // A null position or a null axis does nothing, and setAxisType is not called.
        if (position == null) {
            return;
        }

        if (axis == null) {
            return;
        }

        axis.setAxisType(axisType);
        if ("l".equalsIgnoreCase(position)) {
            plotArea.setLeftAxis(axis);
        } else
        if ("r".equalsIgnoreCase(position)) {
            plotArea.setRightAxis(axis);
        } else if ("b".equalsIgnoreCase(position)) {
            // A deleted axis never replaces a bottom axis that is already set. A deleted axis
            // still fills an empty bottom slot.
            if (plotArea.getBottomAxis() != null && axis.isDelete()) {
                return;
            }

            plotArea.setBottomAxis(axis);
        } else
        if ("t".equalsIgnoreCase(position)) {
            plotArea.setTopAxis(axis);
        }
    }

}
