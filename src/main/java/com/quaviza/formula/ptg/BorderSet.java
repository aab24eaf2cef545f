package com.quaviza.formula.ptg;

import java.util.Vector;

/**
 * Container for borders for 1 or more cells.
 *
 */
public final class BorderSet {
	/**
	 * Border to left of ranges.
	 *
	 */
	FormatEntry left;

	/**
	 * Border to right of ranges.
	 *
	 */
	FormatEntry right;

	/**
	 * Border on top of ranges.
	 *
	 */
	FormatEntry top;

	/**
	 * Border on bottom of ranges.
	 *
	 */
	FormatEntry bottom;
	/**
	 * Becomes true once any kind 6-14 entry is read, even if all four side slots stay null.
	 */
	boolean present = false;

	/**
	 * Any additional borders.
	 *
	 */
	Vector extras = new Vector();

	/**
	 * Creates a new instance.
	 *
	 */
	public BorderSet() {
		super();
	}
}
