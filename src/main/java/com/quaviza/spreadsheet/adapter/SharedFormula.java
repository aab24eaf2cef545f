package com.quaviza.spreadsheet.adapter;

import org.apache.poi.xls.b.a.a_2;
import org.apache.poi.xls.b.a.ai;
import org.apache.poi.xls.b.a.bi;
import org.apache.poi.xls.b.a.g.d;

public class SharedFormula extends a_2
{
	private WorkbookBridge owner;

	protected SharedFormula(bi ptgs)
	{
		super(ptgs);
	}
	
	/**
	 * Builds the evaluator over an adapter created from owner, then hands it to the constructor
	 * that records owner.
	 */
	private SharedFormula(WorkbookBridge owner, ai srcCell, d randomParams)
	{
		this(owner, new bi(XlsBookAdapter.create(owner), srcCell, randomParams));
	}

	private SharedFormula(WorkbookBridge owner, bi ptgs)
	{
		this(ptgs);
		this.owner = owner;
	}
	
	/**
	 * Only public way to create one. Subclasses can still use the protected constructor.
	 */
	public static SharedFormula create(WorkbookBridge owner, ai srcCell, d randomParams)
	{
		return new SharedFormula(owner, srcCell, randomParams);
	}
	
	
}
