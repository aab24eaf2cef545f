/*
 * Reads position from the off child, size from the ext child, and flip and rotation from this
 * node's own attributes. All of these come back as raw strings or booleans for callers to
 * interpret.
 */
package com.quaviza.core.drawing;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.core.ChartNode;

/**
 * Transform
 * 变换
 * 
 */
public final class Transform extends ChartNode {

	/**
	 * 取x坐标
	 */
	public final  String getX(){
		// x and y come from off and cx and cy from ext; each getter returns null when that child
		// is missing.
		ChartNode child = getChild("off");
		return child != null ? child.getAttribute("x") : null;
	}
	
	/**
	 * 取y坐标
	 */
	public final  String getY(){
		ChartNode child = getChild("off");
		return child != null ? child.getAttribute("y") : null;
	}
	
	/**
	 * 取x宽度
	 */
	public final  String getCx(){
		ChartNode child = getChild("ext");
		return child != null ? child.getAttribute("cx") : null;
	}
	
	/**
	 * 取y高度
	 */
	public final  String getCy(){
		ChartNode child = getChild("ext");
		return child != null ? child.getAttribute("cy") : null;
	}
	
	/**
	 * 上下翻转
	 */
	public final boolean isFlipV(){
		String n = getAttribute("flipV");
		// The result depends wholly on NumberUtil.toBoolean, including an absent attribute passed
		// in as null.
		return NumberUtil.toBoolean(n);
	}
	
	/**
	 * 水平翻转
	 */
	public final boolean isFlipH(){
		String n = getAttribute("flipH");
		return NumberUtil.toBoolean(n);
	}
	
	/**
	 * 旋转角度
	 */
	public final String getRot(){
		return getAttribute("rot");
	}

}
