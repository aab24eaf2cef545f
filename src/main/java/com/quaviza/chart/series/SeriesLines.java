/*
 * Declares a ChartNode subtype that adds no members of its own.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class SeriesLines extends ChartNode {
}
