package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Optional count and flag, present only when its 4-byte header matches.
 */
public final class StepRecord extends RecordStructure
{

  //######################//
 //## CLASS VARIABLES #//
//#####################//  
  
   private int count;

   private boolean flag;

   private boolean hasData;

  //############################//
 //## CONSTRUCTORS ########//
//############################//
   
   public StepRecord()
   {
      // nop
   }// end constructor

   @Override
   public final void readFrom(Record record)
   {
      // there will be times where there is no such contained here
      // so let's check quickly, if we find it, we have the data
      // if not, we need to back up where we were
      final int nFirst  = record.readWord();
      final int nSecond = record.readWord();

      // Both words must match for a hit; a hit consumes 8 bytes in all.
      if ((11 == nFirst) && (6 == nSecond))
      {
         hasData = true;
         count = record.readWord();

         final int nFlag = record.readWord();
         // Any nonzero word reads as true.
         flag = (nFlag != 0);

      }
      else
      {
         // Undoes the two header words so the next reader starts at the same byte.
         record.rewind(4);
      }
   }// end readFrom()

}// end class Step
