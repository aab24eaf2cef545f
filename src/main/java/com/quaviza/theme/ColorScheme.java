package com.quaviza.theme;

import com.quaviza.core.ChartNode;

/**
 * Color Scheme
 */
public final class ColorScheme extends ChartNode {

}
