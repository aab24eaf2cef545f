/*
 * Base for chart layers. It holds the data series, model, views and GridScale references passed to
 * its setters, plus the bounds recorded by onLayout, which getWidth and getHeight read. Each draw
 * hook returns false by default; a subclass overrides the pass it paints in and returns true.
 * fillSeriesStyle copies a row's data-label settings onto a point for a given column. The static
 * helpers report whether axis ticks, grid lines or a tick paint are enabled.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.quaviza.chart.ChartView;
import com.quaviza.chart2.ChartSeriesSet;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.Series;
import com.quaviza.chart2.DataSeries;
import com.quaviza.chart.axis.AxisContext;
import com.quaviza.chart.ChartPoint;
import com.quaviza.style.FilterFactory;

public abstract class ChartLayer
{
	protected ChartView		background;
	protected ChartView		foreground;
	protected GridScale		owner;

	protected Series				data;
	protected com.quaviza.chart.View3DModel	chart;
	protected GridScale		renderContext;

	/**
	 * Zero-sized until onLayout runs, so getWidth and getHeight return 0 before the first layout.
	 */
	private Rect			bounds	= new Rect();

	public final void setData(Series data)
	{
		this.data = data;
	}

	public final void setChart(com.quaviza.chart.View3DModel mod)
	{
		this.chart = mod;
	}

	public final void setBackground(ChartView background)
	{
		this.background = background;
	}

	public final void setForeground(ChartView foreground)
	{
		this.foreground = foreground;
	}

	public final void setRenderContext(GridScale renderContext)
	{
		this.renderContext = renderContext;
	}

	public final void setOwner(GridScale owner)
	{
		this.owner = owner;
	}

	public final int getWidth()
	{
		return bounds.width();
	}

	public final int getHeight()
	{
		return bounds.height();
	}

	/**
	 * Subclasses call this first, because their own layout reads getWidth and getHeight.
	 */
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		this.bounds.left = l;
		this.bounds.top = t;
		this.bounds.right = r;
		this.bounds.bottom = b;
	}

	public abstract void prepare();

	/**
	 * Default for every draw pass: nothing is drawn, and false reports that.
	 */
	public boolean drawBase(Canvas canvas)
	{
		return false;
	}

	public boolean drawGrid(Canvas canvas)
	{
		return false;
	}

	public boolean drawLabels(Canvas canvas)
	{
		return false;
	}

	public boolean drawOverlay(Canvas canvas)
	{
		return false;
	}

	public boolean drawForeground(Canvas canvas)
	{
		return false;
	}

	public boolean drawExtras(Canvas canvas)
	{
		return false;
	}

	public void onDraw(Canvas canvas)
	{

	}

	/**
	 * Leaves x untouched when the row has no data labels. Otherwise it sets font, showValue and
	 * labelPosition, and applies item-level settings only when an item matches colIndex.
	 */
	protected final void fillSeriesStyle(ChartPoint x, int rowIndex, int colIndex)
	{
		ChartSeriesSet renderer = this.data.getRow(rowIndex).getDataLabels();

		if (renderer != null)
		{
			x.font = renderer.font;
			x.showValue = renderer.showValue;

			int type = renderer.getPointIndex(colIndex);
			int index = colIndex;

			// without a direct match, look for the item whose type is the column
			if (type == -1)
				for (int item = 0; item < (renderer.items != null ? renderer.items.length : 0); item++)
				{
					type = renderer.getPointIndex(item);

					if (type == colIndex)
					{
						// index becomes the item's position: if getPointIndex(1) returns 2 for
						// column 2, index is 1 and type is 2.
						index = item;

						break;
					}
				}

			// Position precedence: LABEL_AUTO, then the series' data labels, then the row item whose
			// point index matches the column, else the row renderer's own.
			int labelPosition = ChartSeriesSet.LABEL_AUTO;

			if (this.data.getDataLabels() != null)
				labelPosition = this.data.getDataLabels().labelPosition;

			DataSeries er = this.data.getRow(rowIndex);

			if (er != null)
			{
				ChartSeriesSet rowRenderer = er.getDataLabels();

				if (rowRenderer != null)
					if (rowRenderer.items == null || rowRenderer.items.length == 0)
					{
						labelPosition = rowRenderer.labelPosition;
					}
					else
					{
						// Unlike the scan above, this reads each item's pointIndex field directly.
						boolean found = false;

						for (int state = 0; state < rowRenderer.items.length; state++)
							if (rowRenderer.items[state].pointIndex == colIndex)
							{
								found = true;
								labelPosition = rowRenderer.items[state].labelPosition;

								break;
							}

						if (!found)
							labelPosition = rowRenderer.labelPosition;
					}
			}

			x.labelPosition = labelPosition;

			// When no item matches the column, type is -1 or the last item's point index, so x keeps
			// only the renderer-wide font, showValue and labelPosition.
			if (type != colIndex)
				return;

			// A deleted item hides the value label and skips the item settings.
			if (renderer.isDeleted(index))
			{
				x.showValue = false;

				return;
			}

			FilterFactory style = null;

			// index is colIndex when getPointIndex(colIndex) matched directly, or the scanned
			// item's position otherwise; the bounds check keeps it within items.
			if (renderer.items != null && index >= 0 && index < renderer.items.length)
				style = renderer.items[index].layout;

			if (style != null)
			{
				x.x = style.x;
				x.y = style.y;
			}

			// OR-ed in, so an item's showValue flag can turn the value label on but never off.
			x.showValue |= renderer.items != null && index >= 0 && index < renderer.items.length ? renderer.items[index].showValue : false;

			// An item font, when present, replaces the renderer-wide font set above.
			x.font = renderer.getFont(index) != null ? renderer.getFont(index) : x.font;
			// title is reset to null when index falls outside items.
			x.title = renderer.items != null && index >= 0 && index < renderer.items.length ? renderer.items[index].title : null;
			x.index = renderer.items[index].pointIndex;
		}
	}

	/**
	 * Tick marks show only when the ticks stroke colour is present and enabled and the requested
	 * mark, minorTick or majorTick, is set to something other than empty or none. Any other
	 * attribute gives false.
	 */
	protected static boolean isTickVisible(AxisContext axis, String attribute)
	{
		if (axis != null && axis.getTicks() != null && axis.getTicks().strokeColor != null && axis.getTicks().strokeColor.enabled)
		{
			if ("minorTick".equals(attribute))
				return !TextUtils.isEmpty(axis.getMinorTickMark()) && !"none".equals(axis.getMinorTickMark());

			if ("majorTick".equals(attribute))
				return (!TextUtils.isEmpty(axis.getMajorTickMark()) && !"none".equals(axis.getMajorTickMark()));
		}

		return false;
	}

	/**
	 * Only majorGridLine and minorGridLine are recognised, and each needs its grid's stroke colour
	 * present and enabled.
	 */
	protected static boolean isGridVisible(AxisContext axis, String attribute)
	{
		if ("majorGridLine".equals(attribute))
			return (axis != null && axis.getMajorGrid() != null && axis.getMajorGrid().strokeColor != null && axis.getMajorGrid().strokeColor.enabled);
		else if ("minorGridLine".equals(attribute))
			return (axis != null && axis.getMinorGrid() != null && axis.getMinorGrid().strokeColor != null && axis.getMinorGrid().strokeColor.enabled);

		return false;
	}

	/**
	 * True when the axis line has a paint, that is, a colour to draw with.
	 */
	protected static boolean hasTickData(AxisContext axis)
	{
		if (axis != null && axis.getTicks() != null && axis.getTicks().createPaint() != null)
			return true;

		return false;
	}
}
