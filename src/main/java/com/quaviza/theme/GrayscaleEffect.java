package com.quaviza.theme;

import com.quaviza.core.ChartNode;

/**
 * Grayscale effect (a blip's grayscl)
 */
public final class GrayscaleEffect extends ChartNode {

}
