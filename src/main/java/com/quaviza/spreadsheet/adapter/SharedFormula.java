/*
 * A POI BaseFormulaEvaluator whose WorkbookEvaluator is built over XlsBookAdapter.create(owner),
 * with the given stability classifier and user-defined function finder. create goes through two
 * private constructors: the first builds the evaluator, and the second hands it to the base class
 * and then stores owner. evaluateAll and the calls that take POI usermodel cells throw
 * NotImplementedException, and rich text is made as HSSFRichTextString.
 */
package com.quaviza.spreadsheet.adapter;

import org.apache.poi.ss.formula.BaseFormulaEvaluator;
import org.apache.poi.ss.formula.IStabilityClassifier;
import org.apache.poi.ss.formula.WorkbookEvaluator;
import org.apache.poi.ss.formula.udf.UDFFinder;

public class SharedFormula extends BaseFormulaEvaluator
{
	/**
	 * Set only by the private two-argument constructor; the protected constructor leaves it null.
	 */
	private WorkbookBridge owner;

	/**
	 * Lets a subclass supply a ready evaluator without an owner.
	 */
	protected SharedFormula(WorkbookEvaluator ptgs)
	{
		super(ptgs);
	}
	
	private SharedFormula(WorkbookBridge owner, IStabilityClassifier srcCell, UDFFinder randomParams)
	{
		this(owner, new WorkbookEvaluator(XlsBookAdapter.create(owner), srcCell, randomParams));
	}

	private SharedFormula(WorkbookBridge owner, WorkbookEvaluator ptgs)
	{
		this(ptgs);
		this.owner = owner;
	}
	
	public static SharedFormula create(WorkbookBridge owner, IStabilityClassifier srcCell, UDFFinder randomParams)
	{
		return new SharedFormula(owner, srcCell, randomParams);
	}
	
	

	// The workbook's cells are not usermodel cells, so the cell-based calls are not supported.
	@Override
	protected org.apache.poi.ss.usermodel.CellValue evaluateFormulaCellValue(org.apache.poi.ss.usermodel.Cell cell)
	{
		throw new org.apache.poi.ss.formula.eval.NotImplementedException(getClass().getSimpleName() + ":evaluateFormulaCellValue");
	}

	@Override
	protected org.apache.poi.ss.usermodel.RichTextString createRichTextString(String str)
	{
		// The text is wrapped in POI's rich string type for the binary .xls format.
		return new org.apache.poi.hssf.usermodel.HSSFRichTextString(str);
	}

	@Override
	public void notifySetFormula(org.apache.poi.ss.usermodel.Cell cell)
	{
		throw new org.apache.poi.ss.formula.eval.NotImplementedException(getClass().getSimpleName() + ":notifySetFormula");
	}

	@Override
	public void notifyDeleteCell(org.apache.poi.ss.usermodel.Cell cell)
	{
		throw new org.apache.poi.ss.formula.eval.NotImplementedException(getClass().getSimpleName() + ":notifyDeleteCell");
	}

	@Override
	public void notifyUpdateCell(org.apache.poi.ss.usermodel.Cell cell)
	{
		throw new org.apache.poi.ss.formula.eval.NotImplementedException(getClass().getSimpleName() + ":notifyUpdateCell");
	}

	@Override
	public void evaluateAll()
	{
		throw new org.apache.poi.ss.formula.eval.NotImplementedException(getClass().getSimpleName() + ":evaluateAll");
	}
}
