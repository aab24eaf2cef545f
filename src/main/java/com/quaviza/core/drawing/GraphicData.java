package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * GraphicData
 * 
 */
public final class GraphicData extends ChartNode {

}
