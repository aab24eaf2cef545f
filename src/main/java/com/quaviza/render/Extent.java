/*
 * Mutable holder of an integer x/y offset and a float height.
 */
package com.quaviza.render;

public final class Extent {
   public int offsetX = 0;
   public int offsetY = 0;
   public float height = 0.0F;

   public Extent() {
   }
}
