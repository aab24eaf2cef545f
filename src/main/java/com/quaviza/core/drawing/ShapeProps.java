/*
 * Shape property node, also the base of GroupProps, that exposes the outline child and the first
 * fill child it finds.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.theme.FillStyle;

/**
 * 形状属性
 * 
 */
public class ShapeProps extends ChartNode {

	/**
	 *  取形状勾勒轮廓线条
	 * 
	 */
	public final FillStyle getLn() {
		ChartNode node = getChild("ln");
		return node != null ? (FillStyle) node : null;
	}

	/**
	 *  取形状填充效果
	 * 
	 */
	public final ChartNode getFill() {
		// Probes the fill kinds in the fixed order noFill, solidFill, gradFill, blipFill,
		// pattFill, grpFill and returns the first one present, or else null.
		ChartNode node = getChild("noFill");
		if (node == null) {
			node = getChild("solidFill");
			if (node == null) {
				node = getChild("gradFill");
				if (node == null) {
					node = getChild("blipFill");
					if (node == null) {
						node = getChild("pattFill");
						if (node == null) {
							node = getChild("grpFill");
						}
					}
				}
			}
		}
		return node;
	}

}
