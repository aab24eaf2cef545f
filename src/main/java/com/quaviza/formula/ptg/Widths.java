package com.quaviza.formula.ptg;

/**
 * Width of the stored length of a textual data type.
 *
 */
public final class Widths {
	public static final int WIDTH_1;
	public static final int WIDTH_2;
	public static final int WIDTH_3;
	private static final int[] VALUES;

	static {
		// A WIDTH_1 length is read as a word, WIDTH_2 as a dword, WIDTH_3 as an int.
		WIDTH_1 = 1;
		WIDTH_2 = 2;
		WIDTH_3 = 3;
		VALUES = new int[] { WIDTH_1, WIDTH_2, WIDTH_3 };
	}

	/**
	 * cannot access default constructor.
	 *
	 */
	protected Widths() {
	}
}
