/*
 * Carries the state one parse shares and turns DrawingML colour markup into hex strings. The
 * document context is set only at construction and afterwards only read, through getController.
 * Colour resolution starts at resolveColor, which finds the colour element and hands it to
 * resolveColorValue. That method builds an {alpha, red, green, blue} array of fractions, runs each
 * transform over it in place and formats it with toHex. Scheme and placeholder colours re-enter
 * resolveColor with no style colour.
 */
package com.quaviza.core;

import com.quaviza.control.DocumentController;
import com.quaviza.error.DocumentContext;
import com.quaviza.theme.Theme;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * State shared by the handlers of one parse: the document and its controller, and
 * the relationship lookup of the part being parsed.
 */
public class ParseContext {

	/** Document being parsed, null for a free-standing parse */
	private DocumentContext document = null;

	/**
	 * The document stays null here, so getController returns null.
	 */
	public ParseContext() {
	}

	public ParseContext(DocumentContext document) {
		this.document = document;
	}

	public DocumentController getController() {
		return this.document == null ? null : this.document.getController();
	}

	public DocumentController getParent() {
		return getController();
	}

	/** Target of a relationship id of the part being parsed, null if unknown */
	public String resolveText(String id) {
		// Holds no relationship table, so every id gives null; resolvePath and getRelationship
		// both delegate here, so overriding this method changes all three.
		return null;
	}

	public final String resolvePath(String id) {
		return resolveText(id);
	}

	public final String getRelationship(String id) {
		return resolveText(id);
	}

	/** Node holding the attributes of the list */
	public static ChartNode parseAttributes(Attributes atts) {
		// Each attribute is stored twice, under its qualified and its local name, so lookups work
		// with or without a prefix; when both names are equal the second put overwrites the same
		// entry. A null list gives a node whose attribute map stays null.
		ChartNode node = new ChartNode();
		if (atts != null) {
			for (int i = 0; i < atts.getLength(); i++) {
				node.setAttribute(atts.getQName(i), atts.getValue(i));
				node.setAttribute(atts.getLocalName(i), atts.getValue(i));
			}
		}
		return node;
	}

	/** DrawingML colour elements */
	private static final String[] COLOR_ELEMENTS = {"srgbClr", "schemeClr", "sysClr", "prstClr", "scrgbClr", "hslClr"};

	/** Colour transforms applied when the element gives no order of its own */
	private static final String[] TRANSFORMS = {"tint", "shade", "comp", "inv", "gray", "hue", "hueMod", "hueOff",
			"sat", "satMod", "satOff", "lum", "lumMod", "lumOff", "alpha", "alphaMod", "alphaOff"};

	/** DrawingML preset colours (ST_PresetColorVal) as RRGGBB */
	private static final Map<String, String> PRESET_COLORS = new HashMap<String, String>();

	static {
		// Name and hex value alternate; the loop reads them in pairs, so the array length must
		// stay even.
		String[] table = {
				"aliceBlue", "F0F8FF", "antiqueWhite", "FAEBD7", "aqua", "00FFFF", "aquamarine", "7FFFD4",
				"azure", "F0FFFF", "beige", "F5F5DC", "bisque", "FFE4C4", "black", "000000",
				"blanchedAlmond", "FFEBCD", "blue", "0000FF", "blueViolet", "8A2BE2", "brown", "A52A2A",
				"burlyWood", "DEB887", "cadetBlue", "5F9EA0", "chartreuse", "7FFF00", "chocolate", "D2691E",
				"coral", "FF7F50", "cornflowerBlue", "6495ED", "cornsilk", "FFF8DC", "crimson", "DC143C",
				"cyan", "00FFFF", "darkBlue", "00008B", "darkCyan", "008B8B", "darkGoldenrod", "B8860B",
				"darkGray", "A9A9A9", "darkGreen", "006400", "darkKhaki", "BDB76B", "darkMagenta", "8B008B",
				"darkOliveGreen", "556B2F", "darkOrange", "FF8C00", "darkOrchid", "9932CC", "darkRed", "8B0000",
				"darkSalmon", "E9967A", "darkSeaGreen", "8FBC8F", "darkSlateBlue", "483D8B", "darkSlateGray", "2F4F4F",
				"darkTurquoise", "00CED1", "darkViolet", "9400D3", "deepPink", "FF1493", "deepSkyBlue", "00BFFF",
				"dimGray", "696969", "dodgerBlue", "1E90FF", "firebrick", "B22222", "floralWhite", "FFFAF0",
				"forestGreen", "228B22", "fuchsia", "FF00FF", "gainsboro", "DCDCDC", "ghostWhite", "F8F8FF",
				"gold", "FFD700", "goldenrod", "DAA520", "gray", "808080", "green", "008000",
				"greenYellow", "ADFF2F", "honeydew", "F0FFF0", "hotPink", "FF69B4", "indianRed", "CD5C5C",
				"indigo", "4B0082", "ivory", "FFFFF0", "khaki", "F0E68C", "lavender", "E6E6FA",
				"lavenderBlush", "FFF0F5", "lawnGreen", "7CFC00", "lemonChiffon", "FFFACD", "lightBlue", "ADD8E6",
				"lightCoral", "F08080", "lightCyan", "E0FFFF", "lightGoldenrodYellow", "FAFAD2", "lightGray", "D3D3D3",
				"lightGreen", "90EE90", "lightPink", "FFB6C1", "lightSalmon", "FFA07A", "lightSeaGreen", "20B2AA",
				"lightSkyBlue", "87CEFA", "lightSlateGray", "778899", "lightSteelBlue", "B0C4DE", "lightYellow", "FFFFE0",
				"lime", "00FF00", "limeGreen", "32CD32", "linen", "FAF0E6", "magenta", "FF00FF",
				"maroon", "800000", "mediumAquamarine", "66CDAA", "mediumBlue", "0000CD", "mediumOrchid", "BA55D3",
				"mediumPurple", "9370DB", "mediumSeaGreen", "3CB371", "mediumSlateBlue", "7B68EE", "mediumSpringGreen", "00FA9A",
				"mediumTurquoise", "48D1CC", "mediumVioletRed", "C71585", "midnightBlue", "191970", "mintCream", "F5FFFA",
				"mistyRose", "FFE4E1", "moccasin", "FFE4B5", "navajoWhite", "FFDEAD", "navy", "000080",
				"oldLace", "FDF5E6", "olive", "808000", "oliveDrab", "6B8E23", "orange", "FFA500",
				"orangeRed", "FF4500", "orchid", "DA70D6", "paleGoldenrod", "EEE8AA", "paleGreen", "98FB98",
				"paleTurquoise", "AFEEEE", "paleVioletRed", "DB7093", "papayaWhip", "FFEFD5", "peachPuff", "FFDAB9",
				"peru", "CD853F", "pink", "FFC0CB", "plum", "DDA0DD", "powderBlue", "B0E0E6",
				"purple", "800080", "red", "FF0000", "rosyBrown", "BC8F8F", "royalBlue", "4169E1",
				"saddleBrown", "8B4513", "salmon", "FA8072", "sandyBrown", "F4A460", "seaGreen", "2E8B57",
				"seaShell", "FFF5EE", "sienna", "A0522D", "silver", "C0C0C0", "skyBlue", "87CEEB",
				"slateBlue", "6A5ACD", "slateGray", "708090", "snow", "FFFAFA", "springGreen", "00FF7F",
				"steelBlue", "4682B4", "tan", "D2B48C", "teal", "008080", "thistle", "D8BFD8",
				"tomato", "FF6347", "turquoise", "40E0D0", "violet", "EE82EE", "wheat", "F5DEB3",
				"white", "FFFFFF", "whiteSmoke", "F5F5F5", "yellow", "FFFF00", "yellowGreen", "9ACD32"};
		for (int i = 0; i < table.length; i += 2) {
			// Keys are lower-cased, and the prstClr lookup lower-cases its val to match.
			String name = table[i].toLowerCase();
			PRESET_COLORS.put(name, table[i + 1]);
			// the schema also spells dark, light and medium as dk, lt and med, and gray as grey
			PRESET_COLORS.put(name.replaceFirst("^dark", "dk").replaceFirst("^light", "lt").replaceFirst("^medium", "med"), table[i + 1]);
			// Each colour is stored under up to four keys: "darkslategray" also becomes
			// "dkslategray", "darkslategrey" and "dkslategrey". Names with none of these parts
			// just write the same key again.
			PRESET_COLORS.put(name.replace("gray", "grey"), table[i + 1]);
			PRESET_COLORS.put(name.replaceFirst("^dark", "dk").replaceFirst("^light", "lt").replaceFirst("^medium", "med").replace("gray", "grey"), table[i + 1]);
		}
	}

	/**
	 * Colour of a node that is a colour element or holds one (solidFill, fgClr, a scheme slot,
	 * a style reference, ...), as "#RRGGBB" or "#AARRGGBB"; null when none resolves.
	 */
	public static String resolveColor(ChartNode colorNode, ChartNode colorMap, ChartNode styleColor, Theme theme) {
		if (colorNode == null) {
			return null;
		}
		if (isColorElement(colorNode)) {
			return resolveColorValue(colorNode, colorMap, styleColor, theme);
		}
		// Candidates are tried in COLOR_ELEMENTS order and the first one found wins; findChild
		// checks keyed children first, then ordered ones by name, ignoring case.
		for (String name : COLOR_ELEMENTS) {
			ChartNode child = colorNode.findChild(name);
			if (child != null) {
				return resolveColorValue(child, colorMap, styleColor, theme);
			}
		}
		return null;
	}

	/**
	 * Colour of a colour element (srgbClr, schemeClr, sysClr, prstClr, scrgbClr, hslClr) with its
	 * transforms applied; null for any other node. schemeClr goes through the colour map and the
	 * theme; phClr takes styleColor.
	 */
	public static String resolveColorValue(ChartNode colorNode, ChartNode colorMap, ChartNode styleColor, Theme theme) {
		if (colorNode == null || !isColorElement(colorNode)) {
			return null;
		}
		String name = colorNode.name;
		String val = colorNode.getAttribute("val");
		double[] argb = null;
		if (name.equalsIgnoreCase("srgbClr")) {
			// The base colour becomes null when the attribute is missing or unreadable, and the
			// method then returns null.
			argb = parseHex(val);
		} else if (name.equalsIgnoreCase("sysClr")) {
			// System colours use their lastClr attribute, not val.
			argb = parseHex(colorNode.getAttribute("lastClr"));
		} else if (name.equalsIgnoreCase("prstClr")) {
			// An unknown preset name finds no entry, and parseHex(null) gives null.
			argb = val == null ? null : parseHex(PRESET_COLORS.get(val.toLowerCase()));
		} else if (name.equalsIgnoreCase("scrgbClr")) {
			// These channels are linear percentages, converted to sRGB; alpha starts at 1 and a
			// missing channel reads as 0.
			argb = new double[] {1, toSrgb(percent(colorNode, "r")), toSrgb(percent(colorNode, "g")), toSrgb(percent(colorNode, "b"))};
		} else if (name.equalsIgnoreCase("hslClr")) {
			// Hue counts 60000ths of a degree, so 21600000 is a full turn.
			argb = fromHsl(1, number(colorNode.getAttribute("hue")) / 21600000.0, percent(colorNode, "sat"), percent(colorNode, "lum"));
		} else if ("phClr".equals(val)) {
			// Only a schemeClr can reach this branch and the next one. The style colour is
			// resolved with no style colour of its own, so a phClr inside it resolves to null.
			argb = parseHex(resolveColor(styleColor, colorMap, null, theme));
		} else if (val != null && theme != null) {
			String mapped = colorMap != null ? colorMap.getAttribute(val) : null;
			if (mapped == null) {
				// With no colour map entry, bg1, tx1, bg2 and tx2 fall back to lt1, dk1, lt2 and
				// dk2; any other name is used as given.
				mapped = val.equals("bg1") ? "lt1" : val.equals("tx1") ? "dk1" : val.equals("bg2") ? "lt2" : val.equals("tx2") ? "dk2" : val;
			}
			ChartNode slot = theme.getSchemeColor(mapped);
			if (slot == null) {
				slot = theme.getSchemeColor(val);
			}
			// The theme slot is resolved with no colour map and no style colour.
			argb = parseHex(resolveColor(slot, null, null, theme));
		}
		if (argb == null) {
			return null;
		}
		// Ordered children are applied in document order, and applyTransform ignores unknown
		// names; only a node without them falls back to keyed children in the fixed TRANSFORMS
		// order.
		if (colorNode.getChildren() != null) {
			for (ChartNode transform : colorNode.getChildren()) {
				applyTransform(argb, transform);
			}
		} else {
			for (String transform : TRANSFORMS) {
				applyTransform(argb, colorNode.getChild(transform));
			}
		}
		return toHex(argb);
	}

	private static boolean isColorElement(ChartNode node) {
		for (String name : COLOR_ELEMENTS) {
			if (name.equalsIgnoreCase(node.name)) {
				return true;
			}
		}
		return false;
	}

	private static double number(String value) {
		try {
			// Percent signs are stripped; null or unparsable text counts as 0.
			return value == null ? 0 : Double.parseDouble(value.replace("%", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Percentage attribute as a fraction: 100000 (or "100%") is 1 */
	private static double percent(ChartNode node, String key) {
		String value = node.getAttribute(key);
		// For example "50000" and "50%" both give 0.5.
		return value != null && value.endsWith("%") ? number(value) / 100 : number(value) / 100000;
	}

	/** "RRGGBB" or "#AARRGGBB" as {a, r, g, b} fractions, null if unreadable */
	private static double[] parseHex(String hex) {
		if (hex == null) {
			return null;
		}
		if (hex.startsWith("#")) {
			hex = hex.substring(1);
		}
		// Six digits give alpha 1; eight take alpha from the top byte, so "#80FF0000" gives alpha
		// 128/255, red 1, green 0 and blue 0.
		if (hex.length() != 6 && hex.length() != 8) {
			return null;
		}
		try {
			long value = Long.parseLong(hex, 16);
			double alpha = hex.length() == 8 ? (value >> 24 & 0xFF) / 255.0 : 1;
			return new double[] {alpha, (value >> 16 & 0xFF) / 255.0, (value >> 8 & 0xFF) / 255.0, (value & 0xFF) / 255.0};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String toHex(double[] argb) {
		StringBuilder hex = new StringBuilder("#");
		// Alpha is written only when below 1, giving "#AARRGGBB", otherwise "#RRGGBB". For {0.5,
		// 1, 0, 0}, alpha rounds 127.5 to 128, giving "#80FF0000". Clamping keeps each channel to
		// two hex digits.
		for (int i = argb[0] < 1 ? 0 : 1; i < 4; i++) {
			int channel = (int) Math.round(clamp(argb[i]) * 255);
			hex.append(Character.forDigit(channel >> 4, 16)).append(Character.forDigit(channel & 0xF, 16));
		}
		return hex.toString().toUpperCase();
	}

	private static double clamp(double value) {
		return value < 0 ? 0 : value > 1 ? 1 : value;
	}

	/**
	 * This and toSrgb are the standard sRGB transfer curves; toSrgb clamps its input to 0..1
	 * first.
	 */
	private static double toLinear(double c) {
		return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
	}

	private static double toSrgb(double c) {
		c = clamp(c);
		return c <= 0.0031308 ? c * 12.92 : 1.055 * Math.pow(c, 1 / 2.4) - 0.055;
	}

	/** {hue 0..1, saturation, luminance} of the colour */
	private static double[] toHsl(double[] argb) {
		double r = argb[1], g = argb[2], b = argb[3];
		double max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		double l = (max + min) / 2, h = 0, s = 0, d = max - min;
		// Greys (max equals min) keep hue and saturation 0. For pure red, l is 0.5, s is 1 and h
		// is 0.
		if (d > 0) {
			s = l > 0.5 ? d / (2 - max - min) : d / (max + min);
			h = max == r ? (g - b) / d + (g < b ? 6 : 0) : max == g ? (b - r) / d + 2 : (r - g) / d + 4;
			h /= 6;
		}
		return new double[] {h, s, l};
	}

	private static double[] fromHsl(double alpha, double h, double s, double l) {
		// Hue wraps into [0, 1), so 1.25 becomes 0.25 and -0.25 becomes 0.75; saturation and
		// luminance are clamped.
		h = h - Math.floor(h);
		s = clamp(s);
		l = clamp(l);
		double q = l < 0.5 ? l * (1 + s) : l + s - l * s, p = 2 * l - q;
		return new double[] {alpha, hue(p, q, h + 1 / 3.0), hue(p, q, h), hue(p, q, h - 1 / 3.0)};
	}

	private static double hue(double p, double q, double t) {
		t = t - Math.floor(t);
		return t < 1 / 6.0 ? p + (q - p) * 6 * t : t < 0.5 ? q : t < 2 / 3.0 ? p + (q - p) * (2 / 3.0 - t) * 6 : p;
	}

	/** Applies one transform element (lumMod, tint, alpha, ...) to the colour in place */
	private static void applyTransform(double[] argb, ChartNode transform) {
		if (transform == null || transform.name == null) {
			return;
		}
		String name = transform.name;
		// val is the percentage fraction; the hue transforms read their raw value separately
		// below.
		double val = percent(transform, "val");
		if (name.equals("alpha")) {
			argb[0] = clamp(val);
		} else if (name.equals("alphaMod")) {
			argb[0] = clamp(argb[0] * val);
		} else if (name.equals("alphaOff")) {
			argb[0] = clamp(argb[0] + val);
		} else if (name.equals("tint") || name.equals("shade")) {
			// in linear RGB: tint moves toward white, shade toward black
			for (int i = 1; i < 4; i++) {
				double c = toLinear(argb[i]);
				// Tint with val 1 keeps the colour and with val 0 gives white; for val 0.4, a
				// linear channel of 0 becomes 0.6. Shade with val 0 gives black.
				argb[i] = toSrgb(name.equals("tint") ? c * val + 1 - val : c * val);
			}
		} else if (name.equals("comp") || name.equals("inv") || name.equals("gray")) {
			// Grey uses fixed weights of 0.3, 0.59 and 0.11 for red, green and blue.
			double gray = argb[1] * 0.3 + argb[2] * 0.59 + argb[3] * 0.11;
			double[] hsl = toHsl(argb);
			// The complement turns the hue half a circle and keeps saturation and luminance.
			double[] comp = fromHsl(argb[0], hsl[0] + 0.5, hsl[1], hsl[2]);
			for (int i = 1; i < 4; i++) {
				argb[i] = name.equals("inv") ? 1 - argb[i] : name.equals("gray") ? gray : comp[i];
			}
		} else {
			double[] hsl = toHsl(argb);
			// hue values count 60000ths of a degree
			double hueVal = number(transform.getAttribute("val")) / 21600000.0;
			if (name.equals("hue")) {
				hsl[0] = hueVal;
			} else if (name.equals("hueOff")) {
				hsl[0] += hueVal;
			} else if (name.equals("hueMod")) {
				// hueMod scales the 0..1 hue; fromHsl wraps the result.
				hsl[0] *= val;
			} else if (name.equals("sat")) {
				hsl[1] = val;
			} else if (name.equals("satMod")) {
				hsl[1] *= val;
			} else if (name.equals("satOff")) {
				hsl[1] += val;
			} else if (name.equals("lum")) {
				hsl[2] = val;
			} else if (name.equals("lumMod")) {
				hsl[2] *= val;
			} else if (name.equals("lumOff")) {
				hsl[2] += val;
			} else {
				// Unknown names leave the colour as it was.
				return;
			}
			// Only red, green and blue are copied back, so alpha is kept; saturation or luminance
			// driven past 0..1 is clamped by fromHsl.
			System.arraycopy(fromHsl(argb[0], hsl[0], hsl[1], hsl[2]), 1, argb, 1, 3);
		}
	}
}
