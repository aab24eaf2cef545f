/*
 * Turns a list of colour stops into a linear or radial shader and fills rectangles, paths or an
 * offscreen bitmap with it. getPaint builds one anti-aliased fill paint from createShader and the
 * colour filter and caches it, and every draw method reuses that paint, so the bounds, alpha and
 * filter of the first successful call fix it for later calls. createInput and drawWithCallback
 * route drawing through the shared effects object, rendering the paths to a bitmap first when a
 * soft edge is requested.
 */
package com.quaviza.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.quaviza.effect.RenderInput;
import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.List;

public final class GradientFill extends Painter {
   private String label = null;
   private String tag = null;
   /**
    * Each entry is read as a LayerOrder: its color becomes a shader colour and its layer the
    * matching position along the gradient.
    */
   public List stops = new ArrayList();
   /**
    * Null or empty selects a linear gradient along angle; "rect" selects a radial gradient from
    * the focus corners; any other value selects a radial gradient from the focus insets.
    */
   public String gradientType;
   /**
    * Radians; the default quarter turn gives a top-to-bottom gradient, as traced in the second
    * branch below.
    */
   public float angle = 1.5707964F;
   /**
    * Read only by the radial types, as fractions of the bounds' width and height.
    */
   public RectF focus = null;
   private Paint paint = null;

   public GradientFill() {
   }

   public final Shader createShader(RectF bounds) {
      // With no stops there is no shader and null is returned.
      if (this.stops != null && this.stops.size() != 0) {
         if (TextUtils.isEmpty(this.gradientType)) {
            int[] colors = new int[this.stops.size()];
            float[] positions = new float[this.stops.size()];

            for (int i = 0; i < this.stops.size(); ++i) {
               colors[i] = ((LayerOrder)this.stops.get(i)).color;
               positions[i] = ((LayerOrder)this.stops.get(i)).layer;
            }

            float left = bounds.left;
            float top = bounds.top;
            float width = bounds.width();
            float height = bounds.height();
            double startX;
            double startY;
            double endX;
            double endY;
            // Each branch handles one quadrant of the angle and projects the gradient line onto the bounds
            if (0.0F <= this.angle && this.angle < Math.PI / 2.0) {
               // Example: angle 0 gives sin 0 and cos 1, so the line runs from (left, top) to
               // (left + width, top), a left-to-right gradient along the top edge.
               double sin = Math.sin(this.angle);
               double cos = Math.cos(this.angle);
               startX = left + width * sin * sin;
               startY = top - width * cos * sin;
               endX = (double)(left + width) + cos * height * sin;
               endY = top + height * sin * sin;
            } else if (Math.PI / 2.0 <= this.angle && this.angle < Math.PI) {
               // Example: the default quarter turn gives sin 1 and cos about 0, so run is about 0
               // and the line runs from (left, top) straight down to (left, top + height).
               double sin = Math.sin(Math.PI - this.angle);
               double cos = Math.cos(Math.PI - this.angle);
               double run = width * cos;
               startX = run * cos + left;
               startY = top - run * sin;
               endY = top + height * sin * sin;
               endX = left - cos * height * sin;
            } else if (Math.PI <= this.angle && this.angle < 4.71238898038469) {
               double sin = Math.sin(this.angle);
               double cos = Math.cos(this.angle);
               endX = width * sin * sin + left;
               startX = cos * height * sin + (double)(left + width);
               startY = top + height * sin * sin;
               endY = top - width * cos * sin;
            } else {
               // Negative angles fail all three range tests and land here, along with the last
               // quarter of the turn.
               double sin = Math.sin(Math.PI * 2.0 - this.angle);
               double cos = Math.cos(Math.PI * 2.0 - this.angle);
               double run = width * cos;
               endX = left + run * cos;
               startX = left - cos * height * sin;
               startY = height * sin * sin + top;
               endY = top - run * sin;
            }

            RectF line = new RectF();
            // The RectF only carries the two end points; CLAMP repeats the end colours beyond
            // them.
            line.set((float)startX, (float)startY, (float)endX, (float)endY);
            return new LinearGradient(line.left, line.top, line.right, line.bottom, colors, positions, Shader.TileMode.CLAMP);
         } else {
            int[] colors = new int[this.stops.size()];
            float[] positions = new float[this.stops.size()];

            for (int i = 0; i < this.stops.size(); ++i) {
               colors[i] = ((LayerOrder)this.stops.get(i)).color;
               positions[i] = ((LayerOrder)this.stops.get(i)).layer;
            }

            if (this.gradientType.equalsIgnoreCase("rect")) {
               // Focus fractions are scaled by the bounds' size but not offset by bounds.left or
               // bounds.top, so the centre is relative to the origin.
               float focusLeft = this.focus.left * bounds.width();
               float focusRight = this.focus.right * bounds.width();
               float focusTop = this.focus.top * bounds.height();
               float focusBottom = this.focus.bottom * bounds.height();
               float centerX;
               // When the left fraction exceeds the right, the centre x is their scaled difference
               // rather than the left edge; the y axis follows the same rule.
               if (focusLeft > focusRight) {
                  centerX = focusLeft - focusRight;
               } else {
                  centerX = focusLeft;
               }

               float centerY;
               if (focusTop > focusBottom) {
                  centerY = focusTop - focusBottom;
               } else {
                  centerY = focusTop;
               }

               float dx = focusRight - focusLeft;
               float dy = focusBottom - focusTop;
               // The radius is the diagonal between the scaled focus corners; focus (0.5, 0.5,
               // 0.5, 0.5) on 200 by 100 bounds gives centre (100, 50) and distance 0, so the
               // larger side, 200, is used.
               float distance = (float)Math.sqrt(Math.pow((double)dx, 2.0D) + Math.pow((double)dy, 2.0D));
               float radius = distance;
               if (distance == 0.0F) {
                  if (bounds.width() > bounds.height()) {
                     radius = bounds.width();
                  } else {
                     radius = bounds.height();
                  }
               }

               return new RadialGradient(centerX, centerY, radius, colors, positions, Shader.TileMode.CLAMP);
            } else {
               // Insets are measured from each edge: left and top from the fractions, right and
               // bottom from one minus them.
               float insetLeft = this.focus.left * bounds.width();
               float insetRight = (1.0F - this.focus.right) * bounds.width();
               float insetTop = this.focus.top * bounds.height();
               float insetBottom = (1.0F - this.focus.bottom) * bounds.height();
               // Example: focus (0.5, 0.5, 0.5, 0.5) on 200 by 100 bounds gives insets 100, 100,
               // 50 and 50, so the centre is (100, 50) and the radius is the larger coordinate,
               // 100.
               float centerX = (insetLeft + insetRight) / 2.0F;
               float centerY = (insetTop + insetBottom) / 2.0F;
               float radius = Math.abs(Math.max(centerX, centerY));
               return new RadialGradient(centerX, centerY, radius, colors, positions, Shader.TileMode.CLAMP);
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Builds the paint only when there are stops and none is cached; otherwise the cached paint,
    * possibly null, comes back unchanged, and bounds, alpha and filter are ignored.
    */
   @Override
   public final Paint getPaint(RectF bounds, int alpha, ColorMatrixColorFilter filter) {
      if (this.stops != null && this.stops.size() != 0 && this.paint == null) {
         try {
            this.paint = new Paint();
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setAntiAlias(true);
            Shader shader = this.createShader(bounds);
            this.paint.setShader(shader);
            ColorFilter colorFilter = this.createColorFilter(alpha, filter);
            this.paint.setColorFilter(colorFilter);
            return this.paint;
         } catch (Throwable error) {
            // Any failure clears the cache and returns null, so the next call tries to build the
            // paint again.
            this.paint = null;
            error.printStackTrace();
            return this.paint;
         }
      } else {
         return this.paint;
      }
   }

   @Override
   public final Bitmap renderBitmap(FilterCanvas canvas, RectF bounds) {
      Paint fillPaint = this.getPaint(bounds, 0, (ColorMatrixColorFilter)null);
      // The bitmap is sized by truncating the bounds to whole pixels, while the rectangle is drawn
      // at the bounds' own coordinates, so a non-zero left or top shifts the fill inside the
      // bitmap.
      Bitmap bitmap = Bitmap.createBitmap((int)bounds.width(), (int)bounds.height(), Bitmap.Config.ARGB_8888);
      Canvas bitmapCanvas = new Canvas(bitmap);
      bitmapCanvas.drawRect(bounds, fillPaint);
      return bitmap;
   }

   /**
    * Returns null for a null list; otherwise returns one bounds-sized bitmap in which every item
    * that has a path and a mode other than MODE_NONE is filled in list order.
    */
   @Override
   protected final Bitmap renderList(FilterCanvas canvas, RectF bounds, List paths) {
      Bitmap bitmap = null;
      if (paths != null) {
         bitmap = Bitmap.createBitmap((int)bounds.width(), (int)bounds.height(), Bitmap.Config.ARGB_8888);
         Canvas bitmapCanvas = new Canvas(bitmap);

         for (ShapePath item : (List<ShapePath>)paths) {
            Path path = item.getPath();
            if (path != null && item.getModeIndex() != ShapePath.MODE_NONE) {
               bitmapCanvas.drawPath(path, this.getPaint(bounds, 0, (ColorMatrixColorFilter)null));
            }
         }
      }

      return bitmap;
   }

   /**
    * Packs the draw into a RenderInput for the effects pipeline; a bitmap is rendered and passed
    * through applySoftEdge only when the effects ask for a soft edge, and alpha is scaled from
    * 0–255 to 0–1, so 128 becomes about 0.502.
    */
   @Override
   protected final RenderInput createInput(FilterCanvas canvas, RectF bounds, List paths) {
      RenderInput frame = new RenderInput();
      Bitmap bitmap;
      if (this.effects != null && this.effects.hasSoftEdge()) {
         Bitmap source = this.renderList(canvas, bounds, paths);
         bitmap = this.effects.applySoftEdge(source);
      } else {
         bitmap = null;
      }

      frame.setBitmap(bitmap);
      frame.setBounds(bounds);
      frame.setAlpha((float)this.getAlpha() / 255.0F);
      frame.setDest(bounds);
      frame.setChildren(paths);
      frame.setSource(this);
      return frame;
   }

   /**
    * Draws nothing without effects; otherwise effects.render handles the frame, and a soft-edge
    * bitmap is then drawn at the canvas origin.
    */
   @Override
   public final void drawWithCallback(FilterCanvas canvas, RectF bounds, List paths) {
      try {
         if (this.effects != null) {
            RenderInput frame = this.createInput(canvas, bounds, paths);
            this.effects.render(canvas, frame);
            if (this.effects.hasSoftEdge() && frame.getBitmap() != null) {
               Paint bitmapPaint = new Paint();
               bitmapPaint.setStyle(Paint.Style.FILL);
               bitmapPaint.setAntiAlias(true);
               canvas.drawBitmap(frame.getBitmap(), 0.0F, 0.0F, bitmapPaint);
            }
         }
      } catch (Exception ignored) {
      }

   }

   @Override
   public final void drawToCanvas(FilterCanvas canvas, RectF bounds) {
      try {
         canvas.drawRect(bounds, this.getPaint(bounds, 0, (ColorMatrixColorFilter)null));
      } catch (Exception ignored) {
      }

   }

   @Override
   public final void drawPath(FilterCanvas canvas, RectF bounds, Path path) {
      try {
         canvas.drawPath(path, this.getPaint(bounds, 0, (ColorMatrixColorFilter)null));
      } catch (Exception ignored) {
      }

   }

   /**
    * The alpha only reaches the paint if this call is the one that first builds it.
    */
   @Override
   public final void drawPathWithFilter(FilterCanvas canvas, RectF bounds, Path path, int alpha) {
      try {
         canvas.drawPath(path, this.getPaint(bounds, alpha, (ColorMatrixColorFilter)null));
      } catch (Exception ignored) {
      }

   }
}
