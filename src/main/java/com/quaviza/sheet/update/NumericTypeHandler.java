package com.quaviza.sheet.update;

import android.text.TextUtils;

import com.ximpleware.a_2;
import com.ximpleware.bc;
import com.ximpleware.bf;

import java.io.UnsupportedEncodingException;

/**
 * Writes a cell whose new value is numeric. Returns false only when the target cell cannot be
 * selected, otherwise true.
 */
public final class NumericTypeHandler implements CellWriteStrategy {
   private CellWriter owner;

   public NumericTypeHandler(CellWriter owner) {
      this.owner = owner;
   }

   @Override
   public final boolean write(bf modifier, bc nav, a_2 pilot, CellWriter cell, ProgressListener listener) throws com.ximpleware.r, com.ximpleware.s, UnsupportedEncodingException {
      StringBuilder builder = new StringBuilder();
      CellWriter.writeInlineText(this.owner, modifier, nav, cell, builder);
      // Without the content flag only the collected inline text is written, and the cell is
      // selected only when there is some text.
      if(!this.owner.hasFlag(this.owner.contentFlag)) {
         if(builder.length() > 0) {
            if(!cell.selectCell(pilot)) {
               return false;
            }

            modifier.aI(builder.toString());
         }
      } else {
         if(!cell.selectCell(pilot)) {
            return false;
         }

         if(TextUtils.isEmpty(cell.getRawValue())) {
            CellWriter.writeEmptyCell(this.owner, modifier, nav);
            return true;
         }

         if(this.owner.getCellType() == 7) {
            return CellWriter.writeSpecialCell(this.owner, nav, modifier, cell, builder);
         }

         // Only a cell of type 2 has an existing type attribute switched to "n"; a missing
         // attribute stays absent.
         if(cell.getCellType() == 2) {
            // switch an existing type attribute to numeric
            int typeIndex = nav.y("t");
            if(-1 != typeIndex) {
               modifier.d(typeIndex, "n");
            }
         }

         if(builder.length() > 0) {
            modifier.aI(builder.toString());
         }

         CellWriter.writeCellValue(this.owner, nav, modifier, cell);
      }

      return true;
   }
}
