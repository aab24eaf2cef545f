package com.quaviza.theme;

import com.quaviza.core.ChartNode;

/**
 * Theme Elements
 */
public final class ThemeElements extends ChartNode {

	/**
	 * Returns Color Scheme
	 * 
	 * @return the color scheme, or null
	 */
	public final ColorScheme getColorScheme() {
		ChartNode obj = getChild("clrScheme");
		if (obj != null) {
			// The cast throws ClassCastException if clrScheme was built as another node type.
			return (ColorScheme) obj;
		}
		return null;
	}

	/**
	 * Returns Format Scheme
	 * 
	 * @return the format scheme, or null
	 */
	public final FormatScheme getFormatScheme() {
		ChartNode obj = getChild("fmtScheme");
		if (obj != null) {
			return (FormatScheme) obj;
		}
		return null;
	}

	/**
	 * Returns Color for specific color type 
	 * 
	 * @param color
	 * @return the color node, or null
	 */
	public final ChartNode getColor(String color) {
		ColorScheme colorScheme = getColorScheme();
		if (colorScheme != null) {
			// The color name is used directly as the child element name inside clrScheme.
			return colorScheme.getChild(color);
		}
		return null;
	}

}
