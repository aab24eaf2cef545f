/*
 * A style-reference node that exposes its idx as an int and its schemeClr child cast to
 * LumOffTransform.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.theme.LumOffTransform;

/**
 * 形状样式引入
 * 
 */
public final class StyleRef extends ChartNode {

	/**
	 * 取idx索引，无效时为0
	 */
	public final int getIdx() {
		String n = getAttribute("idx");
		if (n != null) {
			try {
				// Any parse failure, for example idx="abc", falls through to the 0 below.
				return Integer.valueOf(n);
			} catch (Exception e) {
			}
		}
		return 0;
	}

	/**
	 * 取方案色
	 */
	public final LumOffTransform getSchemeClr() {
        ChartNode node = getChild("schemeClr");
        return node != null ? (LumOffTransform) node : null;
	}

}
