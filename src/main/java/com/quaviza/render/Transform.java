/*
 * Holds translation, scale, pivot and a flip flag; scale and pivot start at 1, translation at 0.
 */
package com.quaviza.render;

public final class Transform {
   private float translateX = 0.0F;
   private float translateY = 0.0F;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   private float pivotX = 1.0F;
   private float pivotY = 1.0F;
   private boolean flipped = false;

   public Transform() {
   }
}
