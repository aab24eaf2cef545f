/*
 * Holds one table style's formats for each region of a table, plus a background fill. TableLayout
 * picks one CellFormat per cell from these by row, column and the TableStyleOptions flags, and
 * paints background behind all cells. Any field may be null, and a null choice leaves the cell's
 * styles unchanged.
 */
package com.quaviza.convert;

import com.quaviza.render.Painter;

public final class TableStyleSet {

	public Painter	 					background		= null;					
	/**
	 * Fallback for a cell that gets no format from the header, total, first or last column rules,
	 * or whose stripe lookup yields null.
	 */
	public CellFormat            		wholeTable   	= null;                
	public CellFormat                	firstRowStripe  = null;  		        
	public CellFormat                	secondRowStripe = null;  		       
	public CellFormat               	firstColumnStripe = null;
	public CellFormat                	secondColumnStripe = null;
	public CellFormat               	lastColumn 		= null;          
	public CellFormat                	totalRow        = null;          
	public CellFormat                	firstColumn     = null;          
	public CellFormat                	headerRow       = null;          
	public CellFormat               	firstHeaderCell = null;
	public CellFormat                	lastHeaderCell  = null;
	public CellFormat               	firstTotalCell  = null;
	public CellFormat                	lastTotalCell   = null;
}
