package com.quaviza.spreadsheet.adapter;

import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.SheetView;

import org.apache.poi.xls.b.a.ai;
import org.apache.poi.xls.b.a.bi;
import org.apache.poi.xls.b.a.c.ad;
import org.apache.poi.xls.b.a.c.aq;

public class CellEvaluator
{
	private bi evaluator;

	public CellEvaluator(BookAdapter bookBridge, ai srcCell, org.apache.poi.xls.b.a.g.d settings)
	{

		evaluator = new bi(bookBridge, srcCell, settings);
	}

	// Value types passed to the cell: 0 string, 1 boolean, 2 number, 3 error.
	public boolean updateCell(SheetView sheetView, CellNode src, boolean forceFormula)
	{
		String old = src.getFormula();

		SheetBridge sheetBridge = new SheetBridge(sheetView);
		CellAdapter cellBridge = new CellAdapter(src,sheetBridge);

		// Fresh bridges are built for every call. The result type decides which value type code is
		// stored on the cell.
		aq result = evaluator.a_3(cellBridge);

		if (result instanceof org.apache.poi.xls.b.a.c.o)
		{
			org.apache.poi.xls.b.b.c num = new org.apache.poi.xls.b.b.c(((org.apache.poi.xls.b.a.c.o) result).m());
			src.setAttribute(2, String.valueOf(num.m()));
		}
		else if (result instanceof org.apache.poi.xls.b.a.c.d)
		{
			org.apache.poi.xls.b.a.c.d bres = (org.apache.poi.xls.b.a.c.d)result;
			src.setAttribute(1, String.valueOf(org.apache.poi.xls.b.b.c.a(bres.bW()).bW()));
		}
		else
			if (result instanceof ad)
			{
				ad text = (ad)result;
				src.setAttribute(0, new org.apache.poi.xls.b.b.c(text.cs()).cs());
			}
			else
				if (result instanceof org.apache.poi.xls.b.a.c.f)
				{
					// Error results are stored only when forceFormula is true. Otherwise
					// setAttribute is not called and the cell is left as it was.
					if (forceFormula == true)
					{
						String t = org.apache.poi.xls.b.b.e.a(org.apache.poi.xls.b.b.c.a(((org.apache.poi.xls.b.a.c.f)result).getErrorCode()).i()).getString();
						src.setAttribute(3, t);
					}
				}

		return old != src.getFormula();
	}

	public boolean evaluate(SheetView sheetView, CellNode src)
	{
		SheetBridge sheetBridge = new SheetBridge(sheetView);
		CellAdapter cellBridge = new CellAdapter(src,sheetBridge);
		return evaluator.a(cellBridge);
	}
	
	public void clearCache()
	{
		evaluator.cu();
	}
	
	/**
	 * Returns null when evaluation throws. The exception is only printed, so callers must handle a
	 * null array.
	 */
	public double[] evaluateRange(String ref)
	{
		try {
			return evaluator.a_4(ref);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
