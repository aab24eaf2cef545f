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
  private static final float TITLE_SIZE = 16;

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
    if ( model != null )
    {
      // A tick is the minimum plus whole steps: it carries no more decimals than those two do,
      // up to 7, or for a smaller step up to two digits past its first (2.5e-8 takes 9).
      float step = Math.abs(model.getStepSize());
      double limit = step > 0 ? Math.max(1e7, 100 / step) : 1e7;
      double scale = 1;
      while ( scale < limit && (round(model.getStepSize(), scale) != model.getStepSize() || round(model.getMinValue(), scale) != model.getMinValue()) )
        scale *= 10;
      value = round(value, scale);
    }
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
    return NumberUtil.format(value, digits, null);
  }

  private static float round(float value, double scale)
  {
    return (float) (Math.rint(value * scale) / scale);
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
   * Room for the axis title (AxisContext.getTitle) beside the labels; 0 without a title.
   */
  protected final int getTitleSpace()
  {
    return format == null || TextUtils.isEmpty(format.getTitle()) ? 0 : (int) (TITLE_SIZE * 1.6f);
  }

  /**
   * Draws the axis title centred along the axis: turned upright at the left edge of an upright
   * axis, under the labels of a lying one.
   */
  protected final void drawTitle(Canvas canvas, boolean upright)
  {
    if (getTitleSpace() == 0)
    {
      return;
    }
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(format.getColor());
    paint.setTextSize(TITLE_SIZE);
    paint.setFakeBoldText(true);
    paint.setTextAlign(Paint.Align.CENTER);
    canvas.save();
    if (upright)
    {
      canvas.translate(TITLE_SIZE * 1.2f, getHeight() / 2f);
      canvas.rotate(-90);
      canvas.drawText(format.getTitle(), 0, 0, paint);
    }
    else
    {
      canvas.drawText(format.getTitle(), getWidth() / 2f, getHeight() - TITLE_SIZE * 0.4f, paint);
    }
    canvas.restore();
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

  public final void enableOverlay(boolean b) { overlayEnabled = b; }

  public final void setFormat(AxisContext value) { format = value; }
  public final AxisContext getFormat() { return format; }
  public final void setAxis(CategoryLabels value) { axis = value; }
  public final void setTitle(String s) { title = s; }
  public final void setDashed(boolean b) { dashed = b; }
}
