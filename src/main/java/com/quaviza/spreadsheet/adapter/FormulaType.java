/*
 * Integer codes for formula kinds; NORMAL, ARRAY and SHARED are public, a fourth is private.
 */
package com.quaviza.spreadsheet.adapter;

public final class FormulaType 
{
	public static final int NORMAL = 1;
	public static final int ARRAY  = 2;
	public static final int SHARED = 3;
	private static int DATA_TABLE = 4;
	
	private static final int[] allTypes = new int[] {
		NORMAL,
		ARRAY,
		SHARED,
		DATA_TABLE
	};
}
