/*
 * Holds whether a border is enabled and its color; copy() and clone() both return a new
 * field-by-field duplicate.
 */
package com.quaviza.render;

public final class BorderStyle {
   public boolean enabled = false;

   public int color = -16777216;

   public BorderStyle copy() {
      BorderStyle s = new BorderStyle();
      s.enabled = this.enabled;
      s.color = this.color;
      return s;
   }

   @Override
   public final Object clone() {
      return this.copy();
   }
}
