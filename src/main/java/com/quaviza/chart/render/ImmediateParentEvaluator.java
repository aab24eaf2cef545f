/*
 * Matches when the element's direct parent satisfies the inner evaluator. The root never matches,
 * and an element without a parent never matches.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

final class ImmediateParentEvaluator extends WrappingEvaluator {
	public ImmediateParentEvaluator(Evaluator inner) {
		this.inner = inner;
	}

	@Override
	public final boolean matches(Element root, Element element) {
		if (root == element) {
			return false;
		}
		Element parent = element.parent();
		return parent != null && inner.matches(root, parent);
	}

	@Override
	public final String toString() {
		return String.format(":ImmediateParent%s", inner);
	}
}
