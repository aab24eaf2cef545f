/*
 * Adapts a defined name to POI's EvaluationName. getNameDefinition parses a named-range formula
 * with FormulaParser against the given parsing workbook at sheetIndex, and it parses again on each
 * call. createPtg builds a NamePtg from that same index. It reports null name text and answers
 * false to the function, range and formula checks.
 */
package com.quaviza.spreadsheet.adapter;

import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.EvaluationName;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;

final class RangeContext implements EvaluationName
{

	private final NameRef context;

	private final int sheetIndex;

	private final FormulaParsingWorkbook sheet;

	public RangeContext(NameRef context, int sheetIndex, FormulaParsingWorkbook sheet)
	{
		this.context = context;
		this.sheetIndex = sheetIndex;
		this.sheet = sheet;
	}

	@Override
	public final Ptg[] getNameDefinition()
	{
		return FormulaParser.parse(null, sheet, FormulaType.NAMEDRANGE, sheetIndex);
	}

	@Override
	public final NamePtg createPtg()
	{
		// sheetIndex is used as the token's name index.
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
