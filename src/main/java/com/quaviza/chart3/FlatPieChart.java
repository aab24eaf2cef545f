/*
 * Builds and draws a flat pie from the first data row. prepare turns every non-NaN value into a
 * CellInfo slice holding its magnitude, its sweep in whole degrees, its painter, stroke and
 * weight, and its joined label text. drawLabels moves the origin to the view centre and draws each
 * slice as a sector whose apex is shifted out along its mid-angle by its weight. It then calls
 * drawLabels2, which walks the same angles to place each slice's text. prepare must run before
 * drawing, because both draw loops only read the slices list it fills.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart2.ChartSeriesSet;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.chart.DataPoint;
import com.quaviza.render2.CellInfo;

import java.util.ArrayList;

public class FlatPieChart extends ChartLayer {
	protected int startAngle;

	protected boolean clockwise;

	protected float radius;

	/**
	 * Sum of the absolute values of the non-NaN entries, used to turn each magnitude into a degree
	 * sweep and a percent.
	 */
	private double total;

	/**
	 * CellInfo slices in data order with NaN entries left out; colorIndex holds the sweep in
	 * degrees and border holds the slice's DataPoint.
	 */
	private ArrayList slices;

	public FlatPieChart() {
		this.total = 0;

		// Canvas degrees start at three o'clock and grow clockwise, so -90 starts the first slice
		// at twelve o'clock.
		this.startAngle = -90;
		this.clockwise = true;

		radius = 0;

		slices = new ArrayList();
	}

	@Override
	public void prepare() {
		Float[] keys = this.data.getValues(0);

		ArrayList values = new ArrayList();
		ArrayList indices = new ArrayList();

		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				// NaN entries get no slice. Below, i is the position among the kept values, while
				// k keeps the original index for style and label lookups.
				if (Float.isNaN(keys[i]))
					continue;
				// Negative values count by magnitude, so -3 and 3 give equal slices.
				values.add(Float.valueOf(Math.abs(keys[i])));
				indices.add(Integer.valueOf(i));
				total += Math.abs(keys[i]);
			}

		}

		for (int i = 0; i < values.size(); i++) {
			CellInfo slice = new CellInfo();
			slice.index = i;
			slice.ratio = ((Float)values.get(i));
			int k = ((Integer) indices.get(i)).intValue();
			slice.style = this.data.getRow(0).getItemStyle(k);

			slice.format = this.data.getRow(0).getItemLabel(k);

			slice.width = this.data.getRow(0).getItemWeight(k);

			// Sweep in whole degrees, rounded half up: values 1, 1 and 2 give a total of 4 and
			// sweeps of 90, 90 and 180. Seven equal values give 51 each, 357 in all.
			slice.colorIndex = (int) (slice.ratio * 360 / total + 0.5);

			DataPoint dp = new DataPoint();

			fillSeriesStyle(dp, 0, k);

			dp.value = (float)slice.ratio;

			
			// Label parts are appended in a fixed order (series name, category name, value,
			// percent), each joined by a comma and a space.
			if (this.data.getRow(0).getDataLabels()!=null && this.data.getRow(0).getDataLabels().showSeriesName) {
				//we should use the series name as the label
				String legend = this.data.getRow(0).getTitle();
				slice.text = joinLabels(slice.text, legend);
			}			
			
			if (this.data.getRow(0).getDataLabels()!=null && this.data.getRow(0).getDataLabels().showCategoryName) {
				//we should use the category label
				String label = this.data.getData().getLabel(k);
				slice.text = joinLabels(slice.text, label);
			}			
			
			
			//let us get the values
			if(dp.showValue){
				String dv = NumberUtil.format(slice.ratio, 1);
				String t = "" + dv;
				slice.text = joinLabels(slice.text, t);
			}
			
			if (this.data.getRow(0).getDataLabels()!=null && this.data.getRow(0).getDataLabels().showPercent) {
				// Percent is rounded half up, so 1 out of a total of 3 shows 33 %.
				int rr = (int) ((slice.ratio/total) * 100 + 0.5);
				String t = "" + rr + " %";
				slice.text = joinLabels(slice.text, t);
			}
			
			// The DataPoint is carried in border so that drawLabels2 can read its showValue,
			// title, value and font.
			slice.border = dp;
			
			slices.add(slice);
		}
	}

	/**
	 * Returns localLabel alone, possibly null, when the parent is null or empty; otherwise it
	 * returns "parent, local", so "East" and "40 %" give "East, 40 %".
	 */
	private static String joinLabels(String parentLabel, String localLabel) {
		String label = null;
		if (TextUtils.isEmpty(parentLabel)) {
			label = localLabel;
		} else {
			label = parentLabel + ", " + localLabel;
		}
		return label;
	}

	@Override	
	public boolean drawLabels(Canvas canvas) {
		super.onDraw(canvas);
		int saveCount = canvas.save();

		// The pie fills the shorter side, and all geometry below is relative to the centre set by
		// the translate.
		radius = Math.min(getWidth(), getHeight()) * 0.5f;

		canvas.translate(getWidth() / 2, getHeight() / 2);

		try {
			canvas.save();
			int sweepAngle;
			// A local copy, so each draw pass restarts from the configured angle.
			int startAngle = this.startAngle;
			
			for (int i = 0; i < slices.size(); i++) {
				CellInfo slice = (CellInfo) slices.get(i);
				sweepAngle = slice.colorIndex;

				if (!clockwise) {
					// Counterclockwise order negates each sweep, so arcTo walks the other way.
					sweepAngle = -sweepAngle;
				}

				Path sector = null;

				PointF center = null;

				//let us consider the innerRadius
				
				float innerRadius = radius;
				// Leaves room around the pie: 0.8 of the radius, or 0.6 for LABEL_OUTSIDE_END or when there
				// is no series set.
				if(data.getRow(0).getDataLabels() != null && data.getRow(0).getDataLabels().labelPosition != ChartSeriesSet.LABEL_OUTSIDE_END){
					innerRadius *= 0.8f;
				}else{
					innerRadius *= 0.6f;
				}
				
				
				// Weight times the pie radius sets how far the apex moves out along the mid-angle.
				// Weight 0 keeps it at the centre; weight 0.1 with a 160 pixel radius moves it 16
				// pixels.
				float whRatio = slice.width;
				float r = whRatio * innerRadius;

				
				// half angle
				center = NumberUtil.pointOnCircle(0f, 0f, r,
						sweepAngle / 2f + startAngle);

				// The arc's bounding square is centred on the shifted apex, so the whole sector
				// moves and not just its tip.
				RectF rr = new RectF(center.x - innerRadius, center.y
						- innerRadius, center.x + innerRadius, center.y
						+ innerRadius);

				sector = new Path();
				sector.moveTo(center.x, center.y);
				sector.arcTo(rr, startAngle, sweepAngle);
				sector.close();

				// Both casts need a FilterCanvas. Any other canvas throws, the catch prints the
				// trace, and the remaining slices and all labels are skipped.
				if (slice.style != null)
					slice.style.drawPath((FilterCanvas) canvas, new RectF(center.x - innerRadius,
							center.y - innerRadius, center.x + innerRadius,
							center.y + innerRadius), sector);

				if (slice.format != null)
					slice.format.strokePath((FilterCanvas) canvas, sector);

				// Slices are laid edge to edge, each starting where the previous one ended.
				startAngle += sweepAngle;
			}

			canvas.restore();

			// Labels come after all sectors, so no later slice covers text.
			drawLabels2(canvas);
		} catch (Exception ccc) {
			ccc.printStackTrace();
		}

		// Restores to the save taken before the translate, undoing it together with any inner
		// saves.
		canvas.restoreToCount(saveCount);

		return true;
	}
	
	
	/**
	 * Uses the same angles as drawLabels but ignores the apex shift. Each label is drawn as a
	 * centred StaticLayout that wraps at half the radius.
	 */
	private void drawLabels2(Canvas canvas){
		
		canvas.save();
		
		TextPaint tp = new TextPaint();
		
		tp.setAntiAlias(true);
		
		int sweepAngle;
		int startAngle = this.startAngle;
		
		for (int i = 0; i < slices.size(); i++) {
			CellInfo slice = (CellInfo) slices.get(i);
			DataPoint dp = slice.border;
			// let us find the text
			String label = slice.text;
			
			// Slices with nothing to show still advance the angle by their signed sweep, so later
			// labels stay on their own slices.
			if(TextUtils.isEmpty(label) && !dp.showValue) {
				startAngle += clockwise ? slice.colorIndex : -slice.colorIndex;
				continue;
			}
			
			sweepAngle = slice.colorIndex;

			if (!clockwise) {
				sweepAngle = -sweepAngle;
			}
			
			
			//let us prepare the 'content'
			if(TextUtils.isEmpty(label) && dp.showValue){
				// With no joined text but showValue set, the DataPoint's title is used; otherwise
				// its value is formatted by NumberUtil.format.
				String gr = "";
				if(TextUtils.isEmpty(dp.title)){
					
					gr = NumberUtil.format(dp.value, 1);
				}else
					gr = dp.title;
				label = gr;
			}
			
			if(TextUtils.isEmpty(label)) {
				startAngle += sweepAngle;
				continue;
			}
		
			// Black at size 20 is reset for every slice, so one slice's font does not carry over
			// to the next.
			tp.setColor(Color.BLACK);
			
			tp.setTextSize(20);

			if (dp.font != null) {
				tp.setColor(dp.font.color);

				tp.setTextSize(dp.font.size);
		}

		int label_width = 0;
		int label_height =0;
		float left = 0, top=0;

		StaticLayout layout ;
		
		

		// Inside placement centres the layout on the point at half the radius along the mid-angle.
		// With radius 200, mid-angle 0 and a 60 pixel wide layout, left is 100 - 30 = 70.
		if(data.getRow(0).getDataLabels() != null && data.getRow(0).getDataLabels().labelPosition != ChartSeriesSet.LABEL_OUTSIDE_END){

			layout = new StaticLayout(label, 		tp, (int) (radius * 0.5),	Layout.Alignment.ALIGN_CENTER, 1, 0, false);
			
			label_width = layout.getWidth();
			label_height = layout.getHeight();
			
			double angle = startAngle + sweepAngle * 0.5f;

			angle = angle * Math.PI / 180.;
			left = (float) (radius * 0.5f * Math.cos(angle) - ((float) (label_width * 0.5 )));
			top = (float) (radius * 0.5f * Math.sin(angle) - ((float) (label_height * 0.5 )));
			
			canvas.save();
			
			canvas.translate(left, top);
			layout.draw(canvas);	
			
			canvas.restore();
		}else{
			//let us compute the half the radian of current slice
			layout = new StaticLayout(label, 		tp, (int) (radius * 0.5),	Layout.Alignment.ALIGN_CENTER, 1, 0, false);
			
			label_width = layout.getWidth();
			label_height = layout.getHeight();
			
			double angle = startAngle + sweepAngle * 0.5f;
			
			angle = angle * Math.PI / 180.;
	
			// Outside placement, also used when the row has no data labels, starts at 0.6 of the
			// radius and pushes the box outward by half its width and height along the mid-angle.
			// At angle 0 with radius 200 and width 80, left is 120 - 40 + 40 = 120, so the box's
			// near edge sits on that point.
			float dx = (float)(label_width *0.5 * Math.cos(angle));
			float dy = (float)(label_height * 0.5 * Math.sin(angle));
			
			left = (float) (radius * 0.6f * Math.cos(angle) - label_width * 0.5f + dx);
			top = (float) (radius * 0.6f * Math.sin(angle) - label_height * 0.5f + dy);  
			
			canvas.save();

			canvas.translate(left, top);
			layout.draw(canvas);		
			
			canvas.restore();
		}	
			
			startAngle += sweepAngle;
			
		}
		canvas.restore();
}
}
