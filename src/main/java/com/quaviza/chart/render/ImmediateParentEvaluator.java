package com.quaviza.chart.render;

import com.quaviza.markup.nodes.Element;

final class ImmediateParentEvaluator extends WrappingEvaluator {
	public ImmediateParentEvaluator(Workbook inner) {
		this.inner = inner;
	}

	@Override
	public final boolean matches(Element root, Element element) {
		// Root never matches. Only the direct parent is tested, and an element without a parent
		// fails.
		if (root == element) {
			return false;
		}
		Element parent = element.getParent();
		return parent != null && inner.matches(root, parent);
	}

	@Override
	public final String toString() {
		return String.format(":ImmediateParent%s", inner);
	}
}
