/*
 * Built by parse for id 2073; reads one word after the id into offset and leaves the stack
 * unchanged.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class SkipToken extends FormulaToken {
  private int offset;
  
  @Override
  public final void readExtra(com.quaviza.h.cache.Record f) {this.offset = f.readWord();}

  @Override
  final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {}
}
