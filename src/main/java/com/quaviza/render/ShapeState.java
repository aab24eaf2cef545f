/*
 * A ShapeTransform whose copyFrom takes position, translation, size, flips, rotation, origin and
 * scale from another transform, and whose draw defers to the base class.
 */
package com.quaviza.render;

import android.graphics.Canvas;

public final class ShapeState extends ShapeTransform {
   public ShapeState() {
   }

   /**
    * A null source throws at the first field read.
    */
   @Override
   public final void copyFrom(ShapeTransform source) {
      this.x = source.x;
      this.y = source.y;
      this.translateX = source.translateX;
      this.translateY = source.translateY;
      this.height = source.height;
      this.width = source.width;
      this.flipX = source.flipX;
      this.flipY = source.flipY;
      this.rotation = source.rotation;
      this.originX = source.originX;
      this.originY = source.originY;
      this.scaleX = source.scaleX;
      this.scaleY = source.scaleY;
   }

   @Override
   public final void draw(Canvas canvas) {
      super.draw(canvas);
   }
}
