/*
 * Reads the b and i attributes as three-way flags, ignoring case, so "ON" counts too: "on" gives
 * Palette.MODE_SOLID, "off" gives Palette.MODE_GRADIENT, and any other value or a missing
 * attribute gives Palette.MODE_NONE.
 */
package com.quaviza.convert;

import com.quaviza.core.ChartNode;
import com.quaviza.render.Palette;

public final class CellTextStyle extends ChartNode
{
	public final int getBold()
	{
		int mode = Palette.MODE_NONE;
		String str = getAttribute("b");
		if (str != null)
		{
			if (str.equalsIgnoreCase("on"))
			{
				mode = Palette.MODE_SOLID;
			}
			else if (str.equalsIgnoreCase("off"))
			{
				mode = Palette.MODE_GRADIENT;
			}
		}
		return mode;
	}

	public final int getItalic()
	{
		int mode = Palette.MODE_NONE;
		String str = getAttribute("i");
		if (str != null)
		{
			if (str.equalsIgnoreCase("on"))
			{
				mode = Palette.MODE_SOLID;
			}
			else if (str.equalsIgnoreCase("off"))
			{
				mode = Palette.MODE_GRADIENT;
			}
		}
		return mode;
	}
}
