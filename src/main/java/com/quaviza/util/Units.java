package com.quaviza.util;

import com.quaviza.sheet.PixelUnits;

/**
 * DrawingML unit conversions: EMU to pixels, sizes and spacings in 1/100 point.
 */
public final class Units {

	private Units() {
	}

	/** Pixels of an EMU value given as text, defaultValue for null or a non-number */
	public static float parseEmuOrDefault(String emu, float defaultValue) {
		if (emu == null) {
			return defaultValue;
		}
		try {
			return PixelUnits.fromEmu(Double.parseDouble(emu));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Pixels of a size in 1/100 point, 127 EMU (sz="1800" is 24) */
	public static float parseFontSize(String size) {
		return PixelUnits.fromEmu(Float.parseFloat(size) * 127.0);
	}

	/** Pixels of a spacing in 1/100 point (spcPts val) */
	public static float parsePoints(String points) {
		return parseFontSize(points);
	}
}
