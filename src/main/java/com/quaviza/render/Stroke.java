/*
 * Describes a line's width, cap, join, dash, compound, end and colour settings and turns them into
 * Android stroke paints. createPaint builds the main paint with dash and compound path effects,
 * and strokePath, strokeItem and strokeRect draw with it inside a canvas save and restore,
 * swallowing exceptions. Line ends go through StrokeSpec with a plain paint that has no path
 * effects. Without an enabled colour no paint is produced and nothing is drawn.
 */
package com.quaviza.render;

import android.graphics.ComposePathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.quaviza.geometry2.StrokeSpec;
import com.quaviza.graphics.FilterCanvas;

public final class Stroke {
   /**
    * Drawn at the item's start point; null means no start end.
    */
   public StrokeSpec headEnd = null;
   /**
    * Drawn at the item's end point; null means no tail end.
    */
   public StrokeSpec tailEnd = null;
   /**
    * Dash intervals and compound bands are measured in multiples of this width.
    */
   public float width = 1.0F;
   public Paint.Cap cap;
   /**
    * When several join flags are set, later checks in createPaint win, so miter overrides bevel
    * and bevel overrides round.
    */
   public boolean roundJoin;
   public boolean bevelJoin;
   public boolean miterJoin;
   /**
    * Applied only together with the miter join.
    */
   public float miterLimit;
   public String dashType;
   public BorderStyle strokeColor;
   private Paint cachedPaint;
   public String compoundType;
   private float phase;
   private DashStyle dashPattern;

   public Stroke() {
      this.cap = Paint.Cap.BUTT;
      this.roundJoin = false;
      this.bevelJoin = false;
      this.miterJoin = false;
      this.miterLimit = 1.0F;
      this.dashType = null;
      this.strokeColor = null;
      this.cachedPaint = null;
      this.compoundType = null;
      this.phase = 0.0F;
   }

   public final Paint createPaint() {
      // A cached paint, when present, is returned as it is, and none of the settings below are
      // applied.
      if (this.cachedPaint != null) {
         return this.cachedPaint;
      }

      Paint paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);
      paint.setStrokeWidth(this.width);
      paint.setStrokeCap(this.cap);
      if (this.roundJoin) {
         paint.setStrokeJoin(Paint.Join.ROUND);
      }

      if (this.bevelJoin) {
         paint.setStrokeJoin(Paint.Join.BEVEL);
      }

      if (this.miterJoin) {
         paint.setStrokeJoin(Paint.Join.MITER);
         paint.setStrokeMiter(this.miterLimit);
      }

      PathEffect dashEffect;
      // Names match ignoring case; interval arrays alternate on and off lengths scaled by width,
      // so "dash" at width 2 gives 6 on and 8 off, while "dot", "sysDashDot", "sysDashDotDot" and
      // unknown names give no dash effect.
      if (this.dashType != null) {
         float[] intervals;
         if (this.dashType.equalsIgnoreCase("dot")) {
            intervals = null;
         } else if (this.dashType.equalsIgnoreCase("dash")) {
            intervals = new float[]{this.width * 3.0F, this.width * 4.0F};
         } else if (this.dashType.equalsIgnoreCase("shortDash")) {
            intervals = new float[]{this.width * 1.0F, this.width * 4.0F};
         } else if (this.dashType.equalsIgnoreCase("hyphen")) {
            intervals = new float[]{this.width * 4.0F, this.width * 1.0F};
         } else if (this.dashType.equalsIgnoreCase("lgDash")) {
            intervals = new float[]{this.width * 8.0F, this.width * 3.0F};
         } else if (this.dashType.equalsIgnoreCase("dashDot")) {
            intervals = new float[]{this.width * 4.0F, this.width * 3.0F, this.width, this.width * 3.0F};
         } else if (this.dashType.equalsIgnoreCase("lgDashDot")) {
            intervals = new float[]{this.width * 8.0F, this.width * 3.0F, this.width, this.width * 3.0F};
         } else if (this.dashType.equalsIgnoreCase("shortDashDot")) {
            intervals = new float[]{this.width * 1.0F, this.width * 3.0F, this.width, this.width * 3.0F};
         } else if (this.dashType.equalsIgnoreCase("lgDashDotDot")) {
            intervals = new float[]{this.width * 8.0F, this.width * 3.0F, this.width, this.width * 3.0F, this.width, this.width * 3.0F};
         } else if (this.dashType.equalsIgnoreCase("shortDashDotDot")) {
            intervals = new float[]{this.width * 1.0F, this.width * 3.0F, this.width, this.width * 3.0F, this.width, this.width * 3.0F};
         } else if (this.dashType.equalsIgnoreCase("sysDash")) {
            intervals = new float[]{this.width * 2.0F, this.width * 2.0F};
         } else if (this.dashType.equalsIgnoreCase("sysDot")) {
            intervals = new float[]{this.width, this.width};
         } else if (this.dashType.equalsIgnoreCase("sysDashDot")) {
            intervals = null;
         } else if (this.dashType.equalsIgnoreCase("sysDashDotDot")) {
            intervals = null;
         } else {
            intervals = null;
         }

         if (intervals != null) {
            dashEffect = new DashPathEffect(intervals, 0.0F);
         } else {
            dashEffect = null;
         }
      } else {
         dashEffect = null;
      }

      // Compound lines are drawn by stamping a one-pixel-wide stripe pattern along the path
      PathDashPathEffect compoundEffect;
      if (this.compoundType != null) {
         Path stamp = new Path();
         float unit;
         // Example: "dbl" at width 6 gives unit 2, so the stamp has bands from -3 to -1 and from 1
         // to 3 across the line, each a third of the width, with a two-pixel gap between them.
         if (this.compoundType.equalsIgnoreCase("dbl")) {
            unit = this.width / 3.0F;
            float halfUnit = unit / 2.0F;
            float outerTop = -unit - halfUnit;
            float outerBottom = unit * 2.0F - halfUnit;
            stamp.moveTo(0.0F, -halfUnit);
            stamp.lineTo(0.0F, outerTop);
            stamp.lineTo(1.0F, outerTop);
            stamp.lineTo(1.0F, -halfUnit);
            stamp.moveTo(0.0F, halfUnit);
            stamp.lineTo(0.0F, outerBottom);
            stamp.lineTo(1.0F, outerBottom);
            stamp.lineTo(1.0F, halfUnit);
         } else if (this.compoundType.equalsIgnoreCase("thinThick")) {
            // For "thinThick" the unit is a fifth of the width; width 10 gives a thin band from -5
            // to -3 and a thick band from -1 to 5, together spanning the full width.
            unit = this.width / 5.0F;
            float halfUnit = unit / 2.0F;
            float doubleUnit = unit * 2.0F;
            float edge = -unit - halfUnit;
            stamp.moveTo(0.0F, edge);
            float outer = -doubleUnit - halfUnit;
            stamp.lineTo(0.0F, outer);
            stamp.lineTo(1.0F, outer);
            stamp.lineTo(1.0F, edge);
            edge = -halfUnit;
            stamp.moveTo(0.0F, edge);
            outer = doubleUnit + halfUnit;
            stamp.lineTo(0.0F, outer);
            stamp.lineTo(1.0F, outer);
            stamp.lineTo(1.0F, edge);
         } else if (this.compoundType.equalsIgnoreCase("thickThin")) {
            // "thickThin" mirrors it: at width 10 the thin band lies from 3 to 5 and the thick
            // band from -5 to 1.
            unit = this.width / 5.0F;
            float halfUnit = unit / 2.0F;
            float doubleUnit = unit * 2.0F;
            float edge = unit + halfUnit;
            stamp.moveTo(0.0F, edge);
            float outer = doubleUnit + halfUnit;
            stamp.lineTo(0.0F, outer);
            stamp.lineTo(1.0F, outer);
            stamp.lineTo(1.0F, edge);
            stamp.moveTo(0.0F, halfUnit);
            outer = -doubleUnit - halfUnit;
            stamp.lineTo(0.0F, outer);
            stamp.lineTo(1.0F, outer);
            stamp.lineTo(1.0F, halfUnit);
         } else if (this.compoundType.equalsIgnoreCase("tri")) {
            // For "tri" the unit is a sixth of the width; at width 6 the bands lie from 2 to 3, -1
            // to 1 and -3 to -2.
            unit = this.width / 6.0F;
            float doubleUnit = unit * 2.0F;
            float tripleUnit = unit * 3.0F;
            stamp.moveTo(0.0F, doubleUnit);
            stamp.lineTo(0.0F, tripleUnit);
            stamp.lineTo(1.0F, tripleUnit);
            stamp.lineTo(1.0F, doubleUnit);
            stamp.moveTo(0.0F, unit);
            stamp.lineTo(0.0F, -unit);
            stamp.lineTo(1.0F, -unit);
            stamp.lineTo(1.0F, unit);
            stamp.moveTo(0.0F, -doubleUnit);
            stamp.lineTo(0.0F, -tripleUnit);
            stamp.lineTo(1.0F, -tripleUnit);
            stamp.lineTo(1.0F, -doubleUnit);
         } else {
            stamp = null;
         }

         if (stamp != null) {
            // The stamp is repeated every pixel with MORPH so it bends with the path, and the
            // one-pixel advance matches its one-pixel width, giving continuous stripes.
            compoundEffect = new PathDashPathEffect(stamp, 1.0F, 0.0F, PathDashPathEffect.Style.MORPH);
         } else {
            compoundEffect = null;
         }
      } else {
         compoundEffect = null;
      }

      // ComposePathEffect applies its inner dash first and then stamps the compound bands on the
      // dashed result; with only one effect, that one is used alone.
      if (compoundEffect != null && dashEffect != null) {
         dashEffect = new ComposePathEffect(compoundEffect, dashEffect);
      } else if (dashEffect == null) {
         dashEffect = compoundEffect;
      }

      if (dashEffect != null) {
         paint.setPathEffect(dashEffect);
      }

      // The colour is checked last: the fully built paint is discarded when the colour is missing
      // or disabled, and callers then draw nothing.
      if (this.strokeColor != null && this.strokeColor.enabled) {
         paint.setColor(this.strokeColor.color);
         return paint;
      } else {
         return null;
      }
   }

   /**
    * Same width, cap, join and colour as createPaint but no path effects, so line ends are drawn
    * solid even on dashed or compound lines.
    */
   private Paint createBasicPaint() {
      Paint paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);
      paint.setStrokeWidth(this.width);
      paint.setStrokeCap(this.cap);
      if (this.roundJoin) {
         paint.setStrokeJoin(Paint.Join.ROUND);
      }

      if (this.bevelJoin) {
         paint.setStrokeJoin(Paint.Join.BEVEL);
      }

      if (this.miterJoin) {
         paint.setStrokeJoin(Paint.Join.MITER);
         paint.setStrokeMiter(this.miterLimit);
      }

      if (this.strokeColor != null && this.strokeColor.enabled) {
         paint.setColor(this.strokeColor.color);
         return paint;
      } else {
         return null;
      }
   }

   public final void strokePath(FilterCanvas canvas, Path path) {
      canvas.save();

      try {
         Paint paint = this.createPaint();
         if (paint != null) {
            // A set dash style replaces whatever dash or compound effect createPaint attached.
            if (this.dashPattern != null) {
               paint.setPathEffect(new DashPathEffect(this.dashPattern.pattern, 0.0F));
            }

            canvas.drawPath(path, paint);
         }
      } catch (Exception ignored) {
      }

      canvas.restore();
   }

   /**
    * Ends are drawn only when the main paint exists; each end with a non-null point gets a fresh
    * plain paint, even when the item has no path.
    */
   public final void strokeItem(FilterCanvas canvas, ShapePath item) {
      if (item == null) {
         return;
      }

      canvas.save();

      try {
         Paint paint = this.createPaint();
         if (paint != null) {
            Path path = item.getPath();
            if (path != null) {
               canvas.drawPath(path, paint);
            }

            if (this.headEnd != null && item.startPoint != null) {
               Paint endPaint = this.createBasicPaint();
               this.headEnd.drawHead(canvas, item.startPoint, item.startLength, endPaint);
            }

            if (this.tailEnd != null && item.endPoint != null) {
               Paint endPaint = this.createBasicPaint();
               this.tailEnd.drawHead(canvas, item.endPoint, item.endLength, endPaint);
            }
         }
      } catch (Exception ignored) {
      }

      canvas.restore();
   }

   /**
    * Draws the rectangle outline with the main paint; the dash style used by strokePath is not
    * applied here.
    */
   public final void strokeRect(FilterCanvas canvas, RectF rect) {
      canvas.save();

      try {
         Paint paint = this.createPaint();
         if (paint != null) {
            canvas.drawRect(rect, paint);
         }
      } catch (Exception ignored) {
      }

      canvas.restore();
   }

   /**
    * Calls createPaint and drops the result; a null item returns without calling it.
    */
   public final void prepareItem(ShapePath item) {
      if (item == null) {
         return;
      }

      try {
         this.createPaint();
      } catch (Exception ignored) {
      }

   }

   /**
    * Same as prepareItem but without an item; exceptions from building the paint are swallowed.
    */
   public final void warmUp() {
      try {
         this.createPaint();
      } catch (Exception ignored) {
      }

   }

   /**
    * Copies the ends and colour through their own copy methods and duplicates any cached paint
    * with Paint's copy constructor, so changing the clone's paint leaves this one intact; the dash
    * style enum is shared.
    */
   @Override
   public final Object clone() {
      Stroke copy = new Stroke();
      StrokeSpec head;
      if (this.headEnd == null) {
         head = null;
      } else {
         head = this.headEnd.copy();
      }

      copy.headEnd = head;
      StrokeSpec tail;
      if (this.tailEnd == null) {
         tail = null;
      } else {
         tail = this.tailEnd.copy();
      }

      copy.tailEnd = tail;
      copy.dashPattern = this.dashPattern;
      copy.width = this.width;
      copy.cap = this.cap;
      copy.roundJoin = this.roundJoin;
      copy.bevelJoin = this.bevelJoin;
      copy.miterJoin = this.miterJoin;
      copy.miterLimit = this.miterLimit;
      copy.dashType = this.dashType;
      BorderStyle color;
      if (this.strokeColor == null) {
         color = null;
      } else {
         color = this.strokeColor.copy();
      }

      copy.strokeColor = color;
      Paint paintCopy;
      if (this.cachedPaint != null) {
         paintCopy = new Paint(this.cachedPaint);
      } else {
         paintCopy = null;
      }

      copy.cachedPaint = paintCopy;
      copy.compoundType = this.compoundType;
      copy.phase = this.phase;
      return copy;
   }
}
