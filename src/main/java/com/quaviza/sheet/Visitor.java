/*
 * Callbacks for visiting cell borders, fill, font and style objects.
 */
package com.quaviza.sheet;

public interface Visitor {
	public void visit(CellBorders cb);
	public void visit(CellFill cf);
	public void visit(CellFont cfont);
	public void visit(CellStyle cs);		 
}
