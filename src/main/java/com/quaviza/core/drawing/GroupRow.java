package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * 组合行 
 * 
 */
public final class GroupRow extends ChartNode {

}
