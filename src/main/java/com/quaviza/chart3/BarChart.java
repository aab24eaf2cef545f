/*
 * Builds one ScatterRenderer per data row, each covering the whole chart area, and draws them in
 * row order. onLayout clears and refills barSeriesList. It gives each renderer its row, marker,
 * slot and highlight data, one DataPoint per point with a value and category label, plus
 * trendlines and unit, and then calls loadData. drawBase draws each renderer's plot followed by
 * its value labels.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;

import com.quaviza.chart2.DataSeries;
import com.quaviza.chart.ScatterRenderer;
import com.quaviza.chart.DataPoint;

import java.util.ArrayList;

/**
 * 
 * 绘制成组柱形图
 *
 */
public final class BarChart extends AxisChart {
	private ArrayList barSeriesList = new ArrayList();

	@Override
	public final void prepare() {
		super.prepare();
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		barSeriesList.clear();

		if (data == null) {
			return;
		}

		int n1 = data.getPointCount();

		// Fall back to the point count when there are no categories
		if (n1 <= 0) {
			n1 = data.getPointCount();

			if (n1 <= 0) {
				return;
			}
		}

		int n2 = data.getRowCount();
		int i = 0;

		while (i < n2) {
			ScatterRenderer renderer2 = new ScatterRenderer(renderContext, owner);
			DataSeries series2 = data.getRow(i);

			// A row is skipped unless it has colors and values in equal, non-zero numbers: 3 and 3
			// is kept, while 3 and 2 drops the whole row.
			if (series2.getColors().size() > 0 && series2.getValues().size() > 0 && series2.getColors().size() == series2.getValues().size()) {
				renderer2.plotBounds.left = 0.0F;
				renderer2.plotBounds.bottom = getHeight();
				renderer2.plotBounds.top = 0.0F;
				renderer2.plotBounds.right = getWidth();
				renderer2.fallbackMarker = data.getMarkerSymbol(i);
				renderer2.curveMode = series2.getSlot();
				renderer2.setDataSource(series2);
				renderer2.setHighlight(data);
				int n4 = 0;

				// labelSpecs ends up with exactly n1 entries, in point order.
				while (n4 < n1) {
					DataPoint label = new DataPoint();
					super.fillSeriesStyle(label, i, n4);
					label.value = data.getValue(i, n4);
					label.label = data.getData().getLabel(n4);
					renderer2.labelSpecs.add(label);
					++n4;
				}

				ArrayList seriesList = series2.getTrendlines();

				if (seriesList != null) {
					renderer2.trendlines = seriesList;
				}

				if (data.getRow(i) != null) {
					renderer2.unit = data.getRow(i).unit;
				}

				// Called only after the data source, highlight, labels, trendlines and unit are
				// all set on the renderer.
				renderer2.loadData();
				barSeriesList.add(renderer2);
			}

			++i;
		}
	}

	@Override
	public final boolean drawBase(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		// Each series' values are drawn right after its plot, so later series paint over earlier
		// labels where they overlap.
		for (int i = 0; i < barSeriesList.size(); ++i) {		
			((ScatterRenderer) barSeriesList.get(i)).draw(canvas);
			((ScatterRenderer) barSeriesList.get(i)).drawValues(canvas);
		}

		canvas.restore();
		return true;
	}
}
