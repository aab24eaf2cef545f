package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * nvGrpSpPr element
 * 
 */
public final class GroupNonVisualProps extends ChartNode {

}
