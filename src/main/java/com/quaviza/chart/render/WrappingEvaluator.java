package com.quaviza.chart.render;

/**
 * Base evaluator that wraps another evaluator.
 */
abstract class WrappingEvaluator extends Workbook {
	/**
	 * The wrapped evaluator; each subclass sets it in its constructor.
	 */
	Workbook inner;
}
