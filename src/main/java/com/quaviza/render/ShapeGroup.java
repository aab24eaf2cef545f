/*
 * Groups child shapes, draws them in insertion order after the group's style inside one canvas
 * save and restore, and answers hit tests from its fill.
 */
package com.quaviza.render;

import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.List;

public class ShapeGroup extends BaseShape {
   protected List children = new ArrayList();
   public Painter fill = null;
   protected Stroke strokeStyle = null;

   public ShapeGroup() {
   }

   /**
    * A fill flagged delegateHit passes the test to the parent when there is one; no fill gives
    * null.
    */
   @Override
   public final Painter hitTest(RenderContext context) {
      if (this.fill != null) {
         return this.fill.delegateHit && this.parent != null ? this.parent.hitTest(context) : this.fill;
      } else {
         return null;
      }
   }

   @Override
   public void draw(FilterCanvas canvas) {
      if (this.hidden) {
         return;
      }

      canvas.save();

      // An exception from the style or any child skips the remaining children, but restore still
      // runs and keeps the canvas stack balanced.
      try {
         this.style.draw(canvas);

         for(int i = 0; i < this.children.size(); ++i) {
            ((BaseShape)this.children.get(i)).draw(canvas);
         }
      } catch (Exception ignored) {
      }

      canvas.restore();
   }

   /**
    * Null is ignored; setting parent lets hit tests climb to this group.
    */
   public final void addChild(BaseShape child) {
      if (child != null) {
         child.parent = this;
         this.children.add(child);
      }

   }

   @Override
   public final void attach(Painter painter) {
      this.fill = painter;
   }
}
