/*
 * A chart node type that adds nothing to ChartNode; all its behaviour is inherited.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class CategoryAxisNode extends ChartNode {
}
