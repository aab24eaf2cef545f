package com.quaviza.chart.axis;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;

import com.quaviza.chart.ChartView;
import com.quaviza.chart2.ChartSeriesSet;
import com.quaviza.chart2.Series;
import com.quaviza.chart3d.Point3D;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.ShapeResolver;
import com.quaviza.effect.ShapeEffects;
import com.quaviza.style.FilterFactory;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.apache.poi.hssf.record.HSSFRecordTypes;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * Static helpers for the chart code: number and label formatting, chart attribute parsing and a
 * little geometry.
 */
public final class NumberUtil {
	private static final DataFormatter FORMATTER = new DataFormatter();

	private NumberUtil() {
	}

	public static boolean isZero(double value) {
		return Math.abs(value) < 1.0E-6D;
	}

	/**
	 * At most digits decimals, trailing zeros dropped: 2.25 with 1 digit gives "2.3", 2.0 gives
	 * "2".
	 */
	public static String format(double value, int digits) {
		StringBuilder pattern = new StringBuilder("0");
		if (digits > 0)
			pattern.append('.');
		for (int i = 0; i < digits; i++)
			pattern.append('#');
		DecimalFormat decimalFormat = new DecimalFormat(pattern.toString());
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		return decimalFormat.format(value);
	}

	/**
	 * Formats with the spreadsheet number format when one is given; without one, or with
	 * "General", as General shows the value (the chart's float, so 0.9F gives "0.9", 2.25F "2.25").
	 */
	public static String format(double value, int digits, String numberFormat) {
		if (TextUtils.isEmpty(numberFormat) || "General".equalsIgnoreCase(numberFormat))
			return FORMATTER.formatRawCellContents(Double.parseDouble(Float.toString((float) value)), -1, "General");
		return FORMATTER.formatRawCellContents(value, -1, numberFormat);
	}

	public static String format(double value, String numberFormat, int digits) {
		return format(value, digits, numberFormat);
	}

	/**
	 * A category label that is a number is shown in the given number format; any other label is
	 * returned as it is.
	 */
	public static String format(String label, String numberFormat) {
		if (label == null || TextUtils.isEmpty(numberFormat) || "General".equalsIgnoreCase(numberFormat))
			return label;
		try {
			return FORMATTER.formatRawCellContents(Double.parseDouble(label), -1, numberFormat);
		} catch (NumberFormatException e) {
			return label;
		}
	}

	public static String formatLabel(String label, String numberFormat) {
		return format(label, numberFormat);
	}

	/**
	 * Adds two values, treating NaN as absent: NaN + 3 gives 3, NaN + NaN gives NaN.
	 */
	public static float sum(float a, float b) {
		if (Float.isNaN(a))
			return b;
		if (Float.isNaN(b))
			return a;
		return a + b;
	}

	/**
	 * "1" and "true" (any case) are true; null and anything else are false.
	 */
	public static boolean toBoolean(String value) {
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/**
	 * sz values are hundredths of a point: "1200" gives 12.
	 */
	public static float toFontSize(String size) {
		return Float.parseFloat(size) / 100.0F;
	}

	public static float parseFontHeight(String size) {
		return toFontSize(size);
	}

	/**
	 * The x, y, w and h of a manualLayout node as fractions of the chart; absent ones are NaN. A
	 * null node gives null.
	 */
	public static FilterFactory toLayoutRect(ChartNode manualLayout) {
		if (manualLayout == null)
			return null;
		FilterFactory rect = new FilterFactory();
		rect.x = parseFloat(manualLayout.getAttribute("x"));
		rect.y = parseFloat(manualLayout.getAttribute("y"));
		rect.w = parseFloat(manualLayout.getAttribute("w"));
		rect.height = parseFloat(manualLayout.getAttribute("h"));
		return rect;
	}

	public static FilterFactory parseManualLayout(ChartNode manualLayout) {
		return toLayoutRect(manualLayout);
	}

	private static float parseFloat(String value) {
		if (value == null)
			return Float.NaN;
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	/**
	 * dLblPos to a ChartSeriesSet.LABEL_ value; null or unknown gives LABEL_AUTO.
	 */
	public static int parseDLblPos(String position) {
		if ("ctr".equals(position))
			return ChartSeriesSet.LABEL_CENTER;
		if ("inEnd".equals(position))
			return ChartSeriesSet.LABEL_INSIDE_END;
		if ("outEnd".equals(position))
			return ChartSeriesSet.LABEL_OUTSIDE_END;
		if ("inBase".equals(position))
			return ChartSeriesSet.LABEL_INSIDE_BASE;
		if ("t".equals(position))
			return ChartSeriesSet.LABEL_TOP;
		if ("b".equals(position))
			return ChartSeriesSet.LABEL_BOTTOM;
		if ("l".equals(position))
			return ChartSeriesSet.LABEL_LEFT;
		if ("r".equals(position))
			return ChartSeriesSet.LABEL_RIGHT;
		if ("bestFit".equals(position))
			return ChartSeriesSet.LABEL_BEST_FIT;
		return ChartSeriesSet.LABEL_AUTO;
	}

	/**
	 * marker symbol to a ShapeMarker shape: diamond 0, square 1, triangle 2, x 3, star 4, circle
	 * 5, plus 6, dot 7, dash 8, none -1. Null, "auto" and others give -2 (unset), so the series
	 * order picks the shape.
	 */
	public static int parseMarkerSymbol(String symbol) {
		String[] symbols = { "diamond", "square", "triangle", "x", "star", "circle", "plus", "dot", "dash" };
		for (int i = 0; i < symbols.length; i++)
			if (symbols[i].equals(symbol))
				return i;
		return "none".equals(symbol) ? -1 : -2;
	}

	/**
	 * The point at angle degrees (clockwise from the x axis on a y-down canvas) on the circle.
	 */
	public static PointF pointOnCircle(float cx, float cy, float radius, float degrees) {
		double angle = Math.toRadians(degrees);
		return new PointF((float) (cx + radius * Math.cos(angle)), (float) (cy + radius * Math.sin(angle)));
	}

	public static PointF polarPoint(float cx, float cy, float radius, float degrees) {
		return pointOnCircle(cx, cy, radius, degrees);
	}

	/**
	 * Whether the 2D bounding boxes of two projected faces overlap by more than a hair.
	 */
	public static boolean overlaps(Point3D[] a, Point3D[] b) {
		double[] boxA = bounds(a);
		double[] boxB = bounds(b);
		double eps = 1.0E-6D;
		return boxA[0] < boxB[2] - eps && boxB[0] < boxA[2] - eps && boxA[1] < boxB[3] - eps
				&& boxB[1] < boxA[3] - eps;
	}

	private static double[] bounds(Point3D[] points) {
		double[] box = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		for (Point3D p : points) {
			box[0] = Math.min(box[0], p.x);
			box[1] = Math.min(box[1], p.y);
			box[2] = Math.max(box[2], p.x);
			box[3] = Math.max(box[3], p.y);
		}
		return box;
	}

	/**
	 * The glow, outer shadow and soft edge of an effectLst. Radii are EMU and become points
	 * (12700 EMU each); colours resolve through the theme. maxAlpha caps the effect alpha.
	 */
	public static ShapeEffects parseEffects(ChartNode effectList, int maxAlpha, ShapeResolver resolver) {
		ShapeEffects effects = new ShapeEffects();
		effects.maxAlpha = maxAlpha;
		ChartNode glow = effectList.findChild("glow");
		if (glow != null)
			effects.setGlow(effectColor(glow, resolver), emuToPoints(glow.getAttribute("rad")), 0.0F, 0.0F);
		ChartNode shadow = effectList.findChild("outerShdw");
		if (shadow != null)
			effects.setShadow(effectColor(shadow, resolver), emuToPoints(shadow.getAttribute("blurRad")));
		ChartNode softEdge = effectList.findChild("softEdge");
		if (softEdge != null)
			effects.setSoftEdge(emuToPoints(softEdge.getAttribute("rad")));
		return effects;
	}

	private static int effectColor(ChartNode effect, ShapeResolver resolver) {
		String color = ParseContext.resolveColor(effect, resolver.getDefaultColorScheme(), null, resolver.getStyle());
		return color != null ? Color.parseColor(color) : Color.BLACK;
	}

	private static float emuToPoints(String emu) {
		float value = parseFloat(emu);
		return Float.isNaN(value) ? 0.0F : value / 12700.0F;
	}

	public static AxisLayout createAxisLayout(ChartView axis, String kind, Series data) {
		return AxisLayout.measure(new AxisLayout(kind), axis, data);
	}

	public static void notNull(Object value) {
		if (value == null)
			throw new IllegalArgumentException("Object must not be null");
	}

	/**
	 * A BIFF record type as hex, e.g. 0x203 gives "0x0203".
	 */
	public static String formatType(int type) {
		return String.format("0x%04X", type);
	}

	/**
	 * The name of a BIFF record type, e.g. 0x203 gives "NUMBER"; an unknown type gives its hex.
	 */
	public static String recordName(int type) {
		HSSFRecordTypes record = HSSFRecordTypes.forSID(type);
		return record != null && record != HSSFRecordTypes.UNKNOWN ? record.name() : formatType(type);
	}
}
