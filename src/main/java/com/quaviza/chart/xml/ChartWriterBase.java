package com.quaviza.chart.xml;

import com.quaviza.cell.edit.ChartElement;

/**
 * Base of the writers for one chart object: the drawing object id it belongs to and the page
 * setup read with it.
 */
public abstract class ChartWriterBase
{
	protected final int objectTag;
	protected ChartElement pageSetup;

	protected ChartWriterBase (int otag)
	{
		objectTag = otag;
	}
}
