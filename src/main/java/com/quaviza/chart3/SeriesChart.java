/*
 * Builds one LineChartLayer per data row over the whole view and draws them in row order, so later
 * rows sit on top. onLayout fills each layer with the row's first item style and label, its marker
 * symbol, unit and trend lines, and one DataPoint per point index, then calls layoutPoints;
 * drawBase only draws what the last layout built.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;

import com.quaviza.chart.LineChartLayer;
import com.quaviza.chart2.Series;
import com.quaviza.chart2.DataSeries;
import com.quaviza.chart.DataPoint;

import java.util.ArrayList;

public final class SeriesChart extends AxisChart
{
	private ArrayList items = new ArrayList();
	
	@Override
	public final boolean drawBase(Canvas cv)
	{
		super.onDraw(cv);
		cv.save();
		for(int i=0;i<this.items.size();i++)
		{
			((LineChartLayer)this.items.get(i)).draw(cv);
		}
		cv.restore();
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
		this.items.clear();
		if(this.data==null)
		{
			return;
		}
		int count = data.getPointCount();
		// The point count falls back to the data count; if both are 0 or less, no layers are built
		// and nothing is drawn.
		if(count<=0)
		{
			count = data.getDataCount();
			if(count<=0) return;
		}
		for(int j=0;j<data.getRowCount();j++)
		{
			LineChartLayer plotLayout = new LineChartLayer(this.renderContext,this.data);
			DataSeries se = data.getRow(j);
			plotLayout.style = se.getItemStyle(0);
			plotLayout.paintSpec = se.getItemLabel(0);
			plotLayout.bounds.left = 0;
			plotLayout.bounds.bottom = getHeight();
			plotLayout.bounds.top = 0;
			plotLayout.bounds.right = getWidth();
			plotLayout.pointShape = this.data.getMarkerSymbol(j);
			for(int i=0;i<count;i++)
			{
				DataPoint p = new DataPoint();
				fillSeriesStyle(p,j,i);
				p.value = this.data.getValue(j, i);
				p.adjustedValue = this.data.getAdjustedValue(j, i);
				plotLayout.items.add(p);
			}
			ArrayList marks = se.getTrendlines();
			if(marks!=null)
			{
				plotLayout.markers = marks;
			}
			if(this.data.getRow(j)!=null)
			plotLayout.markerText = this.data.getRow(j).unit;
			plotLayout.layoutPoints();
			this.items.add(plotLayout);
		}
	}
}
