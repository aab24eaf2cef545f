/*
 * ChartNode subclass with no added members; all behavior is inherited.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class PlotArea extends ChartNode {
}
