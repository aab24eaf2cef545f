/*
 * Draws a plain shape after its transform. Painter fill and stroke outline cover the frame
 * rectangle, unless a path group is set, which then draws its paths with them.
 */
package com.quaviza.render;

import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

public final class SimpleRenderer extends BaseShape {
   public Painter painter = null;
   public Stroke stroke = null;
   public PathGroup pathGroup = null;

   @Override
   public final Painter hitTest(RenderContext s) {
      // Never a hit target.
      return null;
   }

   @Override
   public final void draw(FilterCanvas canvas) {
      if (!this.hidden) {
         canvas.save();

         try {
            this.style.draw(canvas);
            RectF r = new RectF(0.0F, 0.0F, this.style.width, this.style.height);
            if (this.pathGroup == null) {
               if (this.painter != null) {
                  this.painter.drawToCanvas(canvas, r);
               }

               if (this.stroke != null) {
                  this.stroke.strokeRect(canvas, r);
               }
            } else {
               this.pathGroup.drawPaths(canvas, this.painter, this.stroke, r);
            }
         } catch (Exception ex) {
         }

         // Exceptions during drawing are dropped silently, and restore still follows.
         canvas.restore();
      }
   }
}
