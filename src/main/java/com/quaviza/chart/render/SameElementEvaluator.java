/*
 * Matches only the root element itself.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

final class SameElementEvaluator extends Evaluator {
	@Override
	public final boolean matches(Element root, Element element) {
		return root == element;
	}
}
