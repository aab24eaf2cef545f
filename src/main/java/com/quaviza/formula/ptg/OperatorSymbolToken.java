/*
 * Base for id-carrying tokens whose subclasses supply the operator text used by evaluate.
 */
package com.quaviza.formula.ptg;

public abstract class OperatorSymbolToken extends FormulaToken {
	public OperatorSymbolToken(int id) {
		super(id);
	}

	public abstract String symbol();
}
