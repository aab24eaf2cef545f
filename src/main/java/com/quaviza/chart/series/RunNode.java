/*
 * Declares no members. RichText.getText casts r children to this type.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class RunNode extends ChartNode {
}
