/*
 * Wraps one node. Its getter checks only the first child and returns it only when that child is a
 * GraphicData.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * GraphicData的容器 
 * 
 */
public final class Graphic extends ChartNode {
	
	/**
	 * 取第一个子节点中的graphicData
	 */
	public final GraphicData getGraphicData() {
		ChartNode node = getChildAt(0);
		return node instanceof GraphicData ? (GraphicData) node : null;
	}

}
