/*
 * Typed access to two child nodes: tcTxStyle as a CellTextStyle and tcStyle as a
 * CellFillAndBorder, each null when absent; a child of another type makes the cast throw
 * ClassCastException.
 */
package com.quaviza.convert;

import com.quaviza.core.ChartNode;

public final class CellStyleRefs extends ChartNode
{
	public final CellTextStyle getTextStyle()
	{
		ChartNode node;
		CellTextStyle textStyle = null;
		if (((node = this.getChild("tcTxStyle")) != null))
		{
			textStyle = (CellTextStyle) node;
		}
		return textStyle;
	}

	public final CellFillAndBorder getCellStyle()
	{
		ChartNode node;
		CellFillAndBorder cellStyle = null;
		if (((node = this.getChild("tcStyle")) != null))
		{
			cellStyle = (CellFillAndBorder) node;
		}
		return cellStyle;
	}
}
