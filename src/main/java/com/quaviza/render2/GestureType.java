/*
 * Gesture kinds, each with an int code: NONE is -1, the rest 0 to 4.
 */
package com.quaviza.render2;

public enum GestureType
{
  NONE(-1),
  SINGLE_TAP(0),
  DOUBLE_CLICK(1),
  LONG_PRESSED(2),
  PERF_ACTIVE_CELL(3), 
  SIMULATE(4);

  private int value;

  private GestureType(int value)
  {
    this.value = value;
  }

  public final int value()
  {
    return this.value;
  }
}
