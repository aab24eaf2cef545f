/*
 * Typed view over a node whose constructor sets its type to Namespaces.typeBlipFill. Each getter
 * looks up one named child, casts it to a shape-package type, and returns null when that child is
 * absent.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;
import com.quaviza.shape.FillRect;
import com.quaviza.shape.RectBounds;
import com.quaviza.shape.TextAlignment;

/**
 * Blip填充
 * 
 */
public final class BlipFill extends ChartNode {

	public BlipFill() {
		// Every instance starts with its node type set to Namespaces.typeBlipFill.
		type = Namespaces.typeBlipFill;
	}

	/**
	 * 裁剪矩形 
	 */
	public final RectBounds getSrcRect() {
		// The cast throws ClassCastException if the srcRect child is built as another ChartNode
		// subclass.
		ChartNode node = getChild("srcRect");
		return node != null ? (RectBounds) node : null;
	}

	/**
	 *  拉伸
	 */
	public final FillRect getStretch() {
		ChartNode node = getChild("stretch");
		return node != null ? (FillRect) node : null;
	}

	/**
	 * 平铺
	 */
	public final TextAlignment getTile() {
		// The tile child is read as a TextAlignment, so its node must have that type.
		ChartNode node = getChild("tile");
		return node != null ? (TextAlignment) node : null;
	}

}
