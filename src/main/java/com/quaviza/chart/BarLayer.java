/*
 * Turns two lists of DataPoint values into one closed, filled band and draws it, with optional
 * vertical stems and text labels. layout() must run first. It scales values from the GridScale
 * range into the bounds height and places each point at the centre of an equal-width column. It
 * stores the points and labels that draw() reads. Drawing uses a flipped canvas with its origin at
 * the baseline, so positive y points upward.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart2.GridScale;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;

public final class BarLayer
{
  private int alpha = 255;
  public Painter fill = null;
  public RectF bounds = new RectF();
  /**
   * Canvas y offset of the zero line; draw() and drawLabels() translate by it before flipping.
   */
  private float baseline = 0;
  private GridScale model; 
  private Stroke stemStyle;
  public ArrayList bars = new ArrayList();
  public ArrayList mirrorBars = new ArrayList();
  /**
   * Outline order: indices below bars.size() are bars left to right, the rest are mirrorBars right
   * to left.
   */
  private PointF[] points;
  private ArrayList labels;

  public BarLayer(GridScale m) 
  { 
    model = m;
  }

  public final void layout()
  {
    if ( bars.size() == 0 || mirrorBars.size() == 0 )
    {
      return;
    }
    double dRange = model.getMaxValue() - model.getMinValue();
    double dRangePixels = bounds.height();
    // Pixels per value unit; e.g. min 10, max 50, height 200 gives 5 and a baseline of 40 * 5 =
    // 200.
    double dRatio = dRangePixels / dRange;
    // Both lists use this column width, so a mirror point sits above the bar with the same index.
    float xLen = bounds.width() / bars.size();

    float minValue = model.getMinValue();
    // e.g. min -10, max 30, height 200: the ratio stays 5, the baseline becomes 30 * 5 = 150, and
    // a value of -10 maps to y -50, below it.
    if ( model.getMaxValue() > 0 && model.getMinValue() < 0 )
    {
      // Values span zero: the baseline sits at zero
      dRange = model.getMaxValue();
      minValue = 0.0F;
    }

    baseline = (float)( dRange * dRatio );

    points = new PointF[bars.size() + mirrorBars.size()];

    if ( labels != null )
    {
      // Cleared so that repeated layout() calls don't keep labels from an earlier pass.
      labels.clear();
    }

    int i = 0;
    for ( i = 0; i < bars.size(); i++ )
    {
      DataPoint pt = (DataPoint)bars.get(i);
      float value = pt.value - minValue;
      float y = (float)( (double)value * dRatio );
      points[i] = new PointF();
      
      // A NaN value puts the point on the baseline rather than a NaN coordinate into the path.
      if ( Float.isNaN(value) )
      {
        points[i].y = 0;
      }
      else
      {
        points[i].y = y;
      }
      points[i].x = i * xLen + xLen / 2f;

      if ( pt.showValue )
      {
        float fXLabelPos = points[i].x;
        float fYLabelPos = points[i].y;

        if ( ! Float.isNaN(pt.value) )
        {
          TextPaint paint = new TextPaint();
          paint.setAntiAlias(true);
          paint.setTextSize(20);
          paint.setColor(0xFF000000);
          if ( pt.font != null )
          {
            paint.setColor(pt.font.color);
            paint.setTextSize(pt.font.size);
          }

          String textContent = pt.title;
          if ( TextUtils.isEmpty(textContent) )
          {
            textContent = NumberUtil.format(pt.value, 1);
          }

          BarLabel label = new BarLabel(this);

          // Adding one pixel keeps the truncated width from forcing the StaticLayout to wrap the
          // text.
          float fMeasuredValueWidth = paint.measureText(textContent);
          
          label.layout = new StaticLayout(
                  textContent, paint, 1 + (int)fMeasuredValueWidth,
                  Layout.Alignment.ALIGN_CENTER, 1, 0, false);
          
          label.x =  ( pt.x * bounds.width() ) + fXLabelPos - 0.070f * fXLabelPos;
          label.y = fYLabelPos + ( pt.y * bounds.height() );

          if ( labels == null )
          {
            labels = new ArrayList();
          }
          labels.add(label);
        }
      }
    }
    // The reverse walk makes the outline come back right to left; i keeps counting on from
    // bars.size().
    for ( int k = mirrorBars.size() -1; k >= 0; k-- )
    {
      DataPoint pt = (DataPoint)mirrorBars.get(k);
      float value = pt.value - minValue;
      float y = (float)( (double)value * dRatio );
      points[i] = new PointF();

      if ( Float.isNaN(value) )
      {
        points[i].y = 0;
      }
      else
      {
        points[i].y = y;
      }
      points[i].x = k * xLen + xLen / 2f;
      i++;
    }
  }

  public final void draw(Canvas g)
  {
    // Needs points filled by layout(); the canvas must also be a FilterCanvas for the cast in the
    // fill call.
    g.save();
    g.translate(0, baseline);
    g.scale(1,-1);
    Path shape = new Path();
    shape.moveTo(points[0].x, points[0].y);
    for ( int i = 1; i < points.length; i++ )
    {
      shape.lineTo(points[i].x, points[i].y);
    }
    shape.close();
    fill.drawPath((FilterCanvas)g, bounds, shape);

    // Draw stems
    drawStems(g);

    g.restore();

    drawLabels(g);
  }

  private void drawStems(Canvas g)
  {
    if ( stemStyle != null && stemStyle.strokeColor.enabled )
    {
      Paint paint = stemStyle.createPaint();

      // Stems use only the bars part of points and run down to y 0, the baseline.
      for ( int i = 0; i < bars.size(); i++ )
      {
        g.drawLine(points[i].x, points[i].y, points[i].x, 0, paint);
      }
    }
  }

  public final void setStemStyle(Stroke style)
  {
    stemStyle = style;
  }

  private void drawLabels(Canvas g)
  {
    if ( labels == null )
    {
      return;
    }

    g.save();
    // flip text
    g.translate(0, baseline);
    g.scale(1,-1);

    int len = labels.size();
    for ( int i = 0; i < len; i++ )
    {
      BarLabel label = (BarLabel)labels.get(i);
      g.save();
      g.translate(label.x, label.y);
      // Flips back locally so that each text block reads upright.
      g.scale(1,-1);
      label.layout.draw(g);
      g.restore();
    }

    g.restore();
  }
}
