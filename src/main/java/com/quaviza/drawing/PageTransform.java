/*
 * Keeps the state that turns logical drawing coordinates into device coordinates: an origin, a
 * page extent, a device offset, a view extent and the map mode inherited from BaseSheet. Setters
 * change these values, and mapPoint, unmapPoint and mapRect read them; transformFont applies the
 * size mapping to a FontSpec. The same object also copies the current brush, pen and fill rule
 * into Android Paint and Path objects. clone gives a copy whose own fields can change without
 * touching the original.
 */
package com.quaviza.drawing;

import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.quaviza.geometry.Size;

public final class PageTransform extends BaseSheet
  implements Cloneable
{
  /**
   * These are the multipliers for map modes 4, 5 and 6; mode 6 also divides by unitRatio.
   */
  private static float unitScale = 2.54F;
  private static float unitRatio = 1.44F;

  private int startX = 0;
  private int startY = 0;

  private int pageWidth = 1;
  private int pageHeight = 1;

  private int offsetX = 0;
  private int offsetY = 0;

  private int viewWidth = 10000;
  private int viewHeight = 10000;

  private int lineType = 13;
  private int fillRule = 1;

  /**
   * When this is not 1, mapPoint only rounds and unmapPoint returns its input unchanged.
   */
  private int transformEnabled = 1;

  /**
   * Zoom enters unmapPoint as num*100/den in integer arithmetic; with these defaults that is
   * 1*100/100 = 1.
   */
  private int zoomDenX = 100;
  private int zoomDenY = 100;
  private int zoomNumX = 1;
  private int zoomNumY = 1;
  private int brushColor = 0;
  private int penColor = 0;

  public final int getPageWidth() { return this.pageWidth; }

  public final int getPageHeight() { return this.pageHeight; }

  public final int getViewWidth() {
    return this.viewWidth;
  }

  public final int getViewHeight() {
    return this.viewHeight;
  }

  // Picture size: the window extent where logical units are drawn as they are, else the viewport.
  public final int getWidth() {
    return Math.abs(this.mapMode == 7 || this.mapMode == 8 ? this.pageWidth : this.viewWidth);
  }

  public final int getHeight() {
    return Math.abs(this.mapMode == 7 || this.mapMode == 8 ? this.pageHeight : this.viewHeight);
  }

  public final void setLineType(int type) {
    this.lineType = type;
  }

  public final void setFillRule(int rule) {
    this.fillRule = rule;
  }

  /**
   * Writes the previous offset into old before replacing it, so a caller can restore it later.
   */
  public final void setOffset(int x, int y, Point2 old)
  {
    if (old != null) {
      old.x = this.offsetX;
      old.y = this.offsetY;
    }
    this.offsetX = x;
    this.offsetY = y;
  }

  public final void translateOffset(int deltaX, int deltaY)
  {
    this.offsetX += deltaX;
    this.offsetY += deltaY;
  }

  public final void setViewSize(int width, int height, Size old)
  {
    if (old != null) {
      old.width = this.viewWidth;
      old.height = this.viewHeight;
    }
    // In mode 1 the page and view extents are kept equal. In every other mode only the view extent
    // changes, since the two remaining branches do the same thing.
    if (this.mapMode == 1) {
      this.pageWidth = width;
      this.viewWidth = width;
      this.pageHeight = height;
      this.viewHeight = height;
    } else if ((this.mapMode == 7) || 
      (this.mapMode == 8)) {
      this.viewWidth = width;
      this.viewHeight = height;
    } else {
      this.viewWidth = width;
      this.viewHeight = height;
    }
  }

  /**
   * Multiplies in int, divides in float and rounds: a view width of 10000 with 1/3 gives
   * round(3333.33) = 3333.
   */
  public final void scaleView(int numX, int denX, int numY, int denY)
  {
    int width = Math.round((float) (this.viewWidth * numX) / denX);
    int height = Math.round((float) (this.viewHeight * numY) / denY);
    setViewSize(width, height, null);
  }

  public final void setOrigin(int x, int y, Point2 old)
  {
    if (old != null) {
      old.x = this.startX;
      old.y = this.startY;
    }
    this.startX = x;
    this.startY = y;
  }

  public final void translateOrigin(int deltaX, int deltaY)
  {
    this.startX += deltaX;
    this.startY += deltaY;
  }

  /**
   * In modes other than 1, 7 and 8, the page extent is left as it is and only old is filled.
   */
  public final void setPageSize(int width, int height, Size old)
  {
    if (old != null) {
      old.width = this.pageWidth;
      old.height = this.pageHeight;
    }
    if (this.mapMode == 1) {
      this.pageWidth = width;
      this.viewWidth = width;
      this.pageHeight = height;
      this.viewHeight = height;
    } else if ((this.mapMode == 7) || 
      (this.mapMode == 8)) {
      this.pageWidth = width;
      this.pageHeight = height;
    }
  }

  public final void scalePage(int dw, int nw, int dh, int nh) {
    this.pageWidth = Math.round((float) (this.pageWidth * dw) / nw);
    this.pageHeight = Math.round((float) (this.pageHeight * dh) / nh);
    // The view height is recomputed so the view keeps the page's aspect ratio: a page of 200 by
    // 100 with a view width of 1000 gives a height of 1000*100/200 = 500. A zero page width keeps
    // the current height, which avoids dividing by zero.
    int width = this.viewWidth;
    int height = this.pageWidth == 0 ? this.viewHeight : Math.abs(this.viewWidth * this.pageHeight / this.pageWidth);
    setViewSize(width, height, null);
  }

  public final Point2 mapPointTo(float x, float y, Point2 dst)
  {
    return mapPoint(x, y, dst);
  }

  @Override
  public final Point2 mapPointDefault(float x, float y) {
    return mapPoint(x, y, null);
  }

  // Maps a logical point to device space according to the sheet type.
  private Point2 mapPoint(float x, float y, Point2 dst)
  {
    // A zero page extent would divide by zero below, so every point maps to 0,0 instead.
    if ((this.pageWidth == 0) || (this.pageHeight == 0)) {
      if (dst != null) {
        dst.x = 0.0F;
        dst.y = 0.0F;
        return dst;
      }
      return new Point2(0.0F, 0.0F);
    }

    if (this.transformEnabled == 1) {
      switch (this.mapMode) {
      
        case 1:
        case 7:
        case 8:
          // These modes only shift by the origin and mirror any axis whose page extent is
          // negative; no offset or scale is applied.
          x = x - this.startX;
          y -= this.startY;

          if (this.pageWidth < 0) x = -x;
          if (this.pageHeight < 0) y = -y;
          break;
        
        default:
          // Scales by view extent over page extent and adds the offset: with origin 0, page width
          // 1000, view width 500 and offset 10, x = 200 maps to 200*500/1000+10 = 110. Java
          // matches case labels by value, so listing default before the other cases does not
          // change which branch runs.
          x = (x - this.startX) * this.viewWidth / this.pageWidth + this.offsetX;

          y = (y - this.startY) * this.viewHeight / this.pageHeight + this.offsetY;
          break;
      
        case 4:
          // Modes 2 to 6 reverse the y axis by subtracting y from the origin. With origin 0 and
          // offset 0, x = 10 maps to 10*2.54*10 = 254.
          x = (x - this.startX) * unitScale * 10.0F + this.offsetX;

          y = (this.startY - y) * unitScale * 10.0F + this.offsetY;
          break;
        
        case 5:
          x = (x - this.startX) * unitScale + this.offsetX;

          y = (this.startY - y) * unitScale + this.offsetY;
          break;
        
        case 6:
          x = (x - this.startX) * unitScale / unitRatio + this.offsetX;

          y = (this.startY - y) * unitScale / unitRatio + this.offsetY;
          break;
      
        case 2:
          x = (x - this.startX) * 10.0F + this.offsetX;

          y = (this.startY - y) * 10.0F + this.offsetY;
          break;
        
        case 3:
          x = x - this.startX + this.offsetX;

          y = this.startY - y + this.offsetY;
      }
    }
    // Coordinates are rounded to whole numbers in both paths, even though Point2 holds floats.
    if (dst != null) {
      dst.x = Math.round(x);
      dst.y = Math.round(y);
    } else {
      dst = new Point2(Math.round(x), Math.round(y));
    }
    return dst;
  }

  // Scales a logical size to device space without applying origins.
  @Override
  public final Point2 unmapPoint(float x, float y)
  {
    // Unlike mapPoint, this uses no origin or offset and does not round, so it suits widths and
    // heights rather than positions.
    if ((this.pageWidth == 0) || (this.pageHeight == 0)) {
      x = 0.0F;
      y = 0.0F;
    }
    else if (this.transformEnabled == 1) {
        switch (this.mapMode) {
  
          case 1:
          case 7:
          case 8:
          	break;
          
          default:			  
        	// The zoom factor is computed in integers, so a small ratio truncates: num 1 over den
        	// 200 gives 100/200 = 0 and collapses the size to zero.
        	x = x / this.pageWidth * this.viewWidth * (this.zoomNumX * 100 / this.zoomDenX);

  			y = y / this.pageHeight * this.viewHeight * (this.zoomNumY * 100 / this.zoomDenY);
        	break;			  
          
          // Modes 2 to 6 negate y, matching the y reversal in mapPoint.
          case 4:
            x *= unitScale * 10.0F;

            y *= (-unitScale * 10.0F);
        	break;
          
          case 5:
            x *= unitScale;

            y *= (-unitScale);
        	break;
          
          case 6:
            x *= unitScale / unitRatio;

            y *= (-unitScale / unitRatio);
        	break;
          
          case 2:
            x *= 10.0F;

            y *= (-10.0F);
        	break;
          
          case 3:
            y = -y;
        	break;
        }        
    }

    return new Point2(x, y);
  }

  public final void transformFont(FontSpec font) {
    Point2 s = unmapPoint(font.getWidth(), font.getHeight());
    float width = s.x;
    float height = s.y;
    // Height is made positive because unmapPoint negates y in modes 2 to 6; the width keeps its
    // sign.
    if (height < 0.0F) height = -height;
    font.setSize(width, height);
    // A negative product means exactly one page axis is mirrored, so the text direction is
    // reversed.
    if (this.pageWidth * this.pageHeight < 0)
      font.setOrientation(3600 - font.getOrientation());
  }

  @Override
public final void setAnchor(float x, float y, Point2 old)
  {
    if (old != null) {
      old.x = this.cursorX;
      old.y = this.cursorY;
    }
    this.cursorX = x;
    this.cursorY = y;
  }

  /**
   * Returns false when there is nothing to fill: no brush, or a brush of style 1. Style 0 sets a
   * solid color and clears any shader left by an earlier hatch brush. Style 2 tiles the brush's
   * 16x16 bitmap in both directions. Any other style returns true and leaves the paint unchanged.
   */
  public final boolean applyBrush(Paint paint)
  {
    BmpBrush brush = getBrush();
    if ((brush == null) || (brush.getStyle() == 1)) {
      return false;
    }
    if (brush.getStyle() == 0) {
      paint.setShader(null);
      this.brushColor = brush.getColor();
      paint.setColor(this.brushColor);
    } else if (brush.getStyle() == 2) {
      BitmapShader shader = new BitmapShader(brush.getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      paint.setShader(shader);
      paint.setFlags(7);
    }
    return true;
  }

  public final boolean applyPen(Paint paint) {
    boolean result = false;
    BmpPen pen = getPen();
    // Style 5 draws nothing, so returning false tells the caller to skip the stroke.
    if ((pen == null) || (pen.getStyle() == 5))
      return false;
    paint.setShader(null);
    paint.setStrokeCap(this.strokeCap);
    paint.setStrokeJoin(this.strokeJoin);
    if (pen.getStyle() == 6) {
      result = true;

      this.penColor = pen.getColor();
      paint.setColor(this.penColor);
      float penWidth = pen.getWidth();
      // Widths below 2 become 0, which Android draws as a one-pixel hairline at any scale.
      paint.setStrokeWidth(penWidth < 2.0F ? 0.0F : penWidth);

    }
    else
    {
      result = true;

      this.penColor = pen.getColor();
      paint.setColor(this.penColor);
      float penWidth = pen.getWidth();
      paint.setStrokeWidth(penWidth < 2.0F ? 0.0F : penWidth);
    }
    return result;
  }

  public final void applyFillRule(Path fillArea)
  {
    // Any other value leaves the path's fill type unchanged.
    if (this.fillRule == 2)
      fillArea.setFillType(Path.FillType.WINDING);
    else if (this.fillRule == 1)
      fillArea.setFillType(Path.FillType.EVEN_ODD);
  }

  public final RectF mapRect(Rect rcLogical)
  {
    // The corners are mapped separately and not reordered, so when an axis is reversed the result
    // can have top greater than bottom.
    Point2 topLeft = mapPoint(rcLogical.left, rcLogical.top, null);
    Point2 bottomRight = mapPoint(rcLogical.right, rcLogical.bottom, null);
    return new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
  }

  @Override
  public final Object clone() {
    try {
      // This succeeds because the class implements Cloneable. The copy is shallow, which for the
      // int fields here gives independent values.
      return (PageTransform)super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e.getMessage());
    }
  }
}
