/*
 * A painter whose hit tests ShapeGroup hands on to the group's parent.
 */
package com.quaviza.render;

public final class RootShape extends Painter {
   public RootShape() {
      this.delegateHit = true;
   }
}
