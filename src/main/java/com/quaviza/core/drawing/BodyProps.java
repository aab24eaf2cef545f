/*
 * Reads autofit settings from child nodes. Two toggle getters return "1" or the child's val, and
 * the two normAutofit getters return raw attributes; each returns null when its child is missing.
 */
package com.quaviza.core.drawing;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.core.ChartNode;

public final class BodyProps extends ChartNode {
	
	/**
	 * 不缩放适应文本
	 */
	public final String getNoAutofit(){
		ChartNode node = getChild("noAutofit");
		if (node != null) {
			String val = node.getAttribute("val");
			// A missing val counts as on, and any val that NumberUtil.toBoolean accepts becomes
			// "1"; other values are returned unchanged.
			if (val == null || NumberUtil.toBoolean(val)) {
				val = "1";
			}
			return val;
		}
		return null;
	}
	
	/**
	 * 根据形状来缩放文本
	 */
	public final String getSpAutofit(){
		ChartNode node = getChild("spAutoFit");
		if (node != null) {
			String val = node.getAttribute("val");
			if (val == null || NumberUtil.toBoolean(val)) {
				val = "1";
			}
			return val;
		}
		return null;
	}
	
	/**
	 * 文本缩放百分比
	 */
	public final String getFontScale(){
		ChartNode node = getChild("normAutofit");
		return node != null ? node.getAttribute("fontScale") : null;
	}
	
	/**
	 * 行间距缩减值
	 */
	public final String getLnSpcReduction(){
		ChartNode node = getChild("normAutofit");
		return node != null ? node.getAttribute("lnSpcReduction") : null;
	}
}
