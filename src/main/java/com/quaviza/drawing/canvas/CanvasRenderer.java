/*
 * Draws a stream of drawing calls onto an Android Bitmap, while a PageTransform held in canvas
 * keeps the coordinate mapping, the current pen, brush and font, and the fill rule. The bitmap is
 * made lazily by prepareCanvas on the first drawing call, so init must run before anything else,
 * and setWidth, setHeight and setScale only take effect if called before that first draw. Shape
 * calls either append geometry to the pending path while path mode is on, or paint at once: they
 * fill with the brush and then stroke with the pen, both through one shared Paint. saveState and
 * restoreState keep clones of the PageTransform on a stack, and restoring swaps the current
 * transform for a popped clone.
 */
package com.quaviza.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaviza.geometry.Size;
import com.quaviza.error.DocumentContext;
import com.quaviza.drawing.BaseRecord;
import com.quaviza.drawing.CanvasSink;
import com.quaviza.drawing.DrawCommand;
import com.quaviza.drawing.Point2;
import com.quaviza.drawing.BmpBrush;
import com.quaviza.drawing.BmpPen;
import com.quaviza.drawing.FontSpec;
import com.quaviza.drawing.ImageShape;
import com.quaviza.drawing.PageTransform;

import java.util.LinkedList;

public final class CanvasRenderer implements CanvasSink {
   /**
    * Current drawing state. restoreState replaces this object wholesale, so a reference taken
    * earlier from getCanvas can go stale.
    */
   private PageTransform canvas = null;
   private Bitmap bitmap = null;
   private Paint paint = null;
   /**
    * Raw list of PageTransform clones pushed by saveState; the last element is the most recent.
    */
   private LinkedList stateStack = new LinkedList();
   /**
    * Zero means no target was requested; prepareCanvas only scales when targetWidth is positive.
    */
   private float targetWidth = 0.0F;
   private float targetHeight = 0.0F;
   /**
    * Stays 1 until prepareCanvas computes it from the target size.
    */
   private float scale = 1.0F;
   private boolean prepared = false;
   /**
    * Pending geometry, or null when there is none; the stroke and fill methods set it back to null
    * after drawing it.
    */
   private Path path = null;
   private boolean inPath = false;

   /**
    * A zero width leaves the earlier target width in place.
    */
   public final void setScale(Bitmap bitmap, float width) {
      if (width != 0.0F) {
         this.targetWidth = width;
      }

   }

   /**
    * Must run before any other call, since canvas and paint start out null; the anti-alias and
    * bitmap-filter settings then carry over to every draw that uses the shared paint.
    */
   public final void init() {
      this.canvas = new PageTransform();
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setFilterBitmap(true);
   }

   @Override
   public final void setWidth(int width) {
      // A width of zero or less is ignored, so an earlier target stays in effect.
      if (width > 0) {
         this.targetWidth = (float)width;
      }

   }

   @Override
   public final void setHeight(int height) {
      if (height > 0) {
         this.targetHeight = (float)height;
      }

   }

   // Creates the backing bitmap once, scaled to the requested target size.
   private void prepareCanvas() {
      // The flag is set first, so later calls skip sizing even if no bitmap gets created below.
      // Example: a 1000x500 page with targetWidth 500 gives scale 0.5 and a 500x250 bitmap; adding
      // targetHeight 500 gives (0.5 + 1.0) / 2 = 0.75 and a 750x375 bitmap.
      if (!this.prepared) {
         this.prepared = true;
         int width = this.canvas.getWidth();
         int height = this.canvas.getHeight();
         int scaledWidth = width;
         int scaledHeight = height;
         if (this.targetWidth > 0.0F) {
            this.scale = this.targetWidth / (float)width;
            if (this.targetHeight > 0.0F) {
               // Average the horizontal and vertical scale factors.
               this.scale = (this.scale + this.targetHeight / (float)height) / 2.0F;
            }

            scaledWidth = (int)((float)width * this.scale);
            scaledHeight = (int)((float)height * this.scale);
         }

         // A bitmap is only created when the transform has no Canvas yet; if it already has one,
         // bitmap stays null and getBitmap returns null.
         if (this.canvas.getCanvas() == null) {
            // Math.abs keeps a negative page extent from turning into a negative bitmap size.
            this.bitmap = Bitmap.createBitmap(Math.abs(scaledWidth), Math.abs(scaledHeight), Config.ARGB_8888);
            Canvas surface = new Canvas(this.bitmap);
            // Scaling the Canvas lets every later draw keep using page units, not bitmap pixels.
            surface.scale(this.scale, this.scale);
            this.canvas.setCanvas(surface);
         }
      }

   }

   @Override
   public final Bitmap getBitmap() {
      return this.bitmap;
   }

   /**
    * Enabling always starts a fresh, empty path and drops any pending one; disabling drops it too.
    */
   public final void beginPathMode(boolean enabled) {
      if (enabled) {
         this.path = new Path();
      } else {
         this.path = null;
      }

      this.inPath = enabled;
   }

   public final void closePath() {
      if (this.path != null) {
         this.path.close();
      }
   }

   /**
    * Only the flag is cleared; the path is kept, so strokePath, fillPath or clipToPath can still
    * use it afterwards.
    */
   public final void endPathMode() {
      this.inPath = false;
   }

   /**
    * The result of applyPen is ignored, so the path is stroked with whatever the paint holds;
    * clearing it afterwards means a second call draws nothing.
    */
   public final void strokePath() {
      this.prepareCanvas();
      if (this.path == null) {
         return;
      }
      this.canvas.applyPen(this.paint);
      this.paint.setStyle(Style.STROKE);
      this.canvas.getCanvas().drawPath(this.path, this.paint);
      this.path = null;
   }

   /**
    * Fill comes before stroke so the outline stays on top of the filled area.
    */
   public final void fillAndStrokePath() {
      this.prepareCanvas();
      if (this.path == null) {
         return;
      }
      this.canvas.applyBrush(this.paint);
      this.canvas.applyFillRule(this.path);
      this.paint.setStyle(Style.FILL);
      this.canvas.getCanvas().drawPath(this.path, this.paint);
      this.canvas.applyPen(this.paint);
      this.paint.setStyle(Style.STROKE);
      this.canvas.getCanvas().drawPath(this.path, this.paint);
      this.path = null;
   }

   /**
    * The path is only drawn and cleared when a brush applies; otherwise it stays pending for a
    * later stroke.
    */
   public final void fillPath() {
      this.prepareCanvas();
      if (this.path != null) {
         if (this.canvas.applyBrush(this.paint)) {
            this.canvas.applyFillRule(this.path);
            this.paint.setStyle(Style.FILL);
            this.canvas.getCanvas().drawPath(this.path, this.paint);
            this.path = null;
         }

      }
   }

   /**
    * Example: with the bounds mapped to (0,0,100,100), the centre is (50,50) and both radii are
    * 50; start (100,50) gives 0 degrees, end (50,100) gives 90, and the sweep of 90 becomes -270.
    * An end point equal to the start gives sweep 0, which becomes -360, a full ellipse. A zero
    * radius draws nothing and leaves the anchor unchanged.
    */
   public final void drawArc2(int left, int top, int right, int bottom, int startX, int startY, int endX, int endY, boolean moveToEnd) {
      this.prepareCanvas();
      if (this.canvas.applyPen(this.paint)) {
         Rect bounds = new Rect(left, top, right, bottom);
         RectF oval = this.canvas.mapRect(bounds);
         Point2 start = this.canvas.toPoint(startX, startY);
         Point2 end = this.canvas.toPoint(endX, endY);
         double radiusX = Math.abs(oval.width()) / 2.0D;
         double radiusY = Math.abs(oval.height()) / 2.0D;
         if (!(radiusX <= 0.0D) && !(radiusY <= 0.0D)) {
            double centerX = (double)Math.min(oval.left, oval.right) + radiusX;
            double centerY = (double)Math.min(oval.top, oval.bottom) + radiusY;
            // Angles in degrees from the ellipse centre to the start and end points.
            double startAngle = Math.atan2((double)start.y - centerY, (double)start.x - centerX) * 180.0D / 3.141592653589793D;
            double sweepAngle = Math.atan2((double)end.y - centerY, (double)end.x - centerX) * 180.0D / 3.141592653589793D - startAngle;
            // GDI draws arcs counterclockwise by default.
            if (sweepAngle >= 0.0D) {
               sweepAngle -= 360.0D;
            }
            this.paint.setStyle(Style.STROKE);
            this.canvas.getCanvas().drawArc(oval, (float)startAngle, (float)sweepAngle, false, this.paint);
            if (moveToEnd) {
               this.canvas.setAnchor(end.x, end.y, (Point2)null);
            }
         }
      }
   }

   /**
    * The font is scaled by the transform but not selected; selecting it goes through drawCommand.
    */
   public final FontSpec createFont(int height, int width, int escapement, int orientation, int weight, boolean italic, boolean underline, boolean strikeOut, int charSet, int outPrecision, int clipPrecision, int quality, int pitchAndFamily, byte[] faceName, DocumentContext context) {
      FontSpec font = new FontSpec(height, width, escapement, orientation, weight, italic, underline, strikeOut, charSet, outPrecision, clipPrecision, quality, pitchAndFamily, faceName, 1025, context);
      this.canvas.transformFont(font);
      return font;
   }

   public final void drawOval2(Rect rect) {
      this.prepareCanvas();
      RectF oval = this.canvas.mapRect(rect);
      if (this.canvas.applyBrush(this.paint)) {
         this.paint.setStyle(Style.FILL);
         this.canvas.getCanvas().drawOval(oval, this.paint);
      }

      if (this.canvas.applyPen(this.paint)) {
         this.paint.setStyle(Style.STROKE);
         this.canvas.getCanvas().drawOval(oval, this.paint);
      }

   }

   /**
    * The immediate-draw branch reads the cursor before setAnchor moves it, so the segment runs
    * from the old position to (x, y).
    */
   public final void lineTo(float x, float y) {
      if (this.path != null) {
         this.path.lineTo(x, y);
      } else {
         this.drawLines(new Point2[]{new Point2(this.canvas.getCursorX(), this.canvas.getCursorY()), new Point2(x, y)});
      }

      this.canvas.setAnchor(x, y, (Point2)null);
   }

   /**
    * The path only moves in path mode, but the anchor always does, so later lineTo calls start
    * from here.
    */
   public final void moveTo(float x, float y, Point2 point) {
      if (this.inPath && this.path != null) {
         this.path.moveTo(x, y);
      }

      this.canvas.setAnchor(x, y, (Point2)null);
   }

   /**
    * The path stays pending after clipping, so it can still be stroked or filled.
    */
   public final void clipToPath() {
      this.prepareCanvas();
      if (this.path != null) {
         this.canvas.getCanvas().clipPath(this.path);
      }

   }

   /**
    * A null source returns before prepareCanvas, so it never causes the bitmap to be created.
    */
   public final void drawBitmap2(Bitmap source, Rect sourceRect, RectF destRect) {
      if (source == null) {
         return;
      }
      this.prepareCanvas();
      this.canvas.getCanvas().drawBitmap(source, sourceRect, destRect, this.paint);
   }

   /**
    * An empty array does nothing, not even prepare the bitmap. The points form one closed subpath
    * that is either appended to the pending path or filled with the brush and then stroked with
    * the pen.
    */
   public final void drawPolygon(Point2[] points) {
      if (points.length > 0) {
         this.prepareCanvas();
         Path polygon;
         (polygon = new Path()).moveTo(points[0].x, points[0].y);

         for(int index = 1; index < points.length; ++index) {
            polygon.lineTo(points[index].x, points[index].y);
         }

         polygon.close();
         if (this.inPath) {
            if (this.path != null) {
               this.path.addPath(polygon);
            }
         } else {
            if (this.canvas.applyBrush(this.paint)) {
               this.canvas.applyFillRule(polygon);
               this.paint.setStyle(Style.FILL);
               this.canvas.getCanvas().drawPath(polygon, this.paint);
            }

            if (this.canvas.applyPen(this.paint)) {
               this.paint.setStyle(Style.STROKE);
               this.canvas.getCanvas().drawPath(polygon, this.paint);
            }
         }

      }
   }

   /**
    * Points are only appended as lines from the path's current point; nothing is drawn, and the
    * call is ignored when there is no path.
    */
   public final void lineToPoints(Point2[] points) {
      if (points.length > 0) {
         this.prepareCanvas();
         if (this.path == null) {
            return;
         }

         for(int index = 0; index < points.length; ++index) {
            this.path.lineTo(points[index].x, points[index].y);
         }

      }
   }

   /**
    * In path mode even the first point is a lineTo, joining it to the path's current point. Drawn
    * at once, n points give n-1 segments, so a single point draws nothing.
    */
   public final void drawLines(Point2[] points) {
      if (points.length > 0) {
         this.prepareCanvas();
         if (this.inPath) {
            if (this.path != null) {
               for(int index = 0; index < points.length; ++index) {
                  this.path.lineTo(points[index].x, points[index].y);
               }
            }
         } else if (this.canvas.applyPen(this.paint)) {
            this.paint.setStyle(Style.STROKE);

            for(int index = 0; index < points.length - 1; ++index) {
               this.canvas.getCanvas().drawLine(points[index].x, points[index].y, points[index + 1].x, points[index + 1].y, this.paint);
            }
         }

      }
   }

   /**
    * Each count is the number of points in one polyline. Example: counts {3,2} with 5 points gives
    * moveTo p0, lineTo p1, p2, then moveTo p3, lineTo p4. A count of 0 or 1 still uses up one
    * point as a moveTo, and the walk stops when the points run out.
    */
   public final void drawPolyPolyline(int[] counts, Point2[] points) {
      this.prepareCanvas();
      Path polylines = new Path();

      int pointIndex = 0;

      for(int polyIndex = 0; polyIndex < counts.length && pointIndex < points.length; ++polyIndex) {
         polylines.moveTo(points[pointIndex].x, points[pointIndex].y);

         ++pointIndex;
         for(int count = 1; count < counts[polyIndex] && pointIndex < points.length; ++count) {
            polylines.lineTo(points[pointIndex].x, points[pointIndex].y);
            ++pointIndex;
         }
      }

      if (this.inPath) {
         if (this.path != null) {
            this.path.addPath(polylines);
         }
      } else if (this.canvas.applyPen(this.paint)) {
         this.paint.setStyle(Style.STROKE);
         this.canvas.getCanvas().drawPath(polylines, this.paint);
      }

   }

   /**
    * Points come in groups of control1, control2 and end, starting from the path's current point;
    * one or two trailing points are ignored.
    */
   public final void cubicCurveTo(Point2[] points) {
      this.prepareCanvas();
      if (this.path == null) {
         return;
      }

      for(int index = 0; index + 2 < points.length; index += 3) {
         Point2 control1 = points[index];
         Point2 control2 = points[index + 1];
         Point2 end = points[index + 2];
         this.path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
      }

   }

   /**
    * The first point is the start and each later group of three adds a curve: 7 points give two
    * curves, and 5 points give one with the last point ignored.
    */
   public final void drawCubicBeziers(Point2[] points) {
      this.prepareCanvas();
      Path curve = new Path();
      if (points.length > 0) {
         curve.moveTo(points[0].x, points[0].y);
      }

      for(int index = 1; index + 2 < points.length; index += 3) {
         Point2 control1 = points[index];
         Point2 control2 = points[index + 1];
         Point2 end = points[index + 2];
         curve.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
      }

      if (this.inPath) {
         if (this.path != null) {
            this.path.addPath(curve);
         }
      } else {
         if (this.canvas.applyBrush(this.paint)) {
            this.canvas.applyFillRule(curve);
            this.paint.setStyle(Style.FILL);
            this.canvas.getCanvas().drawPath(curve, this.paint);
         }

         if (this.canvas.applyPen(this.paint)) {
            this.paint.setStyle(Style.STROKE);
            this.canvas.getCanvas().drawPath(curve, this.paint);
         }
      }

   }

   /**
    * Same walk over counts and points as drawPolyPolyline, but each subpath is closed, and the
    * transform's fill rule decides how overlapping polygons fill.
    */
   public final void fillPolyPolygon(int[] counts, Point2[] points) {
      this.prepareCanvas();
      Path polygons = new Path();

      int pointIndex = 0;

      for(int polyIndex = 0; polyIndex < counts.length && pointIndex < points.length; ++polyIndex) {
         polygons.moveTo(points[pointIndex].x, points[pointIndex].y);

         ++pointIndex;
         for(int count = 1; count < counts[polyIndex] && pointIndex < points.length; ++count) {
            polygons.lineTo(points[pointIndex].x, points[pointIndex].y);
            ++pointIndex;
         }
         polygons.close();
      }

      if (this.inPath) {
         if (this.path != null) {
            this.path.addPath(polygons);
         }
      } else {
         if (this.canvas.applyBrush(this.paint)) {
            this.canvas.applyFillRule(polygons);
            this.paint.setStyle(Style.FILL);
            this.canvas.getCanvas().drawPath(polygons, this.paint);
         }

         if (this.canvas.applyPen(this.paint)) {
            this.paint.setStyle(Style.STROKE);
            this.canvas.getCanvas().drawPath(polygons, this.paint);
         }
      }

   }

   /**
    * The rectangle is drawn as given, with no mapRect call, unlike drawOval2.
    */
   public final void drawRect2(RectF rect) {
      this.prepareCanvas();
      if (this.canvas.applyBrush(this.paint)) {
         this.paint.setStyle(Style.FILL);
         this.canvas.getCanvas().drawRect(rect, this.paint);
      }

      if (this.canvas.applyPen(this.paint)) {
         this.paint.setStyle(Style.STROKE);
         this.canvas.getCanvas().drawRect(rect, this.paint);
      }

   }

   /**
    * One radius is used for both corner axes.
    */
   public final void drawRoundRect2(RectF rect, float radius) {
      this.prepareCanvas();
      this.canvas.applyPen(this.paint);
      this.paint.setStyle(Style.STROKE);
      if (this.canvas.applyBrush(this.paint)) {
         this.paint.setStyle(Style.FILL);
         this.canvas.getCanvas().drawRoundRect(rect, radius, radius, this.paint);
      }

      if (this.canvas.applyPen(this.paint)) {
         this.paint.setStyle(Style.STROKE);
         this.canvas.getCanvas().drawRoundRect(rect, radius, radius, this.paint);
      }

   }

   /**
    * The clone is pushed while the current transform stays in use, so later changes don't affect
    * the saved copy.
    */
   public final void saveState() {
      this.prepareCanvas();
      PageTransform state;
      (state = (PageTransform)this.canvas.clone()).saveState();
      this.stateStack.add(state);
   }

   // A negative count pops that many saved states; the last one popped becomes current.
   public final void restoreState(int count) {
      // Nothing happens for a count of zero or more, an empty stack, or a count deeper than the
      // stack.
      if (this.stateStack.size() != 0 && count < 0) {
         if (this.stateStack.size() < Math.abs(count)) {
            return;
         }

         PageTransform state;
         // Example: with stack [A, B, C] and count -2, C is popped (count becomes -1), then B
         // (count becomes 0, so the loop ends); B becomes current and A stays on the stack.
         do {
            state = (PageTransform)this.stateStack.removeLast();
            state.release();
         } while(++count < 0);

         if (state != null) {
            this.canvas = state;
         }
      }
   }

   /**
    * Brush and image shape are mutually exclusive, so setting one clears the other; an unwrapped
    * WrapperCommand sets the brush without clearing the shape. Other command types are ignored.
    */
   public final void drawCommand(DrawCommand command) {
      if (command instanceof BmpBrush) {
         this.canvas.setBrush((BmpBrush)command);
         this.canvas.setShape((ImageShape)null);
      } else if (command instanceof ImageShape) {
         this.canvas.setShape((ImageShape)command);
         this.canvas.setBrush((BmpBrush)null);
      } else if (command instanceof FontSpec) {
         this.canvas.setFont((FontSpec)command);
      } else if (command instanceof BmpPen) {
         this.canvas.setPen((BmpPen)command);
      } else if (command instanceof WrapperCommand) {
         this.canvas.setBrush(((WrapperCommand)command).unwrap());
      }

   }

   /**
    * These setters only change the current transform, so they apply from the next draw on and are
    * captured by saveState.
    */
   public final void setStrokeCap(int value) {
      this.canvas.setStrokeCap(value);
   }

   public final void setStrokeJoin(int value) {
      this.canvas.setStrokeJoin(value);
   }

   public final void setPolyFillMode(int value) {
      this.canvas.setFillRule(value);
   }

   public final void setAlignment(int value) {
      this.canvas.setTextAlign(value);
   }

   public final void setTextColor(int color) {
      this.canvas.setTextColor(color);
   }

   public final void setViewportOrg(int x, int y) {
      this.canvas.setOffset(x, y, null);
   }

   public final void setViewportExt(int x, int y) {
      this.canvas.setViewSize(x, y, null);
   }

   public final void setWindowExt(int x, int y, Size size) {
      this.canvas.setPageSize(x, y, (Size)null);
   }

   public final void setWindowOrg(int x, int y, Point2 point) {
      this.canvas.setOrigin(x, y, (Point2)null);
   }

   /**
    * The bitmap is prepared first so the record draws onto a transform that has a live Canvas.
    */
   public final void paintWith(BaseRecord record) {
      this.prepareCanvas();
      record.draw(this.canvas, this.paint);
   }

   public final PageTransform getCanvas() {
      return this.canvas;
   }

   /**
    * A fresh Paint is used so the shared paint's pen and brush settings are left untouched. Its
    * colour comes from the current brush if there is one, else from the argument, and it is always
    * drawn fully opaque.
    */
   public final void fillRect(RectF rect, int color) {
      this.prepareCanvas();
      BmpBrush brush = this.canvas.getBrush();
      Paint fillPaint;
      (fillPaint = new Paint()).setColor(brush != null ? brush.getColor() : color);
      fillPaint.setAlpha(255);
      fillPaint.setStyle(Style.FILL_AND_STROKE);
      fillPaint.setAntiAlias(true);
      this.canvas.getCanvas().drawRect(rect, fillPaint);
   }
}
