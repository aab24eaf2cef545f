/*
 * Base context type giving each instance its own fresh ShapeTransform.
 */
package com.quaviza.render;

public abstract class RenderContext {
   public ShapeTransform base = new ShapeTransform();

   protected RenderContext() {
   }
}
