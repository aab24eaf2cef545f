/*
 * Matches an element when any element in its subtree, other than itself, satisfies the inner
 * evaluator, with the candidate element passed as the root.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;
import org.jsoup.select.Collector;

final class HasEvaluator extends WrappingEvaluator {
	public HasEvaluator(Evaluator inner) {
		this.inner = inner;
	}

	@Override
	public final boolean matches(Element root, Element element) {
		for (Element e : (Iterable<Element>) Collector.collect(new Evaluator.AllElements(), element)) {
			// The collected elements include the element itself, which is skipped here.
			if (e != element) {
				if (inner.matches(element, e)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final String toString() {
		return String.format(":has(%s)", inner);
	}
}
