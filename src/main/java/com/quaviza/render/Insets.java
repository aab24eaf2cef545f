/*
 * Holds four edge distances (left, top, right, bottom), all zero by default.
 */
package com.quaviza.render;

public final class Insets {
   public float left = 0.0F;
   public float top = 0.0F;
   public float right = 0.0F;
   public float bottom = 0.0F;
}
