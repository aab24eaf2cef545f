/*
 * Lays out one 3D bar series per data row, side by side, in a copy of the plot scene, and draws
 * them. onLayout gives each row a slot of width 1/rowCount along x, fills it with the row's
 * points, lays out all series and refreshes the scene. drawBase draws the scene and then each
 * series.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;

import com.quaviza.chart.render.ChartSeries;
import com.quaviza.chart2.DataSeries;
import com.quaviza.chart3d.Chart3D;
import com.quaviza.chart3d.Point3D;
import com.quaviza.chart.DataPoint;

public final class Bar3DLayer extends ChartPainter
{
	/**
	 * Empty until the first full layout, so drawBase draws no series before it.
	 */
	private ChartSeries[]	bars = new ChartSeries[0];
	private Chart3D			scene;

	@Override
	public final void prepare()
	{
		super.prepare();
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		if (this.data == null)
			return;

		int i;
		int count = this.data.getPointCount();

		// Falls back to the data count when there are no points. If both are zero, the previous
		// layout's scene and series stay in place.
		if (count <= 0)
		{
			count = this.data.getDataCount();

			if (count <= 0)
				return;
		}

		int index = this.data.getRowCount();

		if (index <= 0)
			return;

		// With 4 rows step is 0.25, so row 0 starts at x 0.75 and row 3 at x 0.
		double step = 1d / index;

		this.scene = this.plotScene.copy();

		int row;

		this.bars = new ChartSeries[index];

		for (i = 0; i < index; i++)
		{
			ChartSeries bs = new ChartSeries(this.renderContext, this.data);
			DataSeries s = this.data.getRow(i);

			bs.setColor(s.getItemStyle(0));
			bs.setSeriesLabel(s.getItemLabel(0));

			// rows are laid out from right to left
			bs.setOrigin(new Point3D(step * (index - i - 1), 0., 0.), step, 1d, 1d);
			bs.setRenderer(this.scene);

			for (row = 0; row < count; row++)
			{
				DataPoint x = new DataPoint();

				fillSeriesStyle(x, i, row);

				x.value = this.data.getValue(i, row);
				x.adjustedValue = this.data.getAdjustedValue(i, row);

				bs.addDataPoint(x);
			}

			if (this.data.getRow(i) != null)
				bs.setLabelTemplate(this.data.getRow(i).unit);

			// Stored in reverse, so bars[0] holds the last row (the one at x 0), and drawBase
			// draws from that end.
			this.bars[index - 1 - i] = bs;
		}

		for (ChartSeries bar : this.bars)
		{
			bar.layoutBars();
		}

		this.scene.refresh(getWidth(), getHeight(), true, false, false);
	}

	@Override
	public final boolean drawBase(Canvas canvas)
	{
		super.onDraw(canvas);

		if (this.scene != null)
			this.scene.draw(canvas);

		canvas.save();

		int i = 0;

		while (i < this.bars.length)
		{
			this.bars[i].draw2(canvas);

			i++;
		}

		canvas.restore();

		return true;
	}
}
