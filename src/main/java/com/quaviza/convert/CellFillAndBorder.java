/*
 * Typed access to two child nodes: fillRef as a StyleRef and tcBdr as a BorderRefLookup, each null
 * when absent; a child of another type makes the cast throw ClassCastException.
 */
package com.quaviza.convert;

import com.quaviza.core.ChartNode;
import com.quaviza.core.drawing.StyleRef;

public final class CellFillAndBorder extends ChartNode
{
	public final StyleRef getFillRef()
	{
		ChartNode node;
		StyleRef ref = null;
		if (((node = this.getChild("fillRef")) != null))
		{
			ref = (StyleRef) node;
		}
		return ref;
	}

	public final BorderRefLookup getBorderRef()
	{
		ChartNode node;
		BorderRefLookup borderLookup = null;
		if (((node = this.getChild("tcBdr")) != null))
		{
			borderLookup = (BorderRefLookup) node;
		}
		return borderLookup;
	}
}
