/*
 * Stores a shape's placement (translation, rotation, flips, origin and scale) and applies it to an
 * Android canvas. copyFrom copies every public field but not the two cached coordinates.
 */
package com.quaviza.render;

import android.graphics.Canvas;

public class ShapeTransform {
   public float x = 0.0F;
   public float y = 0.0F;
   public float translateX = 0.0F;
   public float translateY = 0.0F;
   public float height = 0.0F;
   public float width = 0.0F;
   public boolean flipX = false;
   public boolean flipY = false;
   public float rotation = 0.0F;
   public float originX = 0.0F;
   public float originY = 0.0F;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   private float cachedX = -1.0F;
   private float cachedY = -1.0F;

   public void copyFrom(ShapeTransform src) {
      this.x = src.x;
      this.y = src.y;
      this.translateX = src.translateX;
      this.translateY = src.translateY;
      this.height = src.height;
      this.width = src.width;
      this.flipX = src.flipX;
      this.flipY = src.flipY;
      this.rotation = src.rotation;
      this.originX = src.originX;
      this.originY = src.originY;
      this.scaleX = src.scaleX;
      this.scaleY = src.scaleY;
   }

   public void draw(Canvas canvas) {
      // Content goes through these steps in reverse order: shifted by -origin*scale, flipped,
      // rotated about the centre of the width-by-height box, then translated. The canvas is not
      // saved here; both renderers save before calling and restore afterwards.
      canvas.translate(this.translateX, this.translateY);
      if (this.rotation != 0.0F) {
         canvas.rotate(this.rotation, this.width / 2.0F, this.height / 2.0F);
      }

      if (this.flipX) {
         // Translating then scaling by -1 maps x to width - x, mirroring within the same box.
         canvas.translate(this.width, 0.0F);
         canvas.scale(-1.0F, 1.0F);
      }

      if (this.flipY) {
         canvas.translate(0.0F, this.height);
         canvas.scale(1.0F, -1.0F);
      }

      // scaleX and scaleY only scale this offset; the canvas itself is not scaled. originX 10 with
      // scaleX 2 shifts left by 20.
      canvas.translate(-(this.originX * this.scaleX), -(this.originY * this.scaleY));
   }
}
