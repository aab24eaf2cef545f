package com.quaviza.spreadsheet.adapter;

import com.quaviza.chart.axis.NumberUtil;

import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.EvaluationName;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;

/**
 * Context for a single sheet. The sheet index is fixed at construction, no name is given, and both
 * flag queries always answer false.
 */
final class RangeContext implements EvaluationName
{

	private final NumberUtil context;

	private final int sheetIndex;

	private final FormulaParsingWorkbook sheet;

	public RangeContext(NumberUtil context, int sheetIndex, FormulaParsingWorkbook sheet)
	{
		this.context = context;
		this.sheetIndex = sheetIndex;
		this.sheet = sheet;
	}

	@Override
	public final Ptg[] getNameDefinition()
	{
		// Named ranges are looked up by the index taken from context, not by sheetIndex.
		return FormulaParser.parse(null, sheet, FormulaType.NAMEDRANGE, context.getIndex());
	}

	@Override
	public final NamePtg createPtg()
	{
		return new NamePtg(sheetIndex);
	}

	@Override
	public final String getNameText()
	{
		return null;
	}

	@Override
	public final boolean isFunctionName()
	{
		return false;
	}

	@Override
	public final boolean isRange()
	{
		return false;
	}

	@Override
	public final boolean hasFormula()
	{
		return false;
	}
}
