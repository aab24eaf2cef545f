package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart2.CategoryLabels;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart.axis.AxisContext;
import com.quaviza.layout.LayoutView;

public class ChartView extends LayoutView
{
  protected GridScale model;
  protected AxisContext format;
  protected CategoryLabels axis;
  private String title;

  // Style properties
  private boolean overlayEnabled = false;
  protected int tickCount = 0;
  protected double offset = 0;
  private int strokeWidth = 1;
  private int color = 0xFF000000;
  protected float labelSize = 6;
  protected boolean dashed = false;
  // Lay the axis out against the plot's 3D insets (both 0 for a 2D plot).
  public boolean alignToPlot = true;

  //} end style properties
  

  protected final String formatValue(float value, int digits)
  {
    // Falls back to the plain float text when there is no pattern or when formatting throws.
    if ( format != null && ! TextUtils.isEmpty(format.getPattern()) )
    {
      try
      {
        return NumberUtil.format(value, format.getPattern(), digits);
      }
      catch(Exception e)
      {
        return "" + value;
      }
    }
    return "" + value;
  }

  @Override
  protected void onDraw(Canvas g)
  {
    super.onDraw(g);
    // Drawn after the base view, so the overlay sits on top.
    if ( overlayEnabled )
    {
      drawOverlay(g);
    }
  }

  /**
   * Builds a new Paint on every call, using the current color and stroke width.
   */
  protected final Paint createPaint()
  {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(color);
    paint.setStrokeWidth(strokeWidth);
    return paint;
  }

  /**
   * Does nothing here. Subclasses may override it.
   */
  public void refresh()
  {
  }

  public final GridScale getModel() { return model; }
  public final void setModel(GridScale s) { model = s; }

  /**
   * Does nothing here. It runs only while the overlay is enabled.
   */
  public void drawOverlay(Canvas g) {}

  public final void enableOverlay(boolean b) { overlayEnabled = true; }

  public final void setFormat(AxisContext value) { format = value; }
  public final AxisContext getFormat() { return format; }
  public final void setAxis(CategoryLabels value) { axis = value; }
  public final void setTitle(String s) { title = s; }
  public final void setDashed(boolean b) { dashed = b; }
}
