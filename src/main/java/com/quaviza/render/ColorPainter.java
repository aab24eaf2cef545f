/*
 * Fills areas with one ARGB color: as a plain rectangle, as path fills, or as a bitmap handed to
 * the effects pipeline when soft edges are on. Each draw gets its Paint from obtainPaint, which
 * reuses one of two cached Paint objects, so a Paint is valid only until the next call. Drawing
 * methods swallow any exception, so a failed draw leaves the canvas as it was drawn up to that
 * point.
 */
package com.quaviza.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.effect.RenderInput;
import com.quaviza.graphics.FilterCanvas;

import java.util.List;

public final class ColorPainter extends Painter {
  /**
   * Packed ARGB; its alpha byte is what getAlpha reports and what createInput scales to a 0..1
   * fraction.
   */
  private int color = 0;
  private Paint fillPaint = null;
  private Paint filterPaint = null;
  private SlideHolder shape = null;
  private ChartData effect = null;
  private SeriesData outline = null;

  public ColorPainter() {
  }

  public ColorPainter(int color) {
    this.color = color;
  }

  /**
   * Uses filterPaint when createColorFilter returns a filter for this alpha, and fillPaint
   * otherwise. Either one is reset and refilled with color, fill style and antialiasing, so
   * callers must not keep the result across calls.
   */
  private Paint obtainPaint(int alpha, FilterCanvas filter) {
    ColorFilter colorFilter;
    Paint result = null;
    colorFilter = createColorFilter(alpha, (ColorMatrixColorFilter) null);
    if (colorFilter != null) {
      if (filterPaint == null) {
        filterPaint = new Paint();
      } else {
        filterPaint.reset();
      }
      filterPaint.setStyle(Paint.Style.FILL);
      filterPaint.setAntiAlias(true);
      filterPaint.setColor(color);
      filterPaint.setColorFilter(colorFilter);
      result = filterPaint;
      
    } else if (fillPaint == null) {
      fillPaint = new Paint();
      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setAntiAlias(true);
      fillPaint.setColor(color);
      result = fillPaint;
    } else {
      fillPaint.reset();
      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setAntiAlias(true);
      fillPaint.setColor(color);
      result = fillPaint;
    }
    return result;
  }

  @Override
  public final Bitmap renderBitmap(FilterCanvas filter, RectF dst) {
    Bitmap result = null;
    Paint paint = obtainPaint(0, filter);
    // Size is dst truncated to whole pixels, e.g. 100.7 by 50.2 gives 100 by 50; a zero width or
    // height makes createBitmap throw.
    result = Bitmap.createBitmap((int) dst.width(), (int) dst.height(), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(result);
    c.drawRect(dst, paint);
    return result;
  }

  @Override
  protected final Bitmap renderList(FilterCanvas filter, RectF dst, List children) {
    Bitmap result = null;
    if (children == null) {
      return null;
    }
    result = Bitmap.createBitmap((int) dst.width(), (int) dst.height(), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(result);
    for (ShapePath draw : (List<ShapePath>) children) {
      Path path = draw.getPath();
      if (path == null) {
        continue;
      }
      // The shape's mode index doubles as the alpha passed to obtainPaint; shapes with MODE_NONE
      // are skipped and not filled.
      int alpha = draw.getModeIndex();
      if (alpha != ShapePath.MODE_NONE) {
        Paint p = obtainPaint(alpha, filter);
        c.drawPath(path, p);
      }
    }
    return result;
  }

  @Override
  protected final RenderInput createInput(FilterCanvas filter, RectF dst, List children) {
    RenderInput result = new RenderInput();
    Bitmap outBmp;
    // Only a soft-edge effect needs pixels, so the children are rasterised just in that case;
    // otherwise the input carries no bitmap.
    if (effects != null && effects.hasSoftEdge()) {
      Bitmap childrenBmp = renderList(filter, dst, children);
      outBmp = effects.applySoftEdge(childrenBmp);
    } else {
      outBmp = null;
    }
    result.setBitmap(outBmp);
    result.setBounds(dst);
    // Converts the color's alpha byte to a fraction, e.g. 0x80 gives 128 / 255 ≈ 0.502.
    result.setAlpha((Color.alpha(color) * 1.0f) / 255);
    result.setDest(dst);
    result.setChildren(children);
    result.setSource(this);
    return result;
  }

  @Override
  public final int getAlpha() {
    return Color.alpha(color);
  }

  @Override
  public final void drawToCanvas(FilterCanvas filter, RectF dst) {
    try {
      Paint paint = obtainPaint(0, filter);
      Bitmap result = null;
      // Here createInput gets no children, so renderList returns null before applySoftEdge. A
      // non-null bitmap from the input is stretched over dst; otherwise dst is filled directly.
      if (effects != null) {
        RenderInput input = createInput(filter, dst, null);
        result = input.getBitmap();
        effects.render(filter, input);
      }
      if (result != null) {
        filter.drawBitmap(result, null, dst, paint);
      } else {
        filter.drawRect(dst, paint);
      }
    } catch (Exception localThrowable) {
    }
  }

  @Override
  public final void drawWithCallback(FilterCanvas filter, RectF dst, List children) {
    try {
      if (effects != null) {
        RenderInput input = createInput(filter, dst, children);
        effects.render(filter, input);
        // The effects render first; the soft-edged bitmap is then drawn on top at the canvas
        // origin with a plain paint, and nothing is drawn when it is missing.
        if (effects.hasSoftEdge()) {
          if (input.getBitmap() == null) {
            return;
          }
          Paint fillPaint = new Paint();
          fillPaint.setStyle(Paint.Style.FILL);
          fillPaint.setAntiAlias(true);
          filter.drawBitmap(input.getBitmap(), 0.0f, 0.0f, fillPaint);
        }
      }
    } catch (Exception localThrowable) {
    }
  }

  @Override
  public final void drawPath(FilterCanvas filter, RectF dst, Path path) {
  	// Plain path fills use alpha 0 for the color filter lookup.
  	drawPathWithFilter(filter, dst, path, 0);
  }

  @Override
  public final void drawPathWithFilter(FilterCanvas filter, RectF bounds, Path path, int alpha) {
    try {
      Paint p = obtainPaint(alpha, filter);
      filter.drawPath(path, p);
    } catch (Exception localThrowable) {
    }
  }

  public final int getColor() {
  	return color;
  }
}
