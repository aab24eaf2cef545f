/*
 * Keeps a list of evaluators plus a count, top, of how many are in use. top equals the list size
 * after construction and after resetTop.
 */
package com.quaviza.chart.render;

import java.util.ArrayList;
import java.util.Collection;
import org.jsoup.select.Evaluator;

/**
	Base combining evaluator.
*/
abstract class CombiningEvaluator extends Evaluator {
	final ArrayList evaluators;
	int top = 0;

	CombiningEvaluator() {
		super();
		evaluators = new ArrayList();
	}

	CombiningEvaluator(Collection evaluators) {
		this();
		this.evaluators.addAll(evaluators);
		resetTop();
	}

	/**
	 * Returns the last counted evaluator without removing it, or null when top is zero.
	 */
	final Evaluator pop() {
		if (top > 0)
			return ((Evaluator) evaluators.get(top - 1));
		else
			return null;
	}

	final void replaceTop(Evaluator replacement) {
		this.evaluators.set(top - 1, replacement);
	}

	final void resetTop() {
		top = evaluators.size();
	}
}
