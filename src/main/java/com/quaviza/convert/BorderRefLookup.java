/*
 * Finds a named child node and returns it cast to LineStyleRefs, or null when no child has that
 * name.
 */
package com.quaviza.convert;

import com.quaviza.core.ChartNode;

public final class BorderRefLookup extends ChartNode
{
	public final LineStyleRefs findBorderRef(String name)
	{
		LineStyleRefs refs = null;
		ChartNode node;
		if (((node = this.getChild(name)) != null))
		{
			refs = (LineStyleRefs) node;
		}
		return refs;
	}
}
