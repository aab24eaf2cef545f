/*
 * Maps each StyleKind constant to a case number for the switch in TextValue.readFrom, indexed by
 * the constant minus one; for example, DIM_5 (5) sits at index 4 and yields case 1.
 */
package com.quaviza.formula.ptg;

/**
 * Allows switch statement on enumerated value.
 *
 */
final class FormatMap {
	/**
	 * One slot per StyleKind value; a slot holding 0 matches no case and falls to the default
	 * branch.
	 */
	static final int[] indexMap = new int[StyleKind.values().length];

	/*
	 * Maps StyleKind values to switch cases.
	 */
	static {
		// If a constant is missing, its slot stays 0 and class initialisation still completes.
		try {
			indexMap[StyleKind.DIM_5 - 1] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			indexMap[StyleKind.DIM_3 - 1] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			indexMap[StyleKind.DIM_2 - 1] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			indexMap[StyleKind.DIM_1 - 1] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			indexMap[StyleKind.DIM_4 - 1] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
