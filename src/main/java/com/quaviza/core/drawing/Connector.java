/*
 * Typed accessors on this node: its spPr child, the lnRef inside its style child, and a hidden
 * flag read from nvCxnSpPr/cNvPr.
 */
package com.quaviza.core.drawing;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;

public final class Connector extends ChartNode {

	/**
	 * 取连接线形状属性
	 */
	public final ShapeProps getSpPr() {
		ChartNode node = getChild("spPr");
		return node != null ? (ShapeProps) node : null;
	}

	/**
	 *  取连接线形状样式中的线条引入样式信息
	 * 
	 */
	public final StyleRef getLnRef() {
		// Two-step lookup, first style and then lnRef inside it; the result is null at whichever
		// step is missing.
		ChartNode node = getChild("style");
		ShapeStyle style = node != null ? (ShapeStyle) node : null;

		node = style != null ? style.getChild("lnRef") : null;
		return node != null ? (StyleRef) node : null;
	}

	/**
	 * 判断连接线是否隐藏
	 */
	public final boolean isHidden() {

		ChartNode node = getChild("nvCxnSpPr");
		if (node == null) {
			return false;
		}

		node = node.getChild("cNvPr");
		if (node == null) {
			return false;
		}

		String hidden = node.getAttribute("hidden");
		// Only the text "1", compared ignoring case, makes the result true; absent, empty or other
		// values give false.
		return !TextUtils.isEmpty(hidden) && hidden.equalsIgnoreCase("1");
	}

}
