/*
 * Binary operator token that pops two operands and pushes them joined by the subclass symbol.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public abstract class OperatorToken extends OperatorSymbolToken {
  private int precedence;
  
  public OperatorToken(int id, int precedence) {
    super(id);
    this.precedence = precedence;
  }
  
  @Override
  final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {
    // With fewer than two operands the stack is left unchanged.
    if (stack.size() < 2) {return;}
    String str1 = stack.pop();
    String str2 = stack.pop();
    // The second pop is the left operand, so "A1" then "2" yields "A1+2".
    stack.push(str2 + symbol() + str1);
  }
}
