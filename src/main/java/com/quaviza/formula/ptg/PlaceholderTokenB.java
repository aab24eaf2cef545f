/*
 * Built by parse for id 16665; reads nothing beyond its id and changes nothing when evaluated.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class PlaceholderTokenB extends FormulaToken {
	@Override
	final void evaluate(Stack<String> stack,
			LinkedList<FormulaToken> formulaTokens, boolean strict) {
	}
}
