/*
 * Turns the algn attribute into an alignment code from 1 to 9, numbered row by row from top left
 * as 1 to bottom right as 9, with the center at 5.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * TextAlignment node.
 */
public final class TextAlignment extends ChartNode
{
	public TextAlignment()
	{
	}

	private static int ALIGN_RIGHT = 6;
	private static int ALIGN_BOTTOM_LEFT = 7;
	private static int ALIGN_BOTTOM = 8;
	private static int ALIGN_BOTTOM_RIGHT = 9;
	private static int ALIGN_TOP_LEFT = 1;
	private static int ALIGN_TOP = 2;
	private static int ALIGN_TOP_RIGHT = 3;
	private static int ALIGN_LEFT = 4;
	private static int ALIGN_CENTER = 5;

	public final int getAlignment()
	{
		// A missing or unrecognised value, such as "center", falls back to top left, code 1.
		int align = ALIGN_TOP_LEFT;

		String sAlign = getAttribute("algn");
		if (sAlign != null)
		{
			// Matching ignores case, so "CTR" gives 5 and "Br" gives 9.
			if (sAlign.equalsIgnoreCase("tl"))
				align = ALIGN_TOP_LEFT;
			else if (sAlign.equalsIgnoreCase("t"))
				align = ALIGN_TOP;
			else if (sAlign.equalsIgnoreCase("tr"))
				align = ALIGN_TOP_RIGHT;
			else if (sAlign.equalsIgnoreCase("l"))
				align = ALIGN_LEFT;
			else if (sAlign.equalsIgnoreCase("ctr"))
				align = ALIGN_CENTER;
			else if (sAlign.equalsIgnoreCase("r"))
				align = ALIGN_RIGHT;
			else if (sAlign.equalsIgnoreCase("bl"))
				align = ALIGN_BOTTOM_LEFT;
			else if (sAlign.equalsIgnoreCase("b"))
				align = ALIGN_BOTTOM;
			else if (sAlign.equalsIgnoreCase("br"))
				align = ALIGN_BOTTOM_RIGHT;
		}

		return align;
	}
}
