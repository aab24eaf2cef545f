/*
 * Describes a fill brush by style, color and hatch index. For style 2 it also renders a 16x16
 * transparent tile with one or two lines in the brush color, which PageTransform.applyBrush later
 * repeats as a shader. Equality and hashing use only the three integers.
 */
package com.quaviza.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class BmpBrush implements DrawCommand {
  private int style;
  private int color;
  private int hatch;
  /**
   * Non-null only for style 2; other styles paint with the plain color.
   */
  private Bitmap bitmap;

  public BmpBrush(int style, int color, int hatch) {
    this.style = style;
    this.color = color;
    this.hatch = hatch;

    if (style == 2) {
      this.bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
      // Clearing to 0 keeps the pixels outside the lines transparent when the tile repeats.
      this.bitmap.eraseColor(0);

      Canvas gc = new Canvas(this.bitmap);
      Paint paint = new Paint(1);
      paint.setColor(this.color);

      // Draw the hatch pattern into a 16x16 tile
      switch (this.hatch) {
        case 0:
          // Lines run from -1 to 16 so they reach past both tile edges and join with the
          // neighbouring tiles. Hatch values outside 0 to 5 leave the tile blank.
          gc.drawLine(-1.0F, 7.5F, 16.0F, 7.5F, paint);
          return;
        case 1:
          gc.drawLine(7.5F, -1.0F, 7.5F, 16.0F, paint);
          return;
        case 2:
          gc.drawLine(-1.0F, -1.0F, 16.0F, 16.0F, paint);
          return;
        case 3:
          gc.drawLine(-1.0F, 16.0F, 16.0F, -1.0F, paint);
          return;
        case 4:
          gc.drawLine(-1.0F, 7.5F, 16.0F, 7.5F, paint);
          gc.drawLine(7.5F, -1.0F, 7.5F, 16.0F, paint);
          return;
        case 5:
          gc.drawLine(-1.0F, -1.0F, 16.0F, 16.0F, paint);
          gc.drawLine(-1.0F, 16.0F, 16.0F, -1.0F, paint);
          return;
      }
    }
  }

  public final int getStyle() {
    return style;
  }

  public final int getColor() {
    return color;
  }

  public final Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public final int hashCode() {
    int result = 1;
    result = 31 * result + this.color;
    result = 31 * result + this.hatch;
    result = 31 * result + this.style;
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    BmpBrush other = (BmpBrush)obj;
    if (this.color != other.color)
      return false;
    if (this.hatch != other.hatch)
      return false;
    if (this.style != other.style)
      return false;
    return true;
  }

  @Override
  public final String toString() {
    return "BmpBrush style :" + this.style + " color:" + this.color + " hatch:" + this.hatch;
  }
}
