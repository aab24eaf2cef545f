/*
 * Draws a radar chart: concentric polygon rings with spokes, one closed polygon per data row with
 * an optional fill or markers, then category labels around the rim and value labels at the
 * vertices. prepare fixes the value range and ring count, taking them from renderContext when one
 * is set. drawForeground draws the grid, then calls drawSeries and drawAxisLabels. drawSeries maps
 * each value linearly from that range to a distance from the centre and collects the DataPoints to
 * label; drawAxisLabels draws them. Vertex j of every ring and series sits at startAngle +
 * 360·j/count degrees, so series and grid line up.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart2.ShapeMarker;
import com.quaviza.chart.DataPoint;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;

public final class RadarChart
    extends ChartLayer
{

	/**
	 * Canvas degrees, so -90 puts the first category straight up.
	 */
	private int startAngle;

    private float radius;

    private double minValue;

    private double maxValue;

    /**
     * Number of grid rings; 4 unless renderContext supplies a step count.
     */
    private int ringCount;

    public Stroke seriesPaint;

    /**
     * DataPoints with showValue set, rebuilt by each drawSeries and read by drawAxisLabels.
     */
    private ArrayList points;

    public RadarChart()
    {
        seriesPaint = null;
        points = null;
        startAngle = -90;
        radius  = 0;
        minValue = 0;
        maxValue = 0;
        ringCount = 4;
    }

    @Override
    public final void prepare()
    {
        points = new ArrayList();
        if (renderContext != null)
        {
            ringCount = renderContext.getPosStepCount();
            maxValue = renderContext.getMaxValue();
            minValue = renderContext.getMinValue();
            return;
        }
        // Without a renderContext the range starts at 0 on both ends, so it always includes 0:
        // values 3 to 8 give min 0 and max 8.
        maxValue = 0;
        minValue = 0;
        for (int i = 0; i < data.getRowCount(); i++)
        {
            for (int j = 0; j < data.getPointCount(); j++)
            {
                Float f = data.getValue(i, j);
                if (f.floatValue() > maxValue)
                {
                    maxValue = f.floatValue();
                }
                if (f.floatValue() < minValue)
                {
                    minValue = f.floatValue();
                }
            }

        }

    }

    @Override
    public final boolean drawForeground(Canvas canvas)
    {
        // No categories yet (the values are still being read): no spokes to draw.
        if (data.getPointCount() <= 0)
        {
            return true;
        }
        // Rings and spokes fit the shorter side, and everything below is drawn relative to the
        // view centre.
        radius = Math.min(getWidth(), getHeight()) * 0.5f;
        canvas.save();
        
        int center_x = getWidth()/2;
        
        int centery_y = getHeight()/2;
        
        canvas.translate(center_x, centery_y);
        
        
        try
        {
            int count;
            int step;
            int start;
            int angle;

            canvas.save();
            Paint gridPaint = null;
            if (seriesPaint != null)
            {
                gridPaint = seriesPaint.createPaint();
            }
            // When there is no stroke, or the stroke yields no paint, the grid falls back to a
            // black antialiased outline.
            if (gridPaint == null)
            {
                
                gridPaint = new Paint();
                gridPaint.setAntiAlias(true);
                
                gridPaint.setStyle(Paint.Style.STROKE);
                gridPaint.setColor(Color.BLACK);
            }
            count = data.getPointCount();
            RadarPoint rings[][] = new RadarPoint[ringCount][];
            // Each vertex angle is computed in floating point, so 7 categories are evenly spaced.
            step = 360 / count;
            start = startAngle;
            for (int ring = 0; ring < ringCount; ring++)
            {
                int angleStep = step;
                angle = start;
                // Ring 0 is the outermost; with radius 200 and 4 rings, the radii are 200, 150,
                // 100 and 50.
                float ringRadius = (radius * (float)(ringCount - ring))/(float)ringCount;
                rings[ring] = new RadarPoint[count];
                int index = 0;
                while (index < count)
                {
                    rings[ring][index] = new RadarPoint(this);
                    double degrees = start + 360.0D * index / count;
                    double radians = degrees * Math.PI / 180.0D;
                    rings[ring][index].x = (float)(ringRadius * Math.cos(radians));
                    rings[ring][index].y = (float)(ringRadius * Math.sin(radians));
                    angle += angleStep;
                    index++;
                }
            }

            for (int ring = 0; ring < ringCount; ring++)
            {
                for (int index = 0; index < count; index++)
                {
                    // Each edge joins a vertex to the next one, and the modulo closes the polygon
                    // back to vertex 0.
                    canvas.drawLine(rings[ring][index].x, rings[ring][index].y, rings[ring][(index + 1) % count].x, rings[ring][(index + 1) % count].y, gridPaint);
                }

            }

            // spokes from the center to the outer ring
            for (int index = 0; index < count; index++)
            {
                // The shifted index still reaches every outer vertex exactly once as index runs
                // over all categories.
                canvas.drawLine(0.0F, 0.0F, rings[0][(index + 1) % count].x, rings[0][(index + 1) % count].y, gridPaint);
            }

            canvas.restore();
            // drawSeries must run before drawAxisLabels, because it refills the points list that
            // the value labels are read from.
            drawSeries(canvas);
            drawAxisLabels(canvas);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        canvas.restore();
        return true;
    }

    private void drawSeries(Canvas canvas)
    {
        canvas.save();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        int seriesCount = data.getRowCount();
        int count = data.getPointCount();
        RadarPoint series[][] = new RadarPoint[seriesCount][];
        points.clear();
        int step = 360 / count;
        for (int i = 0; i < seriesCount; i++)
        {
            int angle = startAngle;
            Float floats[] = data.getValues(i);
            ArrayList values = new ArrayList();
            for (int j = 0; j < floats.length; j++)
            {
                values.add(floats[j]);
            }

            series[i] = new RadarPoint[count];
            for (int j = 0; j < count; j++)
            {
                // Maps [minValue, maxValue] linearly onto [0, radius]: with min 0, max 8 and
                // radius 200, a value of 6 sits 150 from the centre. Equal min and max put every
                // vertex at the centre instead of dividing by zero.
                float distance = maxValue == minValue ? 0.0F : (float) ((double) radius
                        * ((double)((Float) values.get(j)).floatValue() - minValue) / (maxValue - minValue));
                series[i][j] = new RadarPoint(this);
                // Same angle formula as the grid rings, so each vertex lies on its category's
                // spoke.
                double d = (((double) startAngle + 360.0D * j / count) * Math.PI) / 180D;
                series[i][j].x = (float)((double)distance * Math.cos(d));
                series[i][j].y = (float)((double)distance * Math.sin(d));
                angle += step;

                
                DataPoint dp = new DataPoint();
                dp.value = data.getValue(i, j);
                fillSeriesStyle(dp, i, j);
                if(dp.showValue){
                	// The x and y that fillSeriesStyle leaves in the DataPoint are scaled by the
                	// view's width and height and added to the vertex. The result is the label's
                	// top-left corner in centred coordinates.
                	dp.x = series[i][j].x + dp.x * getWidth();
                	dp.y = series[i][j].y + dp.y * getHeight();
                	points.add(dp);
                }
            }
        }


        for (int i = 0; i < seriesCount; i++)
        {
            data.getRow(i);
            Painter painter = data.getRow(i).getItemStyle(0);
            Stroke stroke = data.getRow(i).getItemLabel(0);
            
            // A series stroke defines the whole paint; otherwise, or when the stroke has no
            // colour, the series' ColorPainter color, or cyan, at width 5.
            paint = stroke != null ? stroke.createPaint() : null;
            if (paint == null)
            {
                paint = new Paint();
                int color = Color.CYAN;
                if (painter instanceof ColorPainter)
                {
                    color = ((ColorPainter)painter).getColor();
                }
                paint.setColor(color);
                paint.setStrokeWidth(5.0F);
            }
            for (int j = 0; j < count; j++)
            {
                canvas.drawLine(series[i][j].x, series[i][j].y, series[i][(j + 1) % count].x, series[i][(j + 1) % count].y, paint);
            }

            // Style 7 fills the row's polygon over its outline. setAlpha comes after the colour is
            // set, so the fill is about half transparent.
            if (data.getStyle() == 7)
            {
                Path path = new Path();
                paint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < count; j++)
                {
                    if (j == 0)
                    {
                        path.moveTo(series[i][j].x, series[i][j].y);
                    }
                    path.lineTo(series[i][(j + 1) % count].x, series[i][(j + 1) % count].y);
                    StringBuilder stringbuilder = new StringBuilder();
                    stringbuilder.append("radar lineto point x:");
                    stringbuilder.append(series[i][(j + 1) % count].x);
                    stringbuilder.append(" y: ");
                    stringbuilder.append(series[i][(j + 1) % count].y);
                }

                paint.setAlpha(128);
                path.close();
                canvas.drawPath(path, paint);
            }
            else if (data.getStyle() == 6)
            {
            	for(int j = 0; j < count; j++){
            		int shapeID = 0;
            		try{
            			shapeID = data.getRow(i).resolveMarkerSymbol();
            			// -2 picks a symbol by row, cycling through ten; -1 means no marker; if
            			// resolving throws, symbol 0 is used.
            			if(shapeID == -2){
            				shapeID = i % 10;
            			}
            		}catch(Exception eee){}
                    
            		if(shapeID == -1)
            			continue;
            		
            		// Each vertex gets a marker drawn with the row's painter and stroke at size
            		// 20.
            		new ShapeMarker(series[i][j].x, series[i][j].y, shapeID, painter, stroke, 20f).draw(canvas);
            	}
            }
        }

        canvas.restore();
    }

    private void drawAxisLabels(Canvas canvas)
    {
    	 // Category labels are drawn only when there is a renderContext whose owner's visibility
    	 // is not "none"; a null owner counts as visible.
    	 if(renderContext !=null && !"none".equals(renderContext.owner == null ? null : renderContext.owner.getVisibility())){ //should draw axis
        	canvas.save();
        	
        	TextPaint paint2 = new TextPaint();
            
            paint2.setAntiAlias(true);
            
            paint2.setTextSize(20f);
            paint2.setColor(Color.BLACK);
            
	        int step = 360 / data.getPointCount();
	        
	        int angleDegrees = startAngle;
	        
	        for (int i = 0; i < data.getPointCount(); i++)
	        {
	        	String t = data.getData().getLabel(i);
	        	
                // Each label wraps at half the radius, is centred on its rim point, then is pushed
                // outward by half its size along the spoke. On the top spoke, with radius 200 and
                // a 100×24 layout, the translate is (-50, -224), so the label's bottom edge
                // touches the outer ring.
                StaticLayout staticlayout = new StaticLayout(t, paint2, (int)(radius * 0.5), Layout.Alignment.ALIGN_CENTER, 1f, 0.0F, false);
                
                int label_width = staticlayout.getWidth();
                int label_height = staticlayout.getHeight();
                
            	double angle = (startAngle + 360.0 * i / data.getPointCount()) * Math.PI / 180.;

                float dx = (float)(label_width * 0.5 * Math.cos(angle));
                float dy = (float)(label_height * 0.5 * Math.sin(angle));
                
                canvas.save();

                canvas.translate((float) (radius * Math.cos(angle)- label_width *0.5 + dx), 
                		(float) (radius * Math.sin(angle)-label_height * 0.5 + dy));
               
                staticlayout.draw(canvas);
                
                canvas.restore();
                
                angleDegrees += step;
	        	
	        }
	        
	        canvas.restore();
        }
    	 
		// Value labels are drawn whether or not the category labels were.
		canvas.save();       
              
        TextPaint paint = new TextPaint();
        
        paint.setAntiAlias(true);
        
        for (int index = 0; index < points.size(); index++)
        {
        	DataPoint dp = (DataPoint)points.get(index);
        	
        	if(dp != null && dp.showValue){
        	// Black at size 20 is reset for every point, so one point's font does not leak to the
        	// next.
        	paint.setTextSize(20f);
            paint.setColor(Color.BLACK);
            
            if (dp.font != null)
            {
                paint.setColor(dp.font.color);
                paint.setTextSize(dp.font.size);
            }
            
            String text = dp.title;
            
            if(TextUtils.isEmpty(text)){
            	text = NumberUtil.format(dp.value, 1);
            }
            
            // One pixel over the measured width keeps each value on a single line in the
            // StaticLayout.
            int i = 1 + (int)paint.measureText(text);
            
            StaticLayout staticlayout = new StaticLayout(text, paint, i, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
            
            canvas.save();
            
            canvas.translate(dp.x, dp.y);
          
            staticlayout.draw(canvas);
            
            canvas.restore();
        	}
        }
        
        canvas.restore();
    }
}
