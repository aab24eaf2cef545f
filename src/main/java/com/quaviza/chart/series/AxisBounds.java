/*
 * Declares a ChartNode subtype that adds no members; everything is inherited.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class AxisBounds extends ChartNode {
}
