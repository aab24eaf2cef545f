package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * 形状样式 
 * 
 */
public final class ShapeStyle extends ChartNode {

}
