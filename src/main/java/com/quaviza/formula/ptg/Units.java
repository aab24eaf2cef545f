package com.quaviza.formula.ptg;

/**
 * Whether a textual data type stores its length.
 *
 */
public final class Units {
	public static final int UNIT_1;
	public static final int UNIT_2;
	private static final int[] VALUES;

	static {
		// UNIT_1 types read a stored length first; UNIT_2 types read none.
		UNIT_1 = 1;
		UNIT_2 = 2;
		VALUES = new int[] { UNIT_1, UNIT_2 };
	}

	/**
	 * cannot access default constructor.
	 */
	protected Units() {
	}
}
