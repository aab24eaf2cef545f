/*
 * Inverts the inner evaluator, so it matches exactly the elements the inner one rejects.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

final class NotEvaluator extends WrappingEvaluator {
	public NotEvaluator(Evaluator inner) {
		this.inner = inner;
	}

	@Override
	public final boolean matches(Element root, Element element) {
		return !inner.matches(root, element);
	}

	@Override
	public final String toString() {
		return String.format(":not%s", inner);
	}
}
