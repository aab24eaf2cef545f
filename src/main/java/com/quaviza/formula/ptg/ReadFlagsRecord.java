package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Reads one word holding two flags; both flags are true until a read clears them.
 */
public final class ReadFlagsRecord extends RecordStructure
{
   private boolean hasFirstFlag = true;
   private boolean hasSecondFlag = true;

   private int pendingCount = 0;

   public ReadFlagsRecord()
   {
      //default constructor
   }//end default constructor

   @Override
   public final void readFrom(Record record)
   {
      // two flag bits in the next word
      final int nPeek = record.readWord();
      
      //local scope
      {
         // Only bits 0 and 1 are used; the rest of the word is ignored.
         hasFirstFlag = CellReferences.testBit(nPeek, 0);
         hasSecondFlag = CellReferences.testBit(nPeek, 1);
      }
   }
}
