package com.quaviza.convert;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

/**
 * Fill, border strokes, margins and text settings of a table cell (tcPr). The fill and every
 * stroke start null, all margins start at 0, and clipContent starts true.
 */
public final class CellPaint {
    public Painter 				fill                = null;         
    public Stroke					leftBorder          = null;	    
    public Stroke					rightBorder         = null;	 
    public Stroke					topBorder           = null;	   	       
    public Stroke					bottomBorder        = null;	    
    public Stroke					diagonalDownBorder  = null;	  	     
    public Stroke 					diagonalUpBorder    = null;          
    public float                    marginLeft          = 0;          
    public float                    marginTop           = 0;        
    public float                    marginRight         = 0;          
    public float                    marginBottom        = 0;         
    public int                      verticalAlignment   = 0;         
    public boolean                  anchorCenter        = false;       
    public boolean                  clipContent         = true;       
}
