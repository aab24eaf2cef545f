package com.quaviza.theme;

import com.quaviza.core.ChartNode;

/**
 * Font Scheme
 */
public final class FontScheme extends ChartNode {

}
