/*
 * Finds a named child node and returns it cast to CellStyleRefs, or null when no child has that
 * name.
 */
package com.quaviza.convert;

import com.quaviza.core.ChartNode;

public final class CellStyleLookup extends ChartNode
{
	public final CellStyleRefs findCellStyle(String name)
	{
		CellStyleRefs refs = null;
		ChartNode node;
		if (((node = this.getChild(name)) != null))
		{
			refs = (CellStyleRefs) node;
		}
		return refs;
	}
}
