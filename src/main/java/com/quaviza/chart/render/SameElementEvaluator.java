package com.quaviza.chart.render;

import com.quaviza.markup.nodes.Element;

final class SameElementEvaluator extends Workbook {
	@Override
	public final boolean matches(Element root, Element element) {
		// Identity comparison: only the root object itself matches, never an equal copy.
		return root == element;
	}
}
