package com.quaviza.theme;

import com.quaviza.core.ChartNode;

/**
 * Theme
 */
public final class Theme extends ChartNode {

	/**
	 * Returns theme Elements
	 * 
	 * @return the theme elements, or null
	 */
	public final ThemeElements getThemeElements() {
		ChartNode obj = getChild("themeElements");
		if (obj != null) {
			return (ThemeElements) obj;
		}
		return null;
	}

	
	/**
	 * Returns the color scheme entry for specific color type
	 * 
	 * @param type
	 * @return the color node, or null
	 */
	public final ChartNode getColorSchemeEntry(String type) {
		ThemeElements themeElements = getThemeElements();
		if (themeElements != null) {
			return themeElements.getColor(type);
		}
		return null;
	}

	/**
	 * Returns the color scheme entry (dk1, lt1, accent1, hlink, ...)
	 */
	public final ChartNode getSchemeColor(String type) {
		return getColorSchemeEntry(type);
	}

	/**
	 * Returns fill style based on index. Indices above 1000 refer to the
	 * background fill style list, 0 and 1000 refer to no fill.
	 * 
	 * @param offset
	 * @return the fill style, or null
	 */
	public final ChartNode getFillStyleByIndex(int offset) {
		// Every path without a match returns null, including a missing themeElements or
		// formatScheme.
		ChartNode node = null;
		ThemeElements themeElements = getThemeElements();
		if (themeElements != null) {
			FormatScheme formatScheme = themeElements.getFormatScheme();
			if (formatScheme == null) {
				return node;
			}
			// Zero, negative values and exactly 1000 all mean no fill, so null is returned.
			if (offset <= 0 || offset == 1000) {
				return node;
			}
			// Background entries start after 1000: 1001 maps to entry 0, and 1003 maps to entry 2.
			if (offset >= (1000 + 1)) {
				ChartNode bgn = formatScheme.getChild("bgFillStyleLst");
				if (bgn != null) {
					// bgFillStyleLst must be built as FillStyleList, or the cast throws.
					FillStyleList bgStyleList = (FillStyleList) bgn;
					return bgStyleList.getFillStyleAt(offset - (1000 + 1));
				}
			} else {
				ChartNode n = formatScheme.getChild("fillStyleLst");
				if (n != null) {
					FillStyleList styleList = (FillStyleList) n;
					// Regular styles are one-based: 1 maps to entry 0, and 999 maps to entry 998.
					return styleList.getFillStyleAt(offset - 1);
				}
			}
		}
		return node;
	}

	/**
	 * Returns Line style based on index
	 * 
	 * @param offset one-based index
	 * @return the line style, or null
	 */
	public final FillStyle getLineStyleAt(int offset) {
		ThemeElements themeElements = getThemeElements();
		if (themeElements != null) {
			FormatScheme formatScheme = themeElements.getFormatScheme();
			if (formatScheme != null) {
				ChartNode lnStyleNode = formatScheme.getChild("lnStyleLst");
				LineStyleList styleList = null;
				if (lnStyleNode != null) {
					styleList = (LineStyleList) lnStyleNode;
				}
				if (styleList != null) {
					// One-based: offset 1 reads the first child, and offset 0 passes index -1.
					ChartNode style = styleList.getChildAt(offset - 1);
					if (style != null) {
						// Line style entries must be built as FillStyle, or the cast throws
						// ClassCastException.
						return (FillStyle) style;
					}
				}
			}
		}
		return null;
	}
}
