/*
 * Declares a ChartNode subtype with no added fields or methods.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class DropLines extends ChartNode {
}
