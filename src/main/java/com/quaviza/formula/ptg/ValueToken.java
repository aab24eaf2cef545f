/*
 * Base for operand tokens; the int constructor passes 22 to FormulaToken whatever id is given.
 */
package com.quaviza.formula.ptg;

public abstract class ValueToken extends FormulaToken {
  public ValueToken() {}
  
  public ValueToken(int id) {super(22);}
}
