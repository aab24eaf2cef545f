package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * nvPr element
 * 
 */
public final class AppNonVisualProps extends ChartNode {

}
