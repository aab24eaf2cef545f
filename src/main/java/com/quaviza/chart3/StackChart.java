/*
 * Builds one ChartRenderer per data row, each spanning the whole view and given its row as data
 * source, the shared data as settings, one DataPoint per point index and the row's trend lines.
 * drawExtras then draws each renderer's series followed by its labels, in row order, so a later
 * row's series can cover an earlier row's labels.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;

import com.quaviza.chart.ChartRenderer;
import com.quaviza.chart2.Series;
import com.quaviza.chart2.DataSeries;
import com.quaviza.chart.DataPoint;

import java.util.ArrayList;

public final class StackChart extends AxisChart
{
	private ArrayList items = new ArrayList();
	
	@Override
	public final boolean drawExtras(Canvas cv)
	{
		super.onDraw(cv);
		cv.save();
		for(int i=0;i<this.items.size();i++)
		{
			((ChartRenderer)this.items.get(i)).drawSeries(cv);
			((ChartRenderer)this.items.get(i)).drawLabels(cv);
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
		// Without a point count the data count is used; when both are 0 or less, the renderer list
		// stays empty.
		if(count<=0)
		{
			count = data.getDataCount();
			if(count<=0) return;
		}
		for(int j=0;j<data.getRowCount();j++)
		{
			ChartRenderer plotLayout = new ChartRenderer(this.renderContext,this.owner);
			DataSeries se = data.getRow(j);
			plotLayout.bounds.left = 0;
			plotLayout.bounds.bottom = getHeight();
			plotLayout.bounds.top = 0;
			plotLayout.bounds.right = getWidth();
			plotLayout.setDataSource(se);
			plotLayout.setSettings(data);
			for(int i=0;i<count;i++)
			{
				DataPoint p = new DataPoint();
				fillSeriesStyle(p,j,i);
				p.value = this.data.getValue(j, i);
				p.adjustedValue = this.data.getAdjustedValue(j, i);
				plotLayout.annotations.add(p);
			}
			ArrayList marks = se.getTrendlines();
			// Trendlines are set only when the row has any.
			if(marks!=null)
			{
				plotLayout.trendlines = marks;
			}
			plotLayout.layoutPoints();
			this.items.add(plotLayout);
		}
	}
}
