/*
 * Reads table option attributes for the first and last rows and columns and for row and column
 * banding as booleans; a missing attribute reads as false.
 */
package com.quaviza.convert;

import com.quaviza.core.ChartNode;

public final class TableStyleFlags extends ChartNode
{
	/**
	 * Accepts "true" or "1", ignoring case; null, "0", "false" and any other text give false.
	 */
	private static boolean isTrue(String value)
	{
		boolean bool = false;
		if (value != null)
		{
			bool = (value.equalsIgnoreCase("true")) || (value.equalsIgnoreCase("1"));
		}
		return bool;
	}

	public final boolean isFirstRow()
	{
		String str = getAttribute("firstRow");
		return isTrue(str);
	}

	public final boolean isFirstCol()
	{
		String str = getAttribute("firstCol");
		return isTrue(str);
	}

	public final boolean isLastRow()
	{
		String str = getAttribute("lastRow");
		return isTrue(str);
	}

	public final boolean isLastCol()
	{
		String str = getAttribute("lastCol");
		return isTrue(str);
	}

	public final boolean isBandRow()
	{
		String str = getAttribute("bandRow");
		return isTrue(str);
	}

	public final boolean isBandCol()
	{
		String str = getAttribute("bandCol");
		return isTrue(str);
	}
}
