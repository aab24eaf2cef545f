/*
 * Mutable per-cell drawing record with no behaviour; every public field starts as null or zero.
 */
package com.quaviza.render2;

import com.quaviza.chart.DataPoint;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public class CellInfo
{
  public String text;
  public int index;
  public double ratio = 0.0D;
  public Painter style = null;
  public Stroke format = null;
  public int colorIndex = 0;
  public float width = 0.0F;
  public DataPoint border = null;
}
