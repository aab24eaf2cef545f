package com.quaviza.core.color;

import com.quaviza.core.ChartNode;

/**
 * hslClr: a colour given by hue, sat and lum, with its transforms as children.
 */
public final class HslColor extends ChartNode {
}
