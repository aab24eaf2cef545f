/*
 * Maps a data series onto a chart area and paints it. setDataSource, setSettings and sizing bounds
 * must come before layoutPoints, which rebuilds the points array from the source's three
 * index-keyed maps, attaches matching annotations and converts values to pixels with the two axis
 * ranges. It stores the scales and offsets that drawSeries and drawLabels reuse. Both drawing
 * methods translate by those offsets and flip y, so a value at the primary axis maximum lands on
 * the top edge and one at its minimum on the bottom edge. drawSeries also draws trendlines through
 * the sorted pixel points in that same frame.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.quaviza.chart2.ChartSeriesSet;
import com.quaviza.chart2.GridScale;
import com.quaviza.chart2.Series;
import com.quaviza.chart2.DataSeries;
import com.quaviza.chart2.ShapeMarker;
import com.quaviza.chart2.TrendlineSpec;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.ImagePainter;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a DataSeries's index-keyed x, y and weight maps into pixel points inside bounds, then draws
 * markers, trendlines and labels in a frame whose y axis points up.
 */
public final class ChartRenderer {
	private DataSeries dataSource;
	private Series settings;
	/**
	 * One entry per settings.getPointCount(), rebuilt by each layoutPoints call; x, y and size
	 * hold pixel values once layout finishes.
	 */
	private DataPoint[] points;
	private float offsetY = 0;

	/**
	 * Its width and height set the scales in layoutPoints, and drawSeries passes it to each
	 * painter.
	 */
	public RectF bounds = new RectF();
	private Painter currentElement = null;
	private Stroke currentStyle = null;

	private Paint paint;
	private float offsetX = 0;
	private float labelOffset = 0;
	/**
	 * Pixels per data unit: scaleX is the bounds width over the secondary axis range, scaleY the
	 * bounds height over the primary axis range; both stay 0 until layoutPoints runs.
	 */
	private float scaleX = 0;
	private float scaleY = 0;
	
	/**
	 * Holds ChartPoint entries matched to data points by index in layoutPoints; any other element
	 * type fails the cast there.
	 */
	public ArrayList annotations = new ArrayList();
	/**
	 * Holds TrendlineSpec entries; while null, no trendlines are drawn.
	 */
	public ArrayList trendlines = null;

	private GridScale primaryAxis;
	/**
	 * When present its range spans the bounds width and its minimum sets offsetX; when null the
	 * primary range is used for both scales.
	 */
	private GridScale secondaryAxis;

	public ChartRenderer(GridScale primaryScale, GridScale secondaryScale) {
		this.primaryAxis = primaryScale;
		this.secondaryAxis = secondaryScale;
	}

	public final void setDataSource(DataSeries dataSource) {
		this.dataSource = dataSource;
	}
	
	public final void setSettings(Series settings) {
		this.settings = settings;
	}

	/**
	 * Copies of the source maps in ascending integer key order, cleared and refilled on each
	 * layout.
	 */
	private LinkedHashMap yLabels = new LinkedHashMap();
	private LinkedHashMap xLabels = new LinkedHashMap();
	private LinkedHashMap weights = new LinkedHashMap();
	public final void layoutPoints() {
		// Here getColors feeds the x values and getTooltips feeds the marker sizes.
		HashMap xValues = dataSource.getColors();
		HashMap yValues = dataSource.getValues();
		HashMap weightValues = dataSource.getTooltips();
		// Points are new on each run, so any field no map entry sets stays at 0 or null.
		this.points = new DataPoint[settings.getPointCount()];
		for (int i = 0; i < settings.getPointCount(); i++) {
			points[i] = new DataPoint(this);
		}
		xLabels.clear();
		yLabels.clear();
		weights.clear();
		// X
		HashMap hMap = ChartRenderer.convertKeys(xValues);
		Object[] aa = hMap.keySet().toArray();
		// Keys are Integers after convertKeys, so they sort numerically: keys 10, 2, 1 become 1,
		// 2, 10.
		Arrays.sort(aa);
		for (int i = 0; i < aa.length; i++) {
			int key1 = Integer.parseInt(String.valueOf(aa[i]));
			String val1 = (String) hMap.get(aa[i]);
			xLabels.put(key1, val1);
		}
		int idx = 0;
		// Entries fill points by rank, not by key value: the smallest key goes to points[0]. More
		// entries than points raise an out-of-bounds exception that the catch prints, so extras
		// are dropped; a value that fails to parse leaves x at 0 but keeps the index.
		for (Iterator it = xLabels.entrySet().iterator(); it.hasNext();) {
			try {
				Map.Entry e = (Map.Entry) it.next();
				Object key = e.getKey();
				points[idx].index = Integer.parseInt(String.valueOf(key));
				Object value = e.getValue();
				points[idx].x = Float.parseFloat(String.valueOf(value));
			} catch (Exception el) {
				el.printStackTrace();
			}
			idx++;
		}
		// Y
		HashMap hMapY = ChartRenderer.convertKeys(yValues);
		Object[] obaa = hMapY.keySet().toArray();
		Arrays.sort(obaa);
		for (int i = 0; i < obaa.length; i++) {
			int key2 = Integer.parseInt(String.valueOf(obaa[i]));
			String val2 = (String) hMapY.get(obaa[i]);
			yLabels.put(key2, val2);
		}
		idx = 0;
		for (Iterator it = yLabels.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Object value = e.getValue();
			try {
				// The raw text is kept as the fallback label for drawLabels; a point with no y
				// entry keeps label null.
				points[idx].y = Float.parseFloat(String.valueOf(value));
				points[idx].label = String.valueOf(value);
			} catch (Exception ez) {
				ez.printStackTrace();
			}
			idx++;
		}
		// Weight
		HashMap hMapW = ChartRenderer.convertKeys(weightValues);
		Object[] obbaa = hMapW.keySet().toArray();
		Arrays.sort(obbaa);
		for (int i = 0; i < obbaa.length; i++) {
			int key2 = Integer.parseInt(String.valueOf(obbaa[i]));
			String val2 = (String) hMapW.get(obbaa[i]);
			weights.put(key2, val2);
		}
		idx = 0;
		// Weights pair with points by the same rank rule, not by matching index.
		for (Iterator it = weights.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Object value = e.getValue();
			try {
				points[idx].size = Float.parseFloat(String.valueOf(value));
			} catch (Exception ez) {
				ez.printStackTrace();
			}
			idx++;
		}
		for (int i = 0; i < points.length; i++) {
			int kk = points[i].index;
			// Reset first so a later layout run does not keep a stale match. The first
			// ChartPoint with an equal index wins.
			points[i].annotation = null;
			for (Iterator it = annotations.iterator(); it.hasNext();) {
				ChartPoint pointObj = (ChartPoint) it.next();
				if (kk == pointObj.index) {
					points[i].annotation = pointObj;
					break;
				}
			}
		}
		// Example: primary axis 0 to 100 with height 400 gives scaleY 4 and offsetY 400; secondary
		// axis -10 to 10 with width 200 gives scaleX 10 and offsetX 100, so data (0, 25) becomes
		// pixels (0, 100), which the drawing frame puts at (100, 300).
		float rangeX = primaryAxis.getMaxValue() - primaryAxis.getMinValue();
		float rangeY = secondaryAxis != null ? secondaryAxis.getMaxValue() - secondaryAxis.getMinValue() : rangeX;
		this.scaleX = bounds.width() / rangeY;
		this.scaleY = bounds.height() / rangeX;
		this.offsetY = scaleY * primaryAxis.getMaxValue();
		// Without a secondary axis offsetX keeps its earlier value, 0 on a new renderer.
		if (secondaryAxis != null) {
			this.offsetX = 0 - scaleX * secondaryAxis.getMinValue();
		}
		for (int i = 0; i < settings.getPointCount(); i++) {
			this.points[i].x = (points[i].x * scaleX);
			this.points[i].y = (points[i].y * scaleY);
			// Weights become pixel sizes at 12 per unit, so a weight of 0.5 gives 6.
			this.points[i].size = (points[i].size * 12);
		}
	}

	/**
	 * Needs layoutPoints first. Whenever a point has a painter the canvas is cast to FilterCanvas,
	 * so callers must pass one.
	 */
	public final void drawSeries(Canvas canvas) {
		canvas.save();
		// Moving the origin to the offsets and flipping y turns the pixel values from layoutPoints
		// into positions that grow upward.
		canvas.translate(offsetX, offsetY + (0));
		canvas.scale(1, -1);
		for (int i = 0; i < settings.getPointCount(); i++) {
			currentElement = dataSource.getItemStyle(i);
			currentStyle = dataSource.getItemLabel(i);
			if (currentElement != null) {
				currentElement.drawPath((FilterCanvas) canvas, bounds, (Path) null);
			}
			// Fallback paint takes a ColorPainter's colour, otherwise magenta.
			if (currentStyle == null || currentStyle.createPaint() == null) {
				paint = new Paint();
				if (currentElement instanceof ColorPainter) {
					paint.setColor(((ColorPainter) currentElement).getColor());
				} else {
					paint.setColor(Color.MAGENTA);
				}
			} else {
				paint = currentStyle.createPaint();
			}
			// Only ColorPainter and ImagePainter get a marker; any other painter draws nothing at
			// the point beyond drawPath.
			if (currentElement instanceof ColorPainter) {
				ShapeMarker marker = new ShapeMarker(points[i].x, points[i].y, 5, currentElement, currentStyle, points[i].size);
				marker.draw(canvas);
			} else if (currentElement instanceof ImagePainter) {
				RectF bounds = new RectF();
				// A square of side size centred on the point, truncated to whole pixels: x 100, y
				// 50, size 12 gives 94, 44, 106, 56.
				bounds.set((int) (points[i].x - points[i].size / 2.0f), (int) (points[i].y - points[i].size / 2.0f), (int) (points[i].x + points[i].size / 2.0f),
						(int) (points[i].y + points[i].size / 2.0f));
				ImagePainter painter = (ImagePainter) currentElement;
				painter.drawToCanvas((FilterCanvas) canvas, bounds);
			}
		}
		// Called before restore so trendlines share the flipped frame.
		this.drawSpecialMarks(canvas);
		canvas.restore();
	}

	private void drawSpecialMarks(Canvas canvas) {
		if (trendlines != null) {
			// Each spec gets its own freshly sorted copy of every point; a spec whose type is
			// neither linear nor polynomial draws nothing.
			for (int s = 0; s < this.trendlines.size(); s++) {
				ArrayList al = new ArrayList();
				for (int i = 0; i < points.length; i++) {
					PointF currentP = new PointF(points[i].x, points[i].y);
					al.add(currentP);
				}
				Collections.sort(al, new PointComparator(this));
				PointF[] arr = (PointF[]) al.toArray(new PointF[al.size()]);
				TrendLineDrawer trendLineDrawer = new TrendLineDrawer((TrendlineSpec) trendlines.get(s));
				if (((TrendlineSpec) trendlines.get(s)).type == TrendlineSpec.TYPE_LINEAR) {
					trendLineDrawer.drawRegressionLine(canvas, arr);
				}
				if (((TrendlineSpec) trendlines.get(s)).type == TrendlineSpec.TYPE_POLY) {
					trendLineDrawer.drawCurveFit(canvas, arr);
				}
			}
		}
	}

	// Converts keys to integers and values to strings; unparsable entries are skipped.
	private static HashMap convertKeys(HashMap hm) {
		HashMap retVal = new HashMap();
		for (Iterator it = hm.entrySet().iterator(); it.hasNext();) {
			Map.Entry mpe = (Map.Entry) it.next();
			Object key = mpe.getKey();
			Object value = mpe.getValue();
			try {
				retVal.put(Integer.parseInt(String.valueOf(key)), String.valueOf(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}

	/**
	 * Needs layoutPoints first; it uses the same translate and flip as drawSeries so labels line
	 * up with markers.
	 */
	public final void drawLabels(Canvas canvas) {
		canvas.save();
		canvas.translate(this.offsetX, this.offsetY + (0));
		canvas.scale(1, -1);
		// labels
		for (int i = 0; i < settings.getPointCount(); i++) {
			// With no point options, either the data-labels flag or the renderer flag shows the label.
			boolean groupOpt = settings.getDataLabels() == null ? false : settings.getDataLabels().showValue;
			boolean rendererOpt = dataSource.getDataLabels() == null ? false : dataSource.getDataLabels().showValue;
			// An annotation with showValue true shows its label even when both flags are false;
			// one with showValue false hides it even when both are true.
			boolean valueOpt = points[i].annotation != null ? points[i].annotation.showValue : false;
			// a point's own options, when present, can hide its label
			boolean preservedOption = points[i].annotation != null && !valueOpt ? false : groupOpt || rendererOpt || valueOpt;
			if (preservedOption) {
				// Default text is 20 px black; a matched annotation's font overrides colour and
				// size.
				TextPaint paint = new TextPaint();
				paint.setAntiAlias(true);
				paint.setTextSize(20);
				paint.setColor(Color.BLACK);
				String label;
				if (points[i].annotation != null) {
					label = points[i].annotation.title;
					// A null or empty title falls back to the y value text; a point with no y
					// entry prints as "null", since String.valueOf turns a null reference into
					// that text.
					if (label == null || "".equals(label)) {
						try {
							label = String.valueOf(points[i].label);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (points[i].annotation.font != null) {
						paint.setColor(points[i].annotation.font.color);
						paint.setTextSize(points[i].annotation.font.size);
					}
				} else {
					try {
						label = String.valueOf(points[i].label);
					} catch (Exception e) {
						label = "";
						e.printStackTrace();
					}
				}
				// The added pixel keeps the layout at least as wide as the text, so it stays on
				// one line: 47.6 px measured gives a 48 px layout.
				int labelMaxWidth = (int) paint.measureText(label) + 1;
				StaticLayout sLayout = new StaticLayout(label, paint, labelMaxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
				int w = sLayout.getWidth();
				int h = sLayout.getHeight();
				// The per-label save keeps each translate from shifting the next label.
				canvas.save();
				if (points[i].annotation != null) {
					this.bounds.width();
					this.bounds.height();
				}
				int position = points[i].annotation != null ? points[i].annotation.labelPosition : ChartSeriesSet.LABEL_CENTER;
				if (position == ChartSeriesSet.LABEL_CENTER) {
					// The label is centred horizontally. Starting at y + h/2 in the up-pointing
					// frame, the layout runs down to y - h/2, so it is vertically centred on the
					// point. LABEL_BOTTOM starts at y - h/2, which puts the whole label below the
					// point.
					canvas.translate(this.points[i].x - w / 2, this.points[i].y + h / 2);
				} else if (position == ChartSeriesSet.LABEL_BOTTOM) {
					canvas.translate(this.points[i].x - w / 2, this.points[i].y - h / 2);
				} else {
					// Any other position is handled like LABEL_CENTER.
					canvas.translate(this.points[i].x - w / 2, this.points[i].y + h / 2);
				}
				// Flipping back draws the text upright inside the y-up frame.
				canvas.scale(1, -1);
				sLayout.draw(canvas);
				canvas.restore();
			}
		}
		canvas.restore();
	}
}
