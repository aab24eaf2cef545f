/*
 * Unpacks one 64-bit cell value into the bit fields of a CellValueData and turns them into text.
 * readFrom must run before getType or getValue, because both dereference cellValue, which is null
 * until then. When bits 48-63 hold anything but 0xFFFF, the whole value is taken as a double.
 * Otherwise valueType chooses between a boolean (1) and an error (2), and errorOrBool holds that
 * boolean or error code.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class CellRecord extends RecordStructure
{

   public CellValueData cellValue;

   private int formatIndex = -1;

   private String displayText = null;

   /**
    * Returns 4 for a numeric value and the raw valueType otherwise. For example, a raw value
    * holding the double 1.5 has top bits 0x3FF8, so the result is 4.
    */
   public final int getType()
   {
      if (65535 != this.cellValue.typeCode )
         return 4;
      else
         return this.cellValue.valueType;

   }

   @Override
   public final void readFrom(Record record)
   {
      // Each read replaces any earlier CellValueData with a fresh one.
      cellValue = new CellValueData();

      cellValue.rawValue = record.readLong();

      cellValue.valueType = CellReferences.extractShortBits(this.cellValue.rawValue, 0,7);            
      cellValue.valueFlags = CellReferences.extractShortBits(this.cellValue.rawValue, 8,15);            
      cellValue.errorOrBool = CellReferences.extractShortBits(this.cellValue.rawValue, 16,23);            
      cellValue.extraA = CellReferences.extractShortBits(this.cellValue.rawValue, 24,31);            
      cellValue.extraB = CellReferences.extractShortBits(this.cellValue.rawValue, 32,39);            
      cellValue.stateFlags = CellReferences.extractShortBits(this.cellValue.rawValue, 40,47);            
      cellValue.typeCode = CellReferences.extractShortBits(this.cellValue.rawValue, 48,63);            

      String tmp = (cellValue.rawValue + " " + cellValue.valueType + " "
            + cellValue.valueFlags + " " + cellValue.errorOrBool + " "
            + cellValue.extraA + " " + cellValue.extraB + " "
            + cellValue.stateFlags + " " + Integer.toHexString(cellValue.typeCode));

   }// end readFrom()

   public final String getValue()
   {
      String tmp = "";

      if (65535 != cellValue.typeCode )
      {
         double dVal = Double.longBitsToDouble(cellValue.rawValue);

         // Double.compare treats every NaN as equal, so a NaN payload gives an empty string, while
         // 3.0 gives "3.0".
         if (Double.compare(Double.NaN, dVal) != 0)
         {
            tmp += dVal;
         }
      }
      else
      {
         // A valueType other than 1 or 2, or an error code not listed below, leaves the result
         // empty.
         switch (this.cellValue.valueType)
         {
         case 1:
            tmp = (this.cellValue.errorOrBool != 0) ? "true" : "false";
            break;

         case 2:
            switch (cellValue.errorOrBool)
            {
            case 7:
               tmp = "#DIV/0!";
               break;

            case 15:
               tmp = "#VALUE!";
               break;

            case 42:
               tmp = "#N/A";
               break;

            case 0:
               tmp = "#NULL!";
               break;

            case 23:
               tmp = "#REF!";
               break;

            case 29:
               tmp = "#NAME?";
               break;

            case 36:
               tmp = "#NUM!";
               break;

            default:
               break;
            }

            break;
         }
      }

      return tmp;

   }//end getValue()

}// end cell record
