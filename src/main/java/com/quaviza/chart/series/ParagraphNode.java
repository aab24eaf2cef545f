/*
 * Declares no members. RichText casts its p child to this type.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class ParagraphNode extends ChartNode {
}
