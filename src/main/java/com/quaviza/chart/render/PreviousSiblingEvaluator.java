package com.quaviza.chart.render;

import com.quaviza.markup.nodes.Element;

/**
 * Previous-sibling evaluator.
 */
final class PreviousSiblingEvaluator extends WrappingEvaluator {
	public PreviousSiblingEvaluator(Workbook inner) {
		this.inner = inner;
	}

	@Override
	public final boolean matches(Element root, Element element) {
		// Root never matches. Only the sibling directly before element is tested, so a first child
		// fails.
		if (root == element) {
			return false;
		}
		Element prev = element.getPreviousSibling();
		return prev != null && inner.matches(root, prev);
	}

	@Override
	public final String toString() {
		return String.format(":prev%s", inner);
	}
}
