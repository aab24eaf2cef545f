/*
 * Lays out one data series as a 3D ribbon for a Chart3D renderer and collects 2D value labels for
 * it. Callers set the renderer, origin and data points first. layoutBars then turns each value
 * into a pair of 3D points, queues a label for it through addLabel, and adds the faces joining
 * neighbouring pairs plus drop lines to the zero level. draw2 later paints the queued labels on a
 * Canvas. The static create only gathers the elements that match an Evaluator.
 */
package com.quaviza.chart.render;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.StaticLayout;

import com.quaviza.chart.TextLayoutHolder;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.Series;
import com.quaviza.chart3d.Chart3D;
import com.quaviza.chart3d.Point3D;
import com.quaviza.chart3d.Polygon3D;
import com.quaviza.chart.DataPoint;
import org.jsoup.nodes.Element;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import com.quaviza.chart3d.Color3;

import java.util.ArrayList;
import java.util.List;
import org.jsoup.select.Evaluator;
import org.jsoup.select.Elements;
import org.jsoup.select.Collector;

public class ChartSeries {

	/**
	 * Passes both arguments to NumberUtil.notNull, then returns the elements under e that the
	 * jsoup Collector finds matching group.
	 */
	public static Elements create(Evaluator group, Element e) {
		NumberUtil.notNull(group);
		NumberUtil.notNull(e);
		return Collector.collect(group, e);
	}

	private final GridScale			axis;
	private final Series	context;
	private final double			gap;
	private final int				maxIndex;
	private List					seriesList;
	private List	dataPoints;

	private Point3D origin;
	private double span;
	private double slotHeight;
	private double zoom;
	private Point3D[][] points;
	private Chart3D renderer;
	private Painter					seriesColor;

	public ChartSeries(GridScale axis, Series context) {
		this.axis = axis;
		this.context = context;
		seriesList = new ArrayList();
		dataPoints = new ArrayList();
		gap = context.getWeight();
		maxIndex = context.getRowCount();
	}

	public void setOrigin(Point3D origin, double span, double slotHeight, double zoom) {
		this.origin = origin;
		this.span = span;
		this.slotHeight = slotHeight;
		this.zoom = zoom;
	}

	/**
	 * Needs setOrigin and setRenderer first; with no data points it returns before using either.
	 * Each call appends to the label list, which nothing here clears.
	 */
	public void layoutBars() {
		if (dataPoints.size() == 0) {
			return;
		}
		// The axis range scales a value into the zoom height: with min 0, max 10 and zoom 200, a
		// value of 5 sits at origin.z + 100.
		double v3 = axis.getMaxValue() - axis.getMinValue();
		// Each point gets an equal slice of slotHeight along y and sits at the slice centre:
		// slotHeight 60 with three points gives y values 10, 30 and 50.
		double v2 = slotHeight / dataPoints.size();
		// Ribbon width along x; gap times this width is split evenly on both sides, so span 100
		// and gap 1 place the ribbon from origin.x + 25 to origin.x + 75.
		double v11 = span / (gap + 1);
		List faces = new ArrayList();
		points = new Point3D[dataPoints.size()][2];
		for (int i = 0; i < dataPoints.size(); i++) {
			DataPoint d = (DataPoint) dataPoints.get(i);
			float v = d.value;
			if (Float.isNaN(v)) {
				// An empty pair marks a NaN value, so the face loop below skips it.
				points[i] = new Point3D[0];
				continue;
			}
			double y = origin.z + (v - axis.getMinValue()) / v3 * zoom;
			Polygon3D p = new Polygon3D();
			points[i][0] = new Point3D(origin.x + v11 * 0.5 * gap, (i + 0.5) * v2, y);
			points[i][1] = new Point3D(origin.x + v11 * (gap * 0.5 + 1.0), (i + 0.5) * v2, y);
			Point3D point3D = renderer.project(points[i][0]);
			Point3D point3D2 = renderer.project(points[i][1]);
			// The rectangle's right edge is the projected x of the first point, which addLabel
			// uses as the label's x.
			addLabel(d, new RectF((float) point3D2.x, (float) point3D.y, (float) point3D.x, (float) point3D2.y));
		}
		for (int i = 1; i < points.length; i++) {
			// face joining the current point pair with the previous one; a NaN value on either side
			// leaves a gap
			if (points[i - 1].length < 2 || points[i].length < 2) {
				continue;
			}
			Polygon3D p = new Polygon3D();
			p.addPoint(points[i - 1][0]);
			p.addPoint(points[i - 1][1]);
			p.addPoint(points[i][1]);
			p.addPoint(points[i][0]);
			faces.add(p);
		}
		// The colour comes from a ColorPainter when the series has one, otherwise from a fixed
		// fallback colour.
		renderer.addFaces((Polygon3D[]) faces.toArray(new Polygon3D[faces.size()]), seriesColor instanceof ColorPainter ? Color3.fromArgb(((ColorPainter) seriesColor).getColor()) : new Color3(255.0, 255.0, 0.0));
		// Height of value zero on the same scale, used as the foot of each drop line.
		double y = origin.z + (0 - axis.getMinValue()) / v3 * zoom;
		drawBaseline(y);
	}

	private void drawBaseline(double zero) {
		Stroke s = context.getDropLines();
		// The baseline is drawn only when the drop-line stroke exists and is not hidden.
		if (!(s == null || !s.strokeColor.enabled)) {
			Color3 cl = Color3.fromArgb(s.createPaint().getColor());
			for (Point3D[] p : points) {
				if (p.length >= 2) {
					Point3D endPoint = p[1];
					// A three-point polygon runs from the pair's second point down to the zero
					// level and back, one for each non-NaN point.
					renderer.addFace(new Polygon3D(new Point3D[] { endPoint, new Point3D(endPoint.x, endPoint.y, zero), endPoint }), cl);
				}
			}
		}
	}

	private List labels;

	/**
	 * Does nothing until layoutBars has queued labels. Each label gets its own save and restore,
	 * so translations do not add up across labels.
	 */
	public void draw2(Canvas c) {
		if (labels == null)
			return;

		c.save();

		for (int i = 0; i < labels.size(); i++) {
			TextLayoutHolder t = (TextLayoutHolder) labels.get(i);
			c.save();
			c.translate(t.getX(), t.getY());
			t.getLayout().draw(c);
			c.restore();
		}

		c.restore();
	}

	private String labelTemplate;

	/**
	 * Skips NaN or hidden values and series without data labels. Otherwise it builds the text
	 * layout from labelTemplate and queues it at the rectangle's right edge.
	 */
	public void addLabel(DataPoint point, RectF rect) {
		// we should skip the labels for values without a label value
		if (Float.isNaN(point.value))
			return;
		if (!point.showValue)
			return;
		if (context == null || context.getDataLabels() == null)
			return;

		TextLayoutHolder tlh = new TextLayoutHolder(labelTemplate);
		tlh.buildLayout(point);
		StaticLayout l = tlh.getLayout();

		float x = rect.right;
		// Centres the layout vertically: a rectangle 40 high and a layout 16 high give y = top +
		// 12.
		float y = rect.top + ((rect.height() - l.getHeight()) / 2);
		tlh.setX(x);
		tlh.setY(y);

		if (labels == null) {
			labels = new ArrayList();
		}

		labels.add(tlh);

	}

	public void setRenderer(Chart3D renderer) {
		this.renderer = renderer;
	}

	public void addDataPoint(DataPoint point) {
		if (dataPoints == null)
			dataPoints = new ArrayList();
		dataPoints.add(point);
	}

	public void setColor(Painter seriesColor) {
		this.seriesColor = seriesColor;
	}

	private Stroke seriesLabel;

	public void setSeriesLabel(Stroke seriesLabel) {
		this.seriesLabel = seriesLabel;
	}

	public void setLabelTemplate(String value) {
		labelTemplate = value;
	}

}
