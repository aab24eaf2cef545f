package com.quaviza.sheet.style;

import com.quaviza.core.ChartNode;

/**
 * The default colour map (clrMap) of a spreadsheet: background and text names mapped to the
 * theme's light and dark colours, the accents and links to themselves.
 */
public final class ColorMapDefaults {

	private static final String[] MAPPING = {
		"bg1", "lt1", "tx1", "dk1", "bg2", "lt2", "tx2", "dk2",
		"accent1", "accent1", "accent2", "accent2", "accent3", "accent3",
		"accent4", "accent4", "accent5", "accent5", "accent6", "accent6",
		"hlink", "hlink", "folHlink", "folHlink"
	};

	private static ChartNode defaultColorMap = null;

	public static synchronized ChartNode getDefaultColorMap() {
		if (defaultColorMap == null) {
			ChartNode map = new ChartNode();
			map.name = "clrMap";
			for (int i = 0; i < MAPPING.length; i += 2) {
				map.setAttribute(MAPPING[i], MAPPING[i + 1]);
			}
			defaultColorMap = map;
		}
		return defaultColorMap;
	}
}
