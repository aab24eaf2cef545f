/*
 * Text body node with getters for bodyPr and for per-level paragraph properties inside lstStyle.
 */
package com.quaviza.core.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.paragraph.ParagraphProperties;

public final class TextBody extends ChartNode {

	public final BodyProps getBodyPr() {
		ChartNode node = getChild("bodyPr");
		return node != null ? (BodyProps) node : null;
	}

	public final ParagraphProperties getLevelProps(String level) {
		ChartNode lstStyle = getChild("lstStyle");
		if (lstStyle != null) {
			ChartNode node;
			// Level "" or "0" maps to defPPr, and level "2" maps to lvl2pPr; level must not be
			// null.
			if (level.length() == 0 || level.equalsIgnoreCase("0")) {
				node = lstStyle.getChild("defPPr");
			} else {
				node = lstStyle.getChild("lvl" + level + "pPr");
			}
			if (node != null) {
				return (ParagraphProperties) node;
			}
		}
		return null;
	}

}
