package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Optional chart flags; its extended bits are read later by ChartGroupRecord.readExtended.
 */
public final class ChartFlagsRecord extends RecordStructure
{
  //#####################//
 //## CLASS VARIABLES #//
//#####################//  
  
   private boolean autoScale;

   private boolean flagA;

   private boolean flagB;

   private boolean flagC;

   private boolean flagD;

   private boolean flagE;

   private boolean hasData;

   private boolean visibleFlag;

   boolean hasExtendedA;

   boolean hasExtendedB;

  //#########################//
 //## CONSTRUCTORS #######//
//#########################//

   public ChartFlagsRecord()
   {
      // nop
   }// end default constructor

   @Override
   public final void readFrom(Record record)
   {
      // there will be times where there is no such contained here
      // so let's check quickly, if we find it, we have the data
      // if not, we need to back up where we were
      final int nFirst  = record.readWord();
      final int nSecond = record.readWord();

      // Unlike its siblings, both header words must match; a hit consumes 6 bytes.
      if ((8 == nFirst) && (2 == nSecond))
      {
         hasData = true;

         // read our chart flags
         final int nFlags01 = record.readWord();

         flagA = CellReferences.testBit(nFlags01, 0);
         flagB = CellReferences.testBit(nFlags01, 1);
         flagC = CellReferences.testBit(nFlags01, 2);
         // Bit 6 is not mapped to any field.
         autoScale = CellReferences.testBit(nFlags01, 3);
         // Bits 4 and 5 control the trailing fields in ChartGroupRecord, so they must be read
         // before it.
         hasExtendedA = CellReferences.testBit(nFlags01, 4);
         hasExtendedB = CellReferences.testBit(nFlags01, 5);
         flagD = CellReferences.testBit(nFlags01, 7);
         visibleFlag = CellReferences.testBit(nFlags01, 8);
         flagE = CellReferences.testBit(nFlags01, 9);
      }
      else
      {
         // Undoes the two header words so the next reader starts at the same byte.
         record.rewind(4);
      }
   }// end readFrom()

}// end class ChartFlags
