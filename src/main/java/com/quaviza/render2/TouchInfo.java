/*
 * Describes one touch: the point and a gesture type fixed at construction, since type has no
 * setter, plus public fields filled in later such as the hit cell, sheet, bounds, text, hyperlink,
 * comment and press, drag and handled flags. getRow and getColumn return -1 while no cell is set.
 */
package com.quaviza.render2;

import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.ooxml.common.CellReference;

public final class TouchInfo
{
  public PointF point = null;
  public CellReference cell = null;
  private GestureType type = GestureType.NONE;

  public boolean selected = false;
  public int sheetIndex = -1;
  public int styleIndex = -1;
  public String text = null;
  public RectF bounds = null;
  public String hyperlink = null;
  public String comment = null;
  public boolean pressed = false;
  public boolean dragging = false;
  public boolean handled = false;

  public TouchInfo(PointF touchPoint, GestureType gestureType)
  {
    this.point = touchPoint;
    this.type = gestureType;
  }

  public final boolean isType(GestureType gestureType) {
    return this.type == gestureType;
  }

  public final GestureType getType() {
    return this.type;
  }

  public final int getRow() {
    if (this.cell == null)
      return -1;
    return this.cell.row;
  }

  public final int getColumn() {
    if (this.cell == null)
      return -1;
    return this.cell.column;
  }
}
