/*
 * Draws a pie whose trailing values are folded into one sector, and keeps those values apart as
 * tail slices to be shown beside it. prepare reads row 0, drops NaN entries, takes absolute values
 * and fills sectors (the folded sector first, then the leading values) and tailSlices; it must run
 * before drawLabels, which reads sectors.get(0). drawLabels calls the size hooks computeRadius,
 * computeContentWidth and computeBarSize, draws each sector through drawSector, then calls
 * drawLegend and drawPointers. The hooks are empty here, so an overriding class sets the radius,
 * the bar size and what sits beside the pie.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart.DataPoint;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render2.CellInfo;

import java.util.ArrayList;

public class BasePieChart extends FlatPieChart
{
	/**
	 * CellInfo entries built by prepare: entry 0 holds the sum of the tail values and each later
	 * entry one leading value; the sweep of each in degrees is stored in colorIndex.
	 */
	protected ArrayList sectors = new ArrayList();

	/**
	 * One CellInfo per tail value, in data order; their colorIndex is scaled against tailSum, not
	 * against total.
	 */
	protected ArrayList tailSlices = new ArrayList();

	/**
	 * The position in row 0 of each value kept in prepare, NaN values skipped.
	 */
	private ArrayList indices = new ArrayList();

	/**
	 * Sum of the absolute values kept by prepare; each main sector's sweep is its share of 360
	 * degrees of this sum.
	 */
	private double total = 0.0D;

	protected double tailSum = 0.0D;

	/**
	 * How many trailing kept values are folded into the first sector; -1 until prepare sets it,
	 * and 0 means no tail, which hasVisibleData reports as nothing to show.
	 */
	private int tailCount = -1;

	/**
	 * Style code from the data; buildTailSlices scales tail slices to the view height for 13 and
	 * to 360 degrees for 14.
	 */
	private int chartStyle = 0;

	protected float labelOffset = -1.0F;

	/**
	 * Width of the side bar as a percentage of the radius, read from the data's overlap value.
	 */
	protected int percent = -1;

	/**
	 * halfWidth, strokeHeight and totalRadius stay 0 until the computeBarSize and
	 * computeContentWidth hooks set them.
	 */
	protected float halfWidth = 0.0F;

	protected float strokeHeight = 0.0F;

	protected float totalRadius = 0.0F;

	/**
	 * Empty hooks; drawLabels calls computeRadius, computeContentWidth and computeBarSize before
	 * drawing the sectors, and drawLegend then drawPointers after.
	 */
	public void computeRadius()
	{

	}

	public void drawPointers(Canvas cv)
	{

	}

	public void computeContentWidth()
	{

	}

	public void computeBarSize()
	{

	}

	public void drawLegend(Canvas cv)
	{

	}

	@Override
	public final void prepare()
	{
		Float[] f = this.data.getValues(0);
		if (f == null)
			return;
		// With no group index from the data, half the row length (NaN entries counted, rounded
		// down) goes to the tail; a row of 5 gives 2.
		this.tailCount = this.data.getGroupIndex();
		if (this.tailCount == -1)
			this.tailCount = f.length / 2;
		this.chartStyle = this.data.getStyle();
		this.percent = this.data.getOverlap();
		ArrayList colors2 = new ArrayList();
		for (int i = 0; i < f.length; ++i)
		{
			if (Float.isNaN(f[i]))
				continue;
			colors2.add( Float.valueOf(Math.abs(f[i])));
			this.indices.add(Integer.valueOf(i));
			this.total += Math.abs(f[i]);
		}
		// NaN entries may leave fewer kept values than the tail count, so the tail is capped at
		// what was kept.
		if (this.tailCount > colors2.size())
			this.tailCount = colors2.size();
		this.buildMainSlices(colors2);
		if (this.tailCount > 0)
		{
			this.buildTailSlices(colors2);
		}
	}

	@Override
	public final boolean drawLabels(Canvas cv)
	{
		super.onDraw(cv);
		computeRadius();
		computeContentWidth();
		computeBarSize();
		// Gap between the pie and the side bar, half the data's x offset times the radius; with
		// radius 100 and offset 0.4 it is 20.
		this.labelOffset = (this.radius * data.getOffsetX() / 2f);
		int saveCount = cv.save();
		try
		{
			// Moves the origin to the pie centre: pie, gap and bar together are totalRadius wide
			// and centred in the view, so the centre lies one radius right of their left edge.
			cv.translate(this.radius + (getWidth() - this.totalRadius) / 2f, getHeight() / 2);
			// the first sector is centred on the horizontal axis
			int currentDegree = ((CellInfo) this.sectors.get(0)).colorIndex * -1 / 2;
			// Each sector starts where the last ended; with a 252 degree first sector the first
			// one spans -126 to 126 and the next begins at 126.
			for (int i = 0; i < this.sectors.size(); ++i)
			{
				CellInfo info = (CellInfo) this.sectors.get(i);
				int colorIndex = info.colorIndex;
				// Counter-clockwise drawing negates each sweep, so the angles run the other way
				// from the same start.
				if (!this.clockwise)
					colorIndex = -colorIndex;
				new StringBuilder("start degree: ").append(currentDegree).append(" end degree: ").append(currentDegree + colorIndex);
				drawSector((FilterCanvas)cv, currentDegree, info, colorIndex, this.radius, info.width);
				currentDegree += colorIndex;
			}
			// The translate is undone here because drawLegend and drawPointers apply their own
			// offsets.
			cv.restore();
			drawLegend(cv);
			drawPointers(cv);
		}
		catch (Exception exc)
		{
			// Any failure, such as an empty sectors list, unwinds every save made here and reports
			// false.
			cv.restoreToCount(saveCount);
			return false;
		}
		return true;
	}

	public static void drawSector(FilterCanvas cv, int currentDegree, CellInfo info, int colorIndex,
			float radius, float stroke)
	{
		// The wedge apex is moved off the centre along the sector's middle angle by radius times
		// stroke, so a stroke of 0 keeps it at the centre.
		PointF p0 = NumberUtil.polarPoint(0, 0, radius * stroke, currentDegree + colorIndex / 2f);
		Path pt = new Path();
		pt.moveTo(p0.x, p0.y);
		RectF rc0 = new RectF(0, 0, 0, 0);
		rc0.left = p0.x - radius;
		rc0.bottom = p0.y + radius;
		rc0.right = p0.x + radius;
		rc0.top = p0.y - radius;
		// The arc lies on a circle of the full radius around the apex; arcTo joins the apex to the
		// arc start and close returns to the apex, giving a closed wedge.
		pt.arcTo(rc0, currentDegree, (float)(colorIndex));
		pt.close();
		
		// Fill and outline are drawn separately, and each is skipped when absent.
		if(info.style!=null)
			info.style.drawPath(cv,rc0,pt);
		if(info.format!=null)
			info.format.strokePath(cv, pt);
	}

	private void buildTailSlices(ArrayList colors2)
	{
		for (int i = colors2.size() - this.tailCount; i < colors2.size(); ++i)
		{
			if (Float.isNaN(((Float)colors2.get(i)).floatValue()))
				continue;
			this.tailSum += ((Float)colors2.get(i)).floatValue();
		}
		for (int i = colors2.size() - this.tailCount; i < colors2.size(); ++i)
		{
			CellInfo info = new CellInfo();
			info.index = (i + 1);
			info.ratio = ((Float)colors2.get(i)).floatValue();
			int k = ((Integer)this.indices.get(i)).intValue();
			info.style = data.getRow(0).getItemStyle(k);
			info.format = data.getRow(0).getItemLabel(k);
			info.width = data.getRow(0).getItemWeight(k);
			// For tail values 30 and 40 (tailSum 70), style 14 gives 154 and 206 degrees; style 13
			// with a view 140 high gives 60 and 80.
			if (this.chartStyle == 13)
			info.colorIndex = (int) (info.ratio * getHeight() / this.tailSum + 0.5D);
			if (this.chartStyle == 14)
			info.colorIndex = (int) (info.ratio * 360.0D / this.tailSum + 0.5D);
			DataPoint border = new DataPoint();
			// The border DataPoint carries the series style of the original position k and the
			// slice's value.
			fillSeriesStyle(border, 0, k);
			border.adjustedValue = (float)info.ratio;
			info.border = border;
			this.tailSlices.add( info);
		}
	}

	private void buildMainSlices(ArrayList colors2)
	{
		// the first sector collects all values of the tail
		CellInfo merged = new CellInfo();
		merged.index = 0;
		double ratio = 0.0D;
		// The merged sector's value is the sum of the last tailCount kept values.
		for (int i = colors2.size() - this.tailCount; i < colors2.size(); ++i)
			ratio += ((Float)colors2.get(i)).floatValue();
		merged.ratio = ratio;
		merged.style = data.getRow(0).getLeadingItem().style;
		merged.format = data.getRow(0).getLeadingItem().label;
		merged.width = data.getRow(0).getLeadingItem().weight;
		// Sweep is the share of 360 degrees rounded to nearest: values 10, 20, 30, 40 with a tail
		// of 2 give 252 for the merged sector and 36 and 72 for the others. A total of 0 makes the
		// share NaN, which the int cast turns into 0.
		merged.colorIndex = (int) (merged.ratio * 360.0D / this.total + 0.5D);
		this.sectors.add( merged);
		for (int i = 0; i < colors2.size() - this.tailCount; ++i)
		{
			CellInfo info2 = new CellInfo();
			info2.index = (i + 1);
			info2.ratio = ((Float)colors2.get(i)).floatValue();
			// k maps the kept position back to the original column so style, label and weight come
			// from the right item.
			int k = ((Integer)this.indices.get(i)).intValue();
			info2.style = data.getRow(0).getItemStyle(k);
			info2.format = data.getRow(0).getItemLabel(k);
			info2.width = data.getRow(0).getItemWeight(k);
			info2.colorIndex = (int) (info2.ratio * 360.0D / this.total + 0.5D);
			DataPoint border = new DataPoint();
			fillSeriesStyle(border, 0, k);
			border.adjustedValue = (float)info2.ratio;
			info2.border = border;
			this.sectors.add( info2);
		}
	}

	protected static void drawLine(Canvas cv, Paint pt, PointF p0, PointF p1)
	{
		cv.drawLine(p0.x, p0.y, p1.x, p1.y, pt);
	}

	protected static Paint createPaint()
	{
		Paint result = new Paint();
		result.setAntiAlias(true);
		result.setColor(Color.BLACK);
		result.setStrokeWidth(1f);
		return result;
	}

	/**
	 * True only when a tail exists and at least one tail slice has a value above 1e-6 in
	 * magnitude; NaN ratios count as nothing.
	 */
	protected final boolean hasVisibleData()
	{
		if (this.tailCount == 0)
			return false;
		for (CellInfo cellInfo : (ArrayList<CellInfo>) this.tailSlices)
		{
			if (!Double.isNaN(cellInfo.ratio) && Math.abs(cellInfo.ratio) > 1.0E-006)
				return true;
		}
		return false;
	}

}
