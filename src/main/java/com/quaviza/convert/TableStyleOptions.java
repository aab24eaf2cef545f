/*
 * Flags that choose which special parts of a table style TableLayout applies, plus the
 * TableStyleSet those parts come from. All flags start false, so with none set every cell gets the
 * wholeTable format.
 */
package com.quaviza.convert;

import com.quaviza.render.Painter;

public final class TableStyleOptions {
	
    /**
     * TableLayout paints styles.background behind the cells, not this field.
     */
    public Painter 				fill             		= null;            
    public boolean                  showHeaderRow           = false;   
    public boolean                  showFirstColumn         = false; 
    public boolean                  showTotalRow            = false;    
    public boolean                  showLastColumn          = false;  
    public boolean                  showRowStripes          = false;
    public boolean                  showColumnStripes       = false;
    private boolean                 showBanding             = false;
    public TableStyleSet            styles                  = null;
    
}
