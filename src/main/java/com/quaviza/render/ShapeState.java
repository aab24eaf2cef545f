package com.quaviza.render;

import android.graphics.Canvas;

public final class ShapeState extends ShapeTransform {
   public ShapeState() {
   }

   @Override
   public final void copyFrom(ShapeTransform source) {
      this.x = source.x;
      this.y = source.y;
      this.childOffsetX = source.childOffsetX;
      this.childOffsetY = source.childOffsetY;
      this.height = source.height;
      this.width = source.width;
      this.flipVertical = source.flipVertical;
      this.flipHorizontal = source.flipHorizontal;
      this.rotation = source.rotation;
      this.childExtentX = source.childExtentX;
      this.childExtentY = source.childExtentY;
      this.scaleX = source.scaleX;
      this.scaleY = source.scaleY;
   }

   @Override
   public final void draw(Canvas canvas) {
      super.draw(canvas);
   }
}
