/*
 * Declares no members and behaves exactly as its ChartNode parent.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class NumRefNode extends ChartNode {
}
