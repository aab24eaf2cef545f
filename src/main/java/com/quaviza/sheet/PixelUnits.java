package com.quaviza.sheet;

/**
 * EMU to screen pixels at 96 dpi: 9525 EMU make one pixel.
 */
public final class PixelUnits {

	public static final float EMU_PER_PIXEL = 9525.0f;

	private PixelUnits() {
	}

	public static float fromEmu(double emu) {
		return (float) (emu / EMU_PER_PIXEL);
	}

	/** Pixels of an EMU value given as text; 0 for null or a non-number */
	public static float fromEmuString(String emu) {
		if (emu == null) {
			return 0.0f;
		}
		try {
			return fromEmu(Double.parseDouble(emu));
		} catch (NumberFormatException e) {
			return 0.0f;
		}
	}
}
