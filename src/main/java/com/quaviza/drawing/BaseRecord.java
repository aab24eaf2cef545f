package com.quaviza.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A text output record of a metafile: the reference point, the ETO_* options with their
 * rectangle, the string and the optional character advances, drawn with the selected font.
 */
public class BaseRecord {
  protected int x;
  protected int y;
  protected int flags;
  protected Rect bounds;
  protected String text;
  // Advances along the baseline, in logical units; altWidths are the vertical ones (ETO_PDY).
  protected int[] widths;
  protected int[] altWidths;
  protected boolean isDoubleByte;

  // Called once the options are read: ETO_PDY (0x2000) stores the advances as x,y pairs.
  protected final void reset() {
    this.bounds = null;
    this.widths = null;
    this.altWidths = null;
    this.isDoubleByte = (this.flags & 0x2000) != 0;
  }

  public void draw(PageTransform state, Paint paint) {
    Canvas canvas = state.getCanvas();
    int align = state.getTextAlign();
    // TA_UPDATECP: start at the current position instead of the reference point.
    Point2 p = (align & 1) != 0 ? new Point2(state.getCursorX(), state.getCursorY()) : state.toPoint(this.x, this.y);
    paint.setShader(null);
    paint.setStyle(Paint.Style.FILL);
    canvas.save();
    if (this.bounds != null) {
      RectF rect = state.mapRect(this.bounds);
      rect.sort();
      // ETO_OPAQUE fills the rectangle with the background colour, ETO_CLIPPED clips to it.
      if ((this.flags & 2) != 0) {
        paint.setColor(state.getBackground());
        canvas.drawRect(rect, paint);
      }
      if ((this.flags & 4) != 0) {
        canvas.clipRect(rect);
      }
    }
    FontSpec font = state.getFont();
    float angle = 0.0F;
    if (font != null) {
      paint.setTypeface(font.getTypeface());
      if (font.getHeight() != 0.0F) {
        paint.setTextSize(Math.abs(font.getHeight()));
      }
      paint.setTextSkewX(font.isItalic() ? -0.25F : 0.0F);
      paint.setUnderlineText(font.isUnderline());
      paint.setStrikeThruText(font.isStrikeout());
      angle = font.getOrientation() != 0 ? font.getOrientation() : font.getSpacing();
    }
    paint.setTextAlign(Paint.Align.LEFT);
    int n = this.text.length();
    float[] advances = null;
    float total = 0.0F;
    if (this.widths != null) {
      advances = new float[n];
      for (int i = 0; i < n && i < this.widths.length; i++) {
        advances[i] = Math.abs(state.scalePoint(this.widths[i], 0.0F).x);
        total += advances[i];
      }
    } else {
      total = paint.measureText(this.text);
    }
    // TA_CENTER is 6, TA_RIGHT 2; TA_BASELINE is 24, TA_BOTTOM 8, TA_TOP 0.
    float startX = (align & 6) == 6 ? -total / 2.0F : ((align & 6) == 2 ? -total : 0.0F);
    Paint.FontMetrics metrics = paint.getFontMetrics();
    float baseY = (align & 24) == 24 ? 0.0F : ((align & 8) != 0 ? -metrics.descent : -metrics.ascent);
    canvas.rotate(-angle, p.x, p.y);
    if (state.getBackgroundMode() == 2 && (this.flags & 2) == 0) {
      paint.setColor(state.getBackground());
      canvas.drawRect(p.x + startX, p.y + baseY + metrics.ascent, p.x + startX + total, p.y + baseY + metrics.descent, paint);
    }
    paint.setColor(state.getTextColor());
    if (advances == null) {
      canvas.drawText(this.text, p.x + startX, p.y + baseY, paint);
    } else {
      float dx = startX;
      for (int i = 0; i < n; i++) {
        canvas.drawText(this.text, i, i + 1, p.x + dx, p.y + baseY, paint);
        dx += advances[i];
      }
    }
    canvas.restore();
    paint.setUnderlineText(false);
    paint.setStrikeThruText(false);
    paint.setTextSkewX(0.0F);
    if ((align & 1) != 0) {
      state.setAnchor(p.x + total, p.y, null);
    }
  }
}
