/*
 * Sizes and draws the parts beside the pie: a bar to its right that stacks the tail slices, and
 * two lines from the pie edge to the bar's corners. The width in radii is 2 for the pie, half the
 * x offset for the gap and percent/100 for the bar; computeRadius fits that into the view, and the
 * later hooks derive the bar and total width from the chosen radius.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render2.CellInfo;

public final class GaugeChart extends BasePieChart
{
	@Override
	public final void computeRadius()
	{
		// The bar is 2·radius·percent/100 high, so past 100 percent the height limit shrinks to
		// keep the bar inside the view. Example: 400x200, offset 0.4, percent 50 gives min(100,
		// 400/2.7) = 100.
		if (this.percent <= 100)
			this.radius = Math.min(getHeight() / 2,
					getWidth() / (data.getOffsetX() / 2f + 2f + this.percent / 100f));
		else
			this.radius = Math.min((getHeight() / 2f / this.percent) * 100f,
					getWidth() / (data.getOffsetX() / 2f + 2f + this.percent / 100f));
	}

	@Override
	public final void computeContentWidth()
	{
		this.totalRadius = this.radius * (data.getOffsetX() / 2f + 2f + this.percent / 100f);
	}

	@Override
	public final void computeBarSize()
	{
		this.halfWidth = (this.radius * this.percent / 100f);
		this.strokeHeight = (this.halfWidth * 2);
	}

	@Override
	public final void drawPointers(Canvas cv)
	{
		if(hasVisibleData()==false)
		{
			return;
		}
		cv.save();
		cv.translate(this.radius + (getWidth() - this.totalRadius) / 2f, getHeight() / 2);
		Paint pt = createPaint();

		// d1 is the distance from the centre to the bar's corners; radius 100, gap 20 and
		// halfWidth 50 give 130 and an angle of about 72.9 degrees, below half a 252 degree
		// sector, so the lines leave the circle near (29, ±96).
		double d1 = Math.sqrt(Math.pow(this.radius + this.labelOffset, 2) + Math.pow(this.halfWidth, 2));
		int currentDegree = ((CellInfo) this.sectors.get(0)).colorIndex;

		// the pointer leaves the circle at half the first sector, limited by the tangent towards the bar
		float x0 = (float) (this.radius * Math.cos(Math.toRadians(Math.min(currentDegree / 2.0,
				Math.toDegrees(Math.asin(this.halfWidth / d1)) + Math.toDegrees(Math.asin(this.radius / d1))))));
		float y0 = (float) Math.sin(Math.toRadians(Math.min(currentDegree / 2.0,
				Math.toDegrees(Math.asin(this.halfWidth / d1)) + Math.toDegrees(Math.asin(this.radius / d1))))) * this.radius;
		PointF p1 = new PointF(x0, -y0);
		PointF p2 = new PointF(this.radius + this.labelOffset, -(this.strokeHeight / 2));
		PointF p3 = new PointF(x0, y0);
		PointF p4 = new PointF(this.radius + this.labelOffset, this.strokeHeight / 2);

		drawLine(cv, pt, p1, p2);
		drawLine(cv, pt, p3, p4);
		cv.restore();
	}

	@Override
	public final void drawLegend(Canvas cv)
	{
		cv.save();
		cv.translate(this.radius * 2f + this.labelOffset + (getWidth() - this.totalRadius) / 2f,
				(getHeight() - this.strokeHeight) / 2f);
		if (this.tailSlices.size() > 0)
		{
			RectF[] legendRects = new RectF[this.tailSlices.size()];
			float top = 0;
			for (int i = 0; i < this.tailSlices.size(); ++i)
			{
				legendRects[i] = new RectF();
				legendRects[i].left = 0;
				legendRects[i].top = top;
				legendRects[i].right = (this.radius * this.percent / 100f);
				// Each tail slice takes its share of the bar height, top to bottom: 30 and 40 over
				// a 100 high bar give about 42.9 and 57.1.
				legendRects[i].bottom = (float) (top
						+ ((CellInfo) this.tailSlices.get(i)).ratio / this.tailSum * this.strokeHeight);
				top = legendRects[i].bottom;
				((CellInfo) this.tailSlices.get(i)).style.drawToCanvas((FilterCanvas)cv, legendRects[i]);
			}
		}
		else
		{
			Paint pt = new Paint();
			pt.setColor(Color.BLACK);
			cv.drawRect(new RectF(0, 0, this.radius * this.percent / 100f, this.strokeHeight), pt);
		}
		cv.restore();
	}
}
