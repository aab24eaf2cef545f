package com.quaviza.render2;

import com.quaviza.sheet.ShapeAnchor;

/**
 * Applied to each drawing by RenderedBlock.visitDrawings.
 */
public interface DrawingVisitor {
	/**
	* Visits the given Drawing
	*/
	public void visit(ShapeAnchor drawing);	
}
