/*
 * Built for ids 43, 75 and 107; reads no extra data and leaves the stack unchanged.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class SpaceToken extends ValueToken {
  @Override
  final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {}
}
