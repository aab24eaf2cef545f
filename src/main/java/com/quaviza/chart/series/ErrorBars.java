/*
 * ChartNode subtype with no members of its own; behavior is inherited.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class ErrorBars extends ChartNode {
}
