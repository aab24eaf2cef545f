package com.quaviza.core.geometry;

import com.quaviza.core.ChartNode;
import com.quaviza.geometry2.AdjustList;
import com.quaviza.geometry2.GuideList;
import com.quaviza.geometry2.PathList;
import com.quaviza.geometry2.PresetGeometry;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates the guides of a DrawingML geometry (avLst, gdLst, rect) for a shape box in EMU,
 * following the guide formulas of ECMA-376 20.1.9.11. Angles are in 60000ths of a degree.
 * Coordinates are relative to the box, so l and t are 0.
 */
public final class GeometryEvaluator {

	/** Path list of the applied geometry */
	public PathList pathList = null;

	/** Vertical scale applied to the built paths */
	public float yScale = 1.0f;

	/** Design height-to-width ratio some callers give for presets with ss-based arcs */
	public final float aspect;

	public final double widthEmu;
	public final double heightEmu;

	/** Text rectangle of the geometry, the whole box when it has none */
	public EmuRect bounds = new EmuRect();

	private final Map<String, Double> guides = new HashMap<String, Double>();

	public GeometryEvaluator(EmuRect rect) {
		this(rect, 0.0f);
	}

	public GeometryEvaluator(EmuRect rect, float aspect) {
		this.aspect = aspect;
		this.widthEmu = rect.getWidth();
		this.heightEmu = rect.getHeight();
		double w = widthEmu;
		double h = heightEmu;
		double ss = Math.min(w, h);
		guides.put("l", 0.0);
		guides.put("t", 0.0);
		guides.put("r", w);
		guides.put("b", h);
		guides.put("w", w);
		guides.put("h", h);
		guides.put("hc", w / 2);
		guides.put("vc", h / 2);
		guides.put("ss", ss);
		guides.put("ls", Math.max(w, h));
		guides.put("cd2", 10800000.0);
		guides.put("cd4", 5400000.0);
		guides.put("cd8", 2700000.0);
		guides.put("3cd4", 16200000.0);
		guides.put("3cd8", 8100000.0);
		guides.put("5cd8", 13500000.0);
		guides.put("7cd8", 18900000.0);
		for (int d : new int[] {2, 3, 4, 5, 6, 8, 10, 12, 32}) {
			guides.put("wd" + d, w / d);
			guides.put("hd" + d, h / d);
		}
		for (int d : new int[] {2, 4, 6, 8, 16, 32}) {
			guides.put("ssd" + d, ss / d);
		}
		bounds.right = w;
		bounds.bottom = h;
	}

	/**
	 * Evaluates the geometry. Adjust values of avList replace the defaults of the same name.
	 */
	public final void apply(PresetGeometry geometry, AdjustList avList) {
		AdjustList defaults = geometry.getAdjustList();
		if (defaults != null && defaults.children != null) {
			for (ChartNode gd : defaults.children) {
				String name = gd.getAttribute("name");
				String fmla = avList != null ? avList.getFormula(name) : null;
				guides.put(name, evaluate(fmla != null ? fmla : gd.getAttribute("fmla")));
			}
		}
		GuideList gdLst = geometry.getGuideList();
		if (gdLst != null && gdLst.children != null) {
			for (ChartNode gd : gdLst.children) {
				guides.put(gd.getAttribute("name"), evaluate(gd.getAttribute("fmla")));
			}
		}
		ChartNode rect = geometry.getChild("rect");
		if (rect != null) {
			bounds = new EmuRect();
			bounds.left = resolveValue(rect.getAttribute("l"));
			bounds.top = resolveValue(rect.getAttribute("t"));
			bounds.right = resolveValue(rect.getAttribute("r"));
			bounds.bottom = resolveValue(rect.getAttribute("b"));
		}
		pathList = geometry.getPathList();
	}

	/** Guide value or number; 0 for null or an unknown name */
	public final double resolveValue(String value) {
		if (value == null) {
			return 0.0;
		}
		Double v = guides.get(value);
		if (v != null) {
			return v;
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	/** x coordinate in EMU of a value given in a path of width pathWidth (0: box units) */
	public final double resolveX(String value, double pathWidth) {
		double v = resolveValue(value);
		return pathWidth > 0 ? v * widthEmu / pathWidth : v;
	}

	/** y coordinate in EMU of a value given in a path of height pathHeight (0: box units) */
	public final double resolveY(String value, double pathHeight) {
		double v = resolveValue(value);
		return pathHeight > 0 ? v * heightEmu / pathHeight : v;
	}

	private double evaluate(String fmla) {
		if (fmla == null) {
			return 0.0;
		}
		String[] op = fmla.trim().split("\\s+");
		double x = op.length > 1 ? resolveValue(op[1]) : 0.0;
		double y = op.length > 2 ? resolveValue(op[2]) : 0.0;
		double z = op.length > 3 ? resolveValue(op[3]) : 0.0;
		String f = op[0];
		if (f.equals("*/")) {
			return z == 0 ? 0.0 : x * y / z;
		} else if (f.equals("+-")) {
			return x + y - z;
		} else if (f.equals("+/")) {
			return z == 0 ? 0.0 : (x + y) / z;
		} else if (f.equals("?:")) {
			return x > 0 ? y : z;
		} else if (f.equals("abs")) {
			return Math.abs(x);
		} else if (f.equals("at2")) {
			return Math.toDegrees(Math.atan2(y, x)) * 60000.0;
		} else if (f.equals("cat2")) {
			return x * Math.cos(Math.atan2(z, y));
		} else if (f.equals("cos")) {
			return x * Math.cos(Math.toRadians(y / 60000.0));
		} else if (f.equals("max")) {
			return Math.max(x, y);
		} else if (f.equals("min")) {
			return Math.min(x, y);
		} else if (f.equals("mod")) {
			return Math.sqrt(x * x + y * y + z * z);
		} else if (f.equals("pin")) {
			return y < x ? x : (y > z ? z : y);
		} else if (f.equals("sat2")) {
			return x * Math.sin(Math.atan2(z, y));
		} else if (f.equals("sin")) {
			return x * Math.sin(Math.toRadians(y / 60000.0));
		} else if (f.equals("sqrt")) {
			return Math.sqrt(x);
		} else if (f.equals("tan")) {
			return x * Math.tan(Math.toRadians(y / 60000.0));
		} else if (f.equals("val")) {
			return x;
		}
		return 0.0;
	}
}
