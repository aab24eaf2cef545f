/*
 * Writes a cell as a shared-string reference, following the same steps as NumericTypeHandler.
 * Without the owner's content flag, only the attributes from writeInlineText are inserted.
 * Otherwise selectCell must succeed, and then an empty raw value or owner type code 7 goes to a
 * dedicated helper. Every remaining cell is forced to t="s" before writeCellValue runs.
 */
package com.quaviza.sheet.update;

import android.text.TextUtils;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

import java.io.UnsupportedEncodingException;

public final class StringTypeHandler implements CellWriteStrategy {
   private CellWriter owner;

   public StringTypeHandler(CellWriter owner) {
      this.owner = owner;
   }

   @Override
   public final boolean write(XMLModifier modifier, VTDNav nav, AutoPilot pilot, CellWriter cell, ProgressListener listener) throws com.ximpleware.VTDException, UnsupportedEncodingException {
      StringBuilder builder = new StringBuilder();
      CellWriter.writeInlineText(this.owner, modifier, nav, cell, builder);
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

         // mark the cell as a shared string, updating or adding the type attribute
         int typeIndex = nav.getAttrVal("t");
         if(-1 != typeIndex) {
            modifier.updateToken(typeIndex, "s");
         } else {
            // With no t attribute the text goes into the builder, so the insert below always runs;
            // the leading space separates it from what precedes it in the start tag.
            builder.append(" t=\"s\"");
         }

         if(builder.length() > 0) {
            modifier.insertAttribute(builder.toString());
         }

         CellWriter.writeCellValue(this.owner, nav, modifier, cell);
      }

      return true;
   }
}
