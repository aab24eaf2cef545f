package com.quaviza.convert;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

/**
 * Fill, border strokes, padding and text settings for a cell. The fill and every stroke start
 * null, all padding starts at 0, and visible starts true.
 */
public final class CellPaint {
    public Painter 				backgroundFill      = null;         
    public Stroke					leftBorder          = null;	    
    public Stroke					rightBorder         = null;	 
    public Stroke					topBorder           = null;	   	       
    public Stroke					bottomBorder        = null;	    
    public Stroke					verticalBorder      = null;	  	     
    public Stroke 					horizontalBorder    = null;          
    public float                    paddingLeft         = 0;          
    public float                    paddingTop          = 0;        
    public float                    paddingRight        = 0;          
    public float                    paddingBottom       = 0;         
    public int                      textAlign           = 0;         
    public boolean                  wrapText            = false;       
    public boolean                  visible             = true;       
}
