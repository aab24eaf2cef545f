/*
 * Builds one bar renderer per data column in a copy of the plot scene. Each column gets a slot of
 * width 1/pointCount and holds one point and one style per row; all renderers share the backdrop
 * scene. drawGrid draws the backdrop and then each renderer inside its own canvas save and
 * restore.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;

import com.quaviza.chart.BarChartRenderer;
import com.quaviza.chart3d.Chart3D;
import com.quaviza.chart3d.Point3D;
import com.quaviza.chart.DataPoint;

import java.util.ArrayList;
import java.util.List;

public final class BarLayer extends ChartPainter
{
	private Chart3D			backdrop;
	private List			series	= new ArrayList();

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		// Cleared on each layout, but backdrop is kept, so with no points the previous scene still
		// draws.
		series.clear();

		if (this.data != null && this.data.getPointCount() > 0)
		{
			int i, j;
			int pointCount = this.data.getPointCount();
			int rowCount = this.data.getRowCount();

			// With 4 columns barSize is 0.25, so column 2 starts at 0.5 and spans 0.25.
			double barSize = 1. / pointCount, barStart;
			double barWidth, barDepth;

			backdrop = this.plotScene.copy();

			for (i = 0; i < pointCount; i++)
			{
				BarChartRenderer barLayer = new BarChartRenderer(this.renderContext, this.data, i);

				barLayer.setPainter(backdrop);

				// order 2 lines the bars up along z, any other order along y
				if (this.data.getOrder() == 2)
				{
					barStart = i * barSize;
					barWidth = 1.;
					barDepth = barSize;
					barLayer.configure(new Point3D(0., 0., barStart), 1., barWidth, barDepth);
				}
				else
				{
					barStart = i * barSize;
					barWidth = barSize;
					barDepth = 1.;
					barLayer.configure(new Point3D(0., barStart, 0.), 1., barWidth, barDepth);
				}

				for (j = 0; j < rowCount; j++)
				{
					DataPoint x = new DataPoint();

					x.value = this.data.getValue(j, i);
					x.adjustedValue = this.data.getAdjustedValue(j, i);

					fillSeriesStyle(x, j, i);

					barLayer.addPoint(x);

					// One style per row, taken from that row's item for this column and added in
					// the same order as the points.
					barLayer.addStyle(this.data.getRow(j).getItemStyle(i));
				}

				if (this.data.getRow(i) != null)
					barLayer.setLabel(this.data.getRow(i).unit);

				barLayer.drawPoints();

				series.add(barLayer);
			}

			// Refreshed once, after every renderer's drawPoints call.
			backdrop.refresh(getWidth(), getHeight(), true, false, false);
		}
	}

	@Override
	public final boolean drawGrid(Canvas canvas)
	{
		super.onDraw(canvas);

		if (backdrop != null)
			backdrop.draw(canvas);

		int i = 0;

		while (i < series.size())
		{
			canvas.save();

			((BarChartRenderer) series.get(i)).draw(canvas);

			canvas.restore();

			i++;
		}

		return true;
	}
}
