/*
 * Builds a TypedValue of kind KIND_LONG with 0 and the given string.
 */
package com.quaviza.formula.ptg;

public final class StringParamToken extends TypedValue {
	public StringParamToken(int id, String param) {
		super(ValueKind.KIND_LONG, 0, param);
	}
}
