/*
 * Typed access to two child nodes: ln as a FillStyle and lnRef as a StyleRef, each null when
 * absent; a child of another type makes the cast throw ClassCastException.
 */
package com.quaviza.convert;

import com.quaviza.core.ChartNode;
import com.quaviza.core.drawing.StyleRef;
import com.quaviza.theme.FillStyle;

public final class LineStyleRefs extends ChartNode
{
	public final FillStyle getLineRef()
	{
		ChartNode node;
		FillStyle line = null;
		if (((node = this.getChild("ln")) != null))
		{
			line = (FillStyle) node;
		}
		return line;
	}

	public final StyleRef getLineRefAlt()
	{
		ChartNode node;
		StyleRef ref = null;
		if (((node = this.getChild("lnRef")) != null))
		{
			ref = (StyleRef) node;
		}
		return ref;
	}
}
