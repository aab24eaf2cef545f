/*
 * A ChartNode subclass that adds nothing beyond what it inherits.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class HiLowLines extends ChartNode {
}
