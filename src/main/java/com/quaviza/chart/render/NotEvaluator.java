package com.quaviza.chart.render;

import com.quaviza.markup.nodes.Element;

final class NotEvaluator extends WrappingEvaluator {
	public NotEvaluator(Workbook inner) {
		this.inner = inner;
	}

	@Override
	public final boolean matches(Element root, Element element) {
		// Negates inner's result for exactly the same arguments.
		return !inner.matches(root, element);
	}

	@Override
	public final String toString() {
		return String.format(":not%s", inner);
	}
}
