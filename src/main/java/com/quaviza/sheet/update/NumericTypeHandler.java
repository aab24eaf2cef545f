/*
 * Writes a cell as a number through a VTD-XML modifier. Attribute text gathered by
 * CellWriter.writeInlineText is inserted on its own when the owner lacks its content flag.
 * Otherwise selectCell must succeed, or false is returned. Empty raw values and owner type code 7
 * then go to dedicated CellWriter helpers. Any other cell whose type code is 2 has an existing t
 * attribute switched to "n" before the attributes and the value are written.
 */
package com.quaviza.sheet.update;

import android.text.TextUtils;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

import java.io.UnsupportedEncodingException;

public final class NumericTypeHandler implements CellWriteStrategy {
   private CellWriter owner;

   public NumericTypeHandler(CellWriter owner) {
      this.owner = owner;
   }

   @Override
   public final boolean write(XMLModifier modifier, VTDNav nav, AutoPilot pilot, CellWriter cell, ProgressListener listener) throws com.ximpleware.VTDException, UnsupportedEncodingException {
      StringBuilder builder = new StringBuilder();
      CellWriter.writeInlineText(this.owner, modifier, nav, cell, builder);
      // With no collected attributes this branch writes nothing and skips the cell lookup
      // entirely.
      if(!this.owner.hasFlag(this.owner.contentFlag)) {
         if(builder.length() > 0) {
            if(!cell.selectCell(pilot)) {
               return false;
            }

            modifier.insertAttribute(builder.toString());
         }
      } else {
         if(!cell.selectCell(pilot)) {
            return false;
         }

         if(TextUtils.isEmpty(cell.getRawValue())) {
            CellWriter.writeEmptyCell(this.owner, modifier, nav, builder);
            return true;
         }

         if(this.owner.getCellType() == 7) {
            return CellWriter.writeSpecialCell(this.owner, nav, modifier, cell, builder);
         }

         if(cell.getCellType() == 2) {
            // switch an existing type attribute to numeric
            int typeIndex = nav.getAttrVal("t");
            if(-1 != typeIndex) {
               modifier.updateToken(typeIndex, "n");
            }
         }

         if(builder.length() > 0) {
            modifier.insertAttribute(builder.toString());
         }

         CellWriter.writeCellValue(this.owner, nav, modifier, cell);
      }

      return true;
   }
}
