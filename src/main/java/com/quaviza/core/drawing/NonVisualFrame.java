package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * 非可视框架
 * 
 */
public final class NonVisualFrame extends ChartNode {

}
