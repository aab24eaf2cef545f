/*
 * Turns each data row into its own com.quaviza.chart.BarLayer that spans the whole view. onLayout
 * fills each layer's bars with the row's values and its mirror bars with the row's baseline, lays
 * the layer out and keeps it in areas. drawBase then draws the layers in row order, so later rows
 * paint over earlier ones. Layout must run before drawing, because areas is only rebuilt there.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;

import com.quaviza.chart.DataPoint;

import java.util.ArrayList;

public final class AreaLayer extends AxisChart
{
	private ArrayList	areas	= new ArrayList();

	@Override
	public final void prepare()
	{
		super.prepare();
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		// Cleared first, so missing or empty data leaves nothing to draw instead of the previous
		// layout's layers.
		this.areas.clear();

		if (this.data == null)
			return;

		int pointCount = this.data.getPointCount();

		if (pointCount <= 0)
			return;

		for (int row = 0; row < this.data.getRowCount(); row++)
		{
			com.quaviza.chart.BarLayer barLayer = new com.quaviza.chart.BarLayer(this.renderContext);

			barLayer.fill = this.data.getRow(row).getItemStyle(0);
			barLayer.bounds.left = 0;
			barLayer.bounds.bottom = this.getHeight();
			barLayer.bounds.top = 0;
			barLayer.bounds.right = this.getWidth();

			barLayer.setStemStyle(this.data.getDropLines());

			for (int col = 0; col < pointCount; col++)
			{
				DataPoint x = new DataPoint();

				x.value = this.data.getValue(row, col);
				x.adjustedValue = this.data.getAdjustedValue(row, col);

				this.fillSeriesStyle(x, row, col);

				// The indexed add works as an append, because col counts up from 0.
				barLayer.bars.add(col, x);

				// Row 0, and every row outside styles 3 and 4, starts from zero. In style 3 or 4,
				// with row 0 at 5 and row 1 at 3 in the same column, row 1 gets bar 3 over
				// baseline 5.
				if (row == 0)
				{
					DataPoint y = new DataPoint();

					y.value = 0;
					y.adjustedValue = 0;

					barLayer.mirrorBars.add(col, y);
				}
				else
				{
					// styles 3 and 4 stack on the previous row
					if (this.data.getStyle() == 3 || this.data.getStyle() == 4)
					{
						DataPoint y = new DataPoint();

						y.value = this.data.getValue(row - 1, col);
						y.adjustedValue = this.data.getAdjustedValue(row - 1, col);

						barLayer.mirrorBars.add(col, y);
					}
					else
					{
						DataPoint y = new DataPoint();

						y.value = 0;
						y.adjustedValue = 0;

						barLayer.mirrorBars.add(col, y);
					}
				}
			}

			barLayer.layout();

			this.areas.add(barLayer);
		}
	}

	@Override
	public final boolean drawBase(Canvas canvas)
	{
		super.onDraw(canvas);

		canvas.save();

		for (int index = 0; index < this.areas.size(); index++)
			((com.quaviza.chart.BarLayer) this.areas.get(index)).draw(canvas);

		canvas.restore();

		return true;
	}
}
