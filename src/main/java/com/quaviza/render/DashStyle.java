/*
 * Fixed dash on/off interval pairs for strokes; none carries no array.
 */
package com.quaviza.render;

public enum DashStyle {
   dashSmallGap(new float[]{4.0F, 1.0F}),
   dotted(new float[]{2.0F, 2.0F}),
   none((float[])null);

   float[] pattern;

   DashStyle(float[] pattern) {
      this.pattern = pattern;
   }
}
