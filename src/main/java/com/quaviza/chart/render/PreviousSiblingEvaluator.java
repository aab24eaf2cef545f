/*
 * Matches when the element's nearest previous element sibling satisfies the inner evaluator. The
 * root, or an element with no earlier sibling, never matches.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

/**
 * Previous-sibling evaluator.
 */
final class PreviousSiblingEvaluator extends WrappingEvaluator {
	public PreviousSiblingEvaluator(Evaluator inner) {
		this.inner = inner;
	}

	@Override
	public final boolean matches(Element root, Element element) {
		if (root == element) {
			return false;
		}
		Element prev = element.previousElementSibling();
		return prev != null && inner.matches(root, prev);
	}

	@Override
	public final String toString() {
		return String.format(":prev%s", inner);
	}
}
