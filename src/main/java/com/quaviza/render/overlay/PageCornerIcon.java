/*
 * Draws a small square marker holding a filled triangle in the bottom-right corner of a given
 * rectangle, and moves it with the owning sheet view's offset. initGeometry must run before draw,
 * because it builds the box, a larger rectangle around it and the triangle path that draw reads.
 * draw paints a white box, an accent-colored outline and then the triangle, in that order.
 */
package com.quaviza.render.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetViewController;

public final class PageCornerIcon {
   private Paint paint = new Paint();
   private Path path;
   private RectF bounds;
   private RectF hitRect;
   private SheetViewController owner;

   public PageCornerIcon(SheetViewController sheetView) {
      this.owner = sheetView;
   }

   public final void initGeometry(RectF rect) {
      this.paint.setAntiAlias(true);
      // Side of the square box: at most 16 and never larger than the rect's shorter side; e.g. a
      // 100x50 rect gives 16, a 10x50 rect gives 10.
      float size = Math.min(16.0F, Math.min(rect.width(), rect.height()));
      this.bounds = new RectF(rect.right - size - 0.5F, rect.bottom - size - 0.5F, rect.right - 0.5F, rect.bottom - 0.5F);
      // Extends the box by half its size to the left and up only; for rect (0, 0, 100, 50) the box
      // is (83.5, 33.5, 99.5, 49.5) and this is (75.5, 25.5, 99.5, 49.5).
      this.hitRect = new RectF(this.bounds.left - this.bounds.width() / 2.0F, this.bounds.top - this.bounds.height() / 2.0F, this.bounds.right, this.bounds.bottom);
      // small downward-pointing triangle inside the corner box
      Path path = new Path();
      this.path = path;
      path.moveTo(this.bounds.left + size / 5.0F, this.bounds.bottom - 2.0F * size / 3.0F);
      path.lineTo(this.bounds.left + 4.0F * size / 5.0F, this.bounds.bottom - 2.0F * size / 3.0F);
      path.lineTo(this.bounds.left + size / 2.0F, this.bounds.bottom - size / 4.0F);
      path.close();
   }

   public final void draw(Canvas canvas, float alpha, float prevOffsetX, float prevOffsetY) {
      try {
         canvas.save();
         // The scale is applied before the translate, so the offset shift is also multiplied by
         // alpha.
         canvas.scale(alpha, alpha);
         canvas.translate(this.owner.getOffsetX() - prevOffsetX, this.owner.getOffsetY() - prevOffsetY);
         this.paint.setStyle(Style.FILL);
         // -1 is opaque white as an ARGB int; the paint is shared by all three shapes, so style
         // and color are set again before each one.
         this.paint.setColor(-1);
         canvas.drawRect(this.bounds, this.paint);
         this.paint.setColor(SheetRenderer.accentColor);
         this.paint.setStyle(Style.STROKE);
         this.paint.setStrokeWidth(0.75F);
         canvas.drawRect(this.bounds, this.paint);
         this.paint.setColor(SheetRenderer.accentColor);
         this.paint.setStyle(Style.FILL);
         canvas.drawPath(this.path, this.paint);
      } finally {
         // Runs even if a draw call throws, so the scale and translate never leak to later users
         // of the canvas.
         canvas.restore();
      }
   }
}
