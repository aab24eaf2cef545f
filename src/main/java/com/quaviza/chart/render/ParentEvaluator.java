/*
 * Matches when any ancestor of the element, up to and including root, satisfies the inner
 * evaluator. The root itself never matches.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

final class ParentEvaluator extends WrappingEvaluator {
	public ParentEvaluator(Evaluator inner) {
		this.inner = inner;
	}

	@Override
	public final boolean matches(Element root, Element element) {
		if (root == element) {
			return false;
		}
		Element p = element.parent();
		while (!inner.matches(root, p)) {
			// The root is tested before this check, so an ancestor that is the root can still
			// match.
			if (p == root) {
				return false;
			}
			p = p.parent();
		}
		return true;
	}

	@Override
	public final String toString() {
		return String.format(":parent%s", inner);
	}
}
