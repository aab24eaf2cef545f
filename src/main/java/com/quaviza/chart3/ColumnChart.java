/*
 * Lays out one PlotLayout per data point and draws them side by side, then overlays trend lines.
 * onLayout rebuilds items from the data, giving each plot an equal slice of the view and one
 * DataPoint, style and label per row. drawGrid draws every plot shifted by its area's left edge
 * and then, when the order is not 2, joins each row's point across the plots into trend lines.
 * Before onLayout runs, items is empty and nothing is drawn.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.quaviza.chart.PlotLayout;
import com.quaviza.chart.TrendLineDrawer;
import com.quaviza.chart2.TrendlineSpec;
import com.quaviza.chart.DataPoint;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;
import java.util.Iterator;

public final class ColumnChart extends AxisChart
{
	private ArrayList items = new ArrayList();
	
	@Override
	public final boolean drawGrid(Canvas cv)
	{
		super.onDraw(cv);
		for(int i=0;i<items.size();i++)
		{
			cv.save();
			// Each plot draws in its own x coordinates, so the canvas is shifted to its column.
			cv.translate(((PlotLayout)items.get(i)).plotArea.left, 0);
			((PlotLayout)items.get(i)).draw(cv);
			cv.restore();
		}
		// trend lines are only drawn when the bars are not horizontal
		if(data.getOrder()!=2 && !items.isEmpty())
		{
			for(int i=0;i<data.getRowCount();i++)
			{
				ArrayList stats = data.getRow(i).getTrendlines();
				if(stats==null)
					continue;
				ArrayList trendPoints = new ArrayList();
				Iterator ix = items.iterator();
				while(ix.hasNext())
				{
					PlotLayout plot = (PlotLayout)ix.next();
					PointF pt = new PointF();
					// Plot points are local to their column, so the area's left edge converts them
					// to chart coordinates.
					pt.x = plot.points[i].x + plot.plotArea.left;
					pt.y = plot.points[i].y;
					trendPoints.add(pt);
				}
				PointF[] pts = (PointF[])trendPoints.toArray(new PointF[trendPoints.size()]);
				
				// flip the y axis so the trend lines grow upwards from the origin
				cv.save();
				cv.translate(0, ((PlotLayout)items.get(0)).originOffset);
				cv.scale(1,-1);
				for(int j=0;j<stats.size();j++)
				{
					TrendLineDrawer tdr = new TrendLineDrawer((TrendlineSpec)stats.get(j));
					// Only linear and polynomial trend lines are drawn; other types are skipped.
					if(((TrendlineSpec)stats.get(j)).type==TrendlineSpec.TYPE_LINEAR)
					{
						tdr.drawRegressionLine(cv, pts);
					}
					if(((TrendlineSpec)stats.get(j)).type==TrendlineSpec.TYPE_POLY)
					{
						tdr.drawCurveFit(cv,pts);
					}
				}
				cv.restore();
			}
		}
		return true;
	}
	
	@Override
	public final void prepare()
	{
		super.prepare();
	}
	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		items.clear();
		if(this.data==null)
		{
			return;
		}
		int count = data.getPointCount();
		if(count>0)
		{
			int rowCount = data.getRowCount();
			float margin = data.getOffsetX();
			float marginY = data.getOffsetY();
			float sizeW = getWidth()*1.0f;
			float sizeH = getHeight()*1.0f;
			// Each point gets an equal share: a 300 wide view with 3 points gives columns 0-100,
			// 100-200 and 200-300.
			float stepH = sizeH/count;
			float stepW = sizeW/count;
			float y=sizeH;
			for(int i=0;i<count;i++)
			{
				PlotLayout plotLayout = new PlotLayout(this.renderContext,this.data,i);
				// Order 2 stacks full-width bands upward from the bottom, so the first point sits
				// lowest; a 300 high view with 3 points puts it at 200-300.
				if(data.getOrder()==2)
				{
					plotLayout.layoutMode = data.getStyle();
					plotLayout.plotArea.left = 0;
					plotLayout.plotArea.bottom = y;
					plotLayout.plotArea.top = y-stepH;
					plotLayout.plotArea.right = getWidth();
					y-=stepH;
				}
				else
				{
					plotLayout.layoutMode = data.getStyle();
					plotLayout.plotArea.left = i*stepW;
					plotLayout.plotArea.top = 0;
					plotLayout.plotArea.bottom = getHeight();
					plotLayout.plotArea.right = (i+1)*stepW;
				}
				for(int j=0;j<rowCount;j++)
				{
					data.getRow(j);
					DataPoint p = new DataPoint();
					p.value = this.data.getValue(j, i);
					p.adjustedValue = this.data.getAdjustedValue(j, i);
					fillSeriesStyle(p,j,i);
					plotLayout.dataItems.add(p);
					Painter el = this.data.getRow(j).getItemStyle(i);
					plotLayout.elements.add(el);
					Stroke lb = this.data.getRow(j).getItemLabel(i);
					plotLayout.decorations.add(lb);
				}
				if(this.data.getRow(i)!=null)
				plotLayout.labelFormat = this.data.getRow(i).unit;
				plotLayout.setSpacing(margin, marginY);
				plotLayout.layoutItems();
				items.add(plotLayout);
			}
		}
	}
}
