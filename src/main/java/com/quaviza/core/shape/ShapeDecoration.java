package com.quaviza.core.shape;

import com.quaviza.core.ChartNode;

/**
 * gsLst: the ordered gradient stops of a gradient fill.
 */
public final class ShapeDecoration extends ChartNode {
}
