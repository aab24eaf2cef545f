package com.quaviza.spreadsheet.adapter;

import com.quaviza.chart.axis.NumberUtil;

import org.apache.poi.xls.b.a.ab;
import org.apache.poi.xls.b.a.f.ak;
import org.apache.poi.xls.b.a.f.au;
import org.apache.poi.xls.b.a.j;
import org.apache.poi.xls.b.a.v;
import org.apache.poi.xls.b.a.z;

/**
 * Context for a single sheet. The sheet index is fixed at construction, no name is given, and both
 * flag queries always answer false.
 */
final class RangeContext implements j
{

	private final NumberUtil context;

	private final int sheetIndex;

	private final z sheet;

	public RangeContext(NumberUtil context, int sheetIndex, z sheet)
	{
		this.context = context;
		this.sheetIndex = sheetIndex;
		this.sheet = sheet;
	}

	@Override
	public final au[] a_3()
	{
		// Named ranges are looked up by the index taken from context, not by sheetIndex.
		return v.a(null, sheet, ab.NAMEDRANGE, context.getIndex());
	}

	@Override
	public final ak a()
	{
		return new ak(sheetIndex);
	}

	@Override
	public final String bH()
	{
		return null;
	}

	@Override
	public final boolean bg()
	{
		return false;
	}

	@Override
	public final boolean bh()
	{
		return false;
	}
}
