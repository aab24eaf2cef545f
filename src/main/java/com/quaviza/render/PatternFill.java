/*
 * Fills rectangles and paths with a paint that PaintFactory builds from the pattern type, the two
 * colours and the density of the document context. Any exception during a draw is swallowed and
 * nothing is drawn.
 */
package com.quaviza.render;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.error.DocumentContext;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.graphics.PaintFactory;

/**
 * Builds a new paint from PaintFactory on every draw, so changes to type or colours show
 * at once.
 */
public final class PatternFill extends Painter {
   public int bgColor = 0;
   public int fgColor = 0;
   /**
    * Passed unchanged to PaintFactory; starts at -1.
    */
   public int type = -1;
   private DocumentContext provider;

   public PatternFill(DocumentContext provider) {
      this.provider = provider;
   }

   @Override
   public final void drawToCanvas(FilterCanvas canvas, RectF bounds) {
      try {
         canvas.drawRect(bounds, PaintFactory.create(this.type, this.bgColor, this.fgColor, this.provider.getDensity()));
      } catch (Exception ignored) {
      }

   }

   @Override
   public final void drawPath(FilterCanvas canvas, RectF bounds, Path path) {
      try {
         canvas.drawPath(path, PaintFactory.create(this.type, this.bgColor, this.fgColor, this.provider.getDensity()));
      } catch (Exception ignored) {
      }

   }

   /**
    * Unlike the other draw methods, this one applies alpha: the colour filter from
    * createColorFilter is set only when it is non-null, and otherwise the factory paint is drawn
    * as it is.
    */
   @Override
   public final void drawPathWithFilter(FilterCanvas canvas, RectF bounds, Path path, int alpha) {
      try {
         Paint paint = PaintFactory.create(this.type, this.bgColor, this.fgColor, this.provider.getDensity());
         ColorFilter filter = this.createColorFilter(alpha, (ColorMatrixColorFilter)null);
         if (filter != null) {
            paint.setColorFilter(filter);
         }

         canvas.drawPath(path, paint);
      } catch (Exception ignored) {
      }

   }
}
