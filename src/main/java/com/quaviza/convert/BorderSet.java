/*
 * Holds the fill and the strokes for one table-style part: each cell side, the inside edges and
 * both diagonals. Every field starts null, and CellFormat.mergeBorders reads null as unset.
 */
package com.quaviza.convert;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public final class BorderSet {

    public Painter              background         = null;                
    public Stroke               leftBorder         = null;             
    public Stroke               rightBorder        = null;                
    public Stroke               topBorder          = null;                
    public Stroke               bottomBorder       = null;                
    /**
     * CellFormat.mergeBorders does not fill these two fields from another format.
     */
    public Stroke               verticalBorder     = null;              
    public Stroke               horizontalBorder   = null;              	 
    public Stroke               diagonalDownBorder = null;              
    public Stroke               diagonalUpBorder   = null;              	 		    
}
