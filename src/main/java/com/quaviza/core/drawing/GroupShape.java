/*
 * One getter that returns the grpSpPr child cast to GroupProps, a ShapeProps subclass, or null.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * 组合形状 
 * 
 */
public final class GroupShape extends ChartNode {

	/**
	 *  取组合形状属性
	 * 
	 */
	public final GroupProps getGrpSpPr() {
		ChartNode node = getChild("grpSpPr");
		return node != null ? (GroupProps) node : null;
	}

}
