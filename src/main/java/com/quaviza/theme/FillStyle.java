package com.quaviza.theme;

import com.quaviza.core.ChartNode;

/**
 * Fill Style
 */
public final class FillStyle extends ChartNode {

	/**
	 * Returns the first fill child found: noFill, solidFill, gradFill or pattFill.
	 *
	 * @return the fill node, or null
	 */
	public final ChartNode getFill() {
		// Order matters: if several fill children exist, noFill wins, then solidFill, gradFill and
		// pattFill.
		ChartNode fillSide = getChild("noFill");
		if (fillSide != null) {
			return fillSide;
		}
		fillSide = getChild("solidFill");
		if (fillSide != null) {
			return fillSide;
		}
		fillSide = getChild("gradFill");
		if (fillSide != null) {
			return fillSide;
		}
		fillSide = getChild("pattFill");
		if (fillSide != null) {
			return fillSide;
		}
		return null;
	}

}
