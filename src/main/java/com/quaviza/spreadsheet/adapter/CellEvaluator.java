/*
 * Evaluates spreadsheet formulas with Apache POI's WorkbookEvaluator over this program's own sheet
 * and cell objects, which it reaches through adapter wrappers. updateCell evaluates one cell,
 * writes the typed result back onto it and records the cell in a set that evaluate checks.
 * clearCache empties POI's cached results and that set together. evaluateRange and evaluateTexts
 * evaluate a reference string and flatten the result into numbers or display text.
 */
package com.quaviza.spreadsheet.adapter;

import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.CellStyle;
import com.quaviza.sheet.SheetView;
import com.quaviza.style.StyleCache;

import org.apache.poi.ss.formula.IStabilityClassifier;
import org.apache.poi.ss.formula.WorkbookEvaluator;
import org.apache.poi.ss.formula.eval.AreaEval;
import org.apache.poi.ss.formula.eval.NumericValueEval;
import org.apache.poi.ss.formula.eval.StringEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

import java.util.HashSet;
import java.util.Set;

public class CellEvaluator
{
	/**
	 * Built over the book adapter; POI keeps cached results in it until clearCache runs.
	 */
	private WorkbookEvaluator evaluator;
	/**
	 * Kept so toText can find a sheet by index and read the book's format options.
	 */
	private BookAdapter book;
	// Source cells evaluated since the cache was last cleared.
	private Set evaluated = new HashSet();

	public CellEvaluator(BookAdapter bookBridge, IStabilityClassifier srcCell, org.apache.poi.ss.formula.udf.UDFFinder settings)
	{
		book = bookBridge;
		evaluator = new WorkbookEvaluator(bookBridge, srcCell, settings);
	}

	// Value types passed to the cell: 0 string, 1 boolean, 2 number, 3 error.
	public boolean updateCell(SheetView sheetView, CellNode src, boolean forceFormula)
	{
		// Read before evaluation so the return value can tell whether writing the result changed
		// the formula text.
		String old = src.getFormula();

		// New adapters are made on every call; they wrap the view and node in the form POI reads.
		SheetAdapter sheetBridge = new SheetAdapter(sheetView);
		CellAdapter cellBridge = new CellAdapter(src,sheetBridge);

		ValueEval result = evaluator.evaluate(cellBridge);
		// Recorded even when no value is written below, for example for an error result without
		// forceFormula, or a blank result.
		evaluated.add(src);

		if (result instanceof org.apache.poi.ss.formula.eval.NumberEval)
		{
			org.apache.poi.ss.usermodel.CellValue num = new org.apache.poi.ss.usermodel.CellValue(((org.apache.poi.ss.formula.eval.NumberEval) result).getNumberValue());
			// The number is written as Java double text, so 3 becomes "3.0".
			src.setAttribute(2, String.valueOf(num.getNumberValue()));
		}
		else if (result instanceof org.apache.poi.ss.formula.eval.BoolEval)
		{
			org.apache.poi.ss.formula.eval.BoolEval bres = (org.apache.poi.ss.formula.eval.BoolEval)result;
			src.setAttribute(1, String.valueOf(org.apache.poi.ss.usermodel.CellValue.valueOf(bres.getBooleanValue()).getBooleanValue()));
		}
		else
			if (result instanceof StringEval)
			{
				StringEval text = (StringEval)result;
				src.setAttribute(0, new org.apache.poi.ss.usermodel.CellValue(text.getStringValue()).getStringValue());
			}
			else
				if (result instanceof org.apache.poi.ss.formula.eval.ErrorEval)
				{
					// Without forceFormula an error result leaves the cell's value unchanged.
					if (forceFormula == true)
					{
						// The POI error code is mapped to its spreadsheet text, such as "#DIV/0!".
						String t = org.apache.poi.ss.usermodel.FormulaError.forInt(org.apache.poi.ss.usermodel.CellValue.getError(((org.apache.poi.ss.formula.eval.ErrorEval)result).getErrorCode()).getErrorValue()).getString();
						src.setAttribute(3, t);
					}
				}

		// Null before and after counts as unchanged.
		return !java.util.Objects.equals(old, src.getFormula());
	}

	public boolean evaluate(SheetView sheetView, CellNode src)
	{
		// True once the cell has been evaluated since the last clearCache.
		return evaluated.contains(src);
	}
	
	/**
	 * After this, evaluate returns false for every cell until updateCell runs on it again.
	 */
	public void clearCache()
	{
		evaluator.clearAllCachedResultValues();
		evaluated.clear();
	}
	
	public double[] evaluateRange(String ref)
	{
		try {
			// The reference is parsed as an Excel 2007 area, and its first cell is the position
			// the expression is evaluated from. Any failure, such as a reference that does not
			// parse, is printed and gives null.
			return toValues(evaluator.evaluate(ref, new AreaReference(ref, org.apache.poi.ss.SpreadsheetVersion.EXCEL2007).getFirstCell()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * The cells' text row by row: numbers in their cell's number format, an empty cell as null.
	 * Returns null when evaluation throws.
	 */
	public String[] evaluateTexts(String ref)
	{
		try {
			ValueEval eval = evaluator.evaluate(ref, new AreaReference(ref, org.apache.poi.ss.SpreadsheetVersion.EXCEL2007).getFirstCell());
			if (!(eval instanceof AreaEval))
			{
				// Sheet -1 skips the format lookup, so a lone number is printed in plain form.
				return new String[] {toText(eval, -1, 0, 0)};
			}
			AreaEval area = (AreaEval) eval;
			String[] texts = new String[area.getHeight() * area.getWidth()];
			for (int r = 0; r < area.getHeight(); r++)
			{
				for (int c = 0; c < area.getWidth(); c++)
				{
					// For an area 2 cells wide, row 1 column 0 lands at index 2. The cell's
					// absolute sheet, row and column are passed so that its style can be found.
					texts[r * area.getWidth() + c] = toText(area.getRelativeValue(r, c), area.getFirstSheetIndex(), area.getFirstRow() + r, area.getFirstColumn() + c);
				}
			}
			return texts;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private String toText(ValueEval v, int sheet, int row, int column)
	{
		if (v instanceof org.apache.poi.ss.formula.eval.RefEval)
		{
			org.apache.poi.ss.formula.eval.RefEval ref = (org.apache.poi.ss.formula.eval.RefEval) v;
			// A reference is replaced by the value it points at, and its own sheet, row and column
			// are used for the format lookup.
			return toText(ref.getInnerValueEval(ref.getFirstSheetIndex()), ref.getFirstSheetIndex(), ref.getRow(), ref.getColumn());
		}
		if (v instanceof NumericValueEval)
		{
			// A number shows as its cell shows it, in the cell's number format.
			double number = ((NumericValueEval) v).getNumberValue();
			// Each lookup gives null when the step before it did, so a missing sheet, cell or
			// style falls through to plain number text.
			SheetAdapter sheetBridge = sheet < 0 ? null : (SheetAdapter) book.getSheet(sheet);
			org.apache.poi.ss.formula.EvaluationCell cell = sheetBridge == null ? null : sheetBridge.getCell(row, column);
			CellStyle style = cell == null ? null : sheetBridge.sheet.getCellStyle(((CellNode) cell.getIdentityKey()).getStyleIndex());
			// A style without a format id or format code also falls through.
			if (style != null && style.numFmtId >= 0 && style.formatCode != null)
			{
				return sheetBridge.sheet.getDocument().numberFormatter.formatRawCellContents(number, style.numFmtId, StyleCache.normalizeFormatCode(style.formatCode), book.book.getFormatOptions());
			}
			// POI's spreadsheet-style text, so 1.0 gives "1".
			return org.apache.poi.ss.util.NumberToTextConverter.toText(number);
		}
		// Booleans, errors and blanks give null.
		return v instanceof org.apache.poi.ss.formula.eval.StringValueEval ? ((org.apache.poi.ss.formula.eval.StringValueEval) v).getStringValue() : null;
	}

	// An area gives its cells row by row; anything not numeric reads as NaN.
	private static double[] toValues(ValueEval eval)
	{
		if (!(eval instanceof AreaEval))
		{
			// A value that is not an area gives a one-element array.
			return new double[] {eval instanceof NumericValueEval ? ((NumericValueEval) eval).getNumberValue() : Double.NaN};
		}
		AreaEval area = (AreaEval) eval;
		double[] values = new double[area.getHeight() * area.getWidth()];
		for (int r = 0; r < area.getHeight(); r++)
		{
			for (int c = 0; c < area.getWidth(); c++)
			{
				ValueEval v = area.getRelativeValue(r, c);
				// For A1:B2 the order is A1, B1, A2, B2.
				values[r * area.getWidth() + c] = v instanceof NumericValueEval ? ((NumericValueEval) v).getNumberValue() : Double.NaN;
			}
		}
		return values;
	}
}
