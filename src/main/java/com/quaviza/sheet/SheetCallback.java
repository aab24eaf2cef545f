package com.quaviza.sheet;

import android.os.Bundle;

import com.quaviza.error.ErrorCode;
import com.quaviza.ooxml.common.CellInfo;
import com.quaviza.ooxml.common.NameValuePair;

import java.util.ArrayList;

public interface SheetCallback{
    
    public void onError(ErrorCode error,String tag,Exception exception);
    
    /**
     * Called each time a set of SheetViews has been parsed.
     * @param b SheetViews
     */
     public void onSheetViews(Bundle b);
     
     /**
      * Called each time a set of sheet columns have been parsed.
      * @param columns The list of columns
      */
       public void onCols(ArrayList<CellInfo> columns);
     
       /**
        * Called each time the sheet dimension has been parsed.
        * @param b dimension bounds
        */
        public void onDimension(Bundle b);
       
        /**
         * Called each time the sheet format has been parsed.
         * @param b default column width and row height
         */
        public void onSheetFormat(Bundle b);
        
        /**
         * Called each time a set of hyper links have been parsed.
         * @param b hyperLinks
         */
         public void onHyperLinks(ArrayList<NameValuePair> b);
     
         /**
          * Called each time a set of merge cells have been parsed.
          * @param b mergeCells
          */
          public void onMergeCells(ArrayList<String> b);
}
