/*
 * Draws each data row as a ring of wedges around a central hole. prepare builds one list of
 * CellInfo per row, walking the rows from last to first, with each value's sweep in colorIndex.
 * drawLabels then makes list 0, the last row, the outermost ring, and the first row the ring next
 * to the hole. Each ring is drawn as full wedges with the circle inside it clipped away.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render2.CellInfo;

import java.util.ArrayList;

public final class PieChart extends FlatPieChart
{
	private ArrayList sectors = new ArrayList();
	
	@Override
	public final boolean drawLabels(Canvas cv)
	{
		super.onDraw(cv);
		this.radius = Math.min(getWidth(),getHeight()) * 0.5f;
		int saveCount = cv.save();
		cv.translate(getWidth()/2, getHeight()/2);
		try
		{
		cv.save();
		float radiusLine = Math.min(getWidth(),getHeight()) * 0.5f;
		float inner = data.getHoleSize();
		// The hole size is a percentage of half the shorter side. For example, a 200x100 view with
		// hole size 50 gives a hole of radius 25, and the remaining 25 is split evenly among the
		// rings.
		this.radius *= (inner / 100f);
		float innerStep = (radiusLine - this.radius) / this.sectors.size();
		// rings are drawn from the outermost to the innermost
		for (int j = 0; j < sectors.size(); j++)
		{
			ArrayList cells = (ArrayList)sectors.get(j);
			// With two rings, a 50 radius and a 25 hole, the step is 12.5: ring 0 spans 37.5 to 50
			// and ring 1 spans 25 to 37.5.
			float radiusOuter = this.radius + (sectors.size() - j) * innerStep;
    		float radiusInner = this.radius + (sectors.size() - j - 1) * innerStep;
    		
    		cv.save();
    		
    		// keep the inner part of the ring free
        	Path path = new Path();
    		path.addCircle(0,0,radiusInner, Path.Direction.CW);
    		cv.clipPath(path, Region.Op.DIFFERENCE);
    		
			int currentPos = this.startAngle;
			for (int i = 0; i < cells.size(); i++)
			{
				CellInfo info = (CellInfo)cells.get(i);
				int colorIndex = info.colorIndex;
				if (!this.clockwise)
					colorIndex = -colorIndex;
		    	// The item weight moves the wedge apex out along its middle angle by that fraction
		    	// of the outer radius.
		    	float radOuter = radiusOuter * info.width;
				PointF p0 = NumberUtil.polarPoint(0, 0, radOuter, currentPos + colorIndex / 2f);
				//build full path
				Path pt = new Path();
				pt.moveTo(p0.x, p0.y);
				RectF rc0 = new RectF(0,0,0,0);
				rc0.left = p0.x - radiusOuter;
				rc0.bottom = p0.y + radiusOuter;
				rc0.right = p0.x + radiusOuter;
				rc0.top = p0.y - radiusOuter;
				// A sweep of 360 or more is drawn as a whole circle.
				if (colorIndex < 360)
				{
					pt.arcTo(rc0, currentPos, colorIndex,true);
				}
				else
				{
					pt.addOval(rc0, Path.Direction.CW);
				}
				pt.lineTo(p0.x, p0.y);
				
				//draw color
				pt.computeBounds(rc0, true);
				if(info.style!=null)
				info.style.drawPath((FilterCanvas)cv,rc0,pt);
				if(info.format!=null)
				info.format.strokePath((FilterCanvas)cv, pt);
				currentPos += colorIndex;
			}
			cv.restore();
		}
		cv.restore();
		}
		catch(Exception e)
		{}
		// Errors are swallowed; restoreToCount unwinds any saves left open, and the method reports
		// true either way.
		cv.restoreToCount(saveCount);
		return true;
	}
	
	@Override
	public final void prepare()
	{
		int r_i = this.data.getRowCount();
		for (int j = r_i - 1; j >= 0; j--)
		{
			ArrayList cells = new ArrayList();
			this.sectors.add(cells);
			Float[] f = this.data.getValues(j);
			double total = 0;
			ArrayList colors2 = new ArrayList();
			ArrayList indices = new ArrayList();
			for (int i = 0; f != null && i < f.length; ++i)
			{
				if (Float.isNaN(f[i]))
					continue;
				colors2.add(Float.valueOf(Math.abs(f[i])));
				indices.add(Integer.valueOf(i));
				total += Math.abs(f[i]);
			}
			for (int i = 0; i < colors2.size(); i++)
			{
				CellInfo info = new CellInfo();
				info.index = i;
				info.ratio = ((Float)colors2.get(i)).floatValue();
				int k = ((Integer)indices.get(i)).intValue();
				info.style = data.getRow(j).getItemStyle(k);
				info.format = data.getRow(j).getItemLabel(k);
				info.width = data.getRow(j).getItemWeight(k);
				// Values 1, 1 and 2 give 90, 90 and 180 degrees; a row of zeros divides 0 by 0,
				// and the NaN casts to 0.
				info.colorIndex = (int)(info.ratio * 360.0D / total + 0.5D);
				cells.add( info);
			}
		}
	}
}
