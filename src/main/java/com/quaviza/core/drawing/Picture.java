/*
 * A Shape subclass that reads the blipFill child and the embedPath attribute of its blip child,
 * and redirects non-visual lookups to nvPicPr.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;

/**
 * 图片 
 * 
 */
public final class Picture extends Shape {

	/**
	 * 获取图片填充对象
	 */
	public final BlipFill getBlipFill() {
		ChartNode node = getChild("blipFill");
		return node != null ? (BlipFill) node : null;
	}

	/**
	 * 嵌入图片的路径
	 */
	public final String getEmbedPath() {
		ChartNode fill = getBlipFill();
		ChartNode node = fill != null ? fill.getChild("blip") : null;
		return node != null ? node.getAttribute("embedPath") : null;
	}

	/**
	 * 重写父类方法，获取图片非视觉属性
	 */
	@Override
	public final ChartNode getNvSpPr() {
		// Inherited getPlaceholderType, getPlaceholderIdx and isHidden call this, so on this class
		// they read nvPicPr.
		return getChild("nvPicPr");
	}

}
