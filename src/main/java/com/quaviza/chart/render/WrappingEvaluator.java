package com.quaviza.chart.render;

import org.jsoup.select.Evaluator;

/**
 * Base evaluator that wraps another evaluator.
 */
abstract class WrappingEvaluator extends Evaluator {
	/**
	 * The wrapped evaluator; each subclass sets it in its constructor.
	 */
	Evaluator inner;
}
