package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Optional part, present only when its 4-byte header matches; otherwise the position is restored.
 */
public final class FlagPairRecord extends RecordStructure
{
  //######################//
 //## CLASS VARIABLES #//
//#####################//  
  
   private int widthValue;

   private int heightValue;

   private boolean visibleFlag;

   private boolean hasData;

  //######################//
 //## CONSTRUCTORS ######//
//######################//
  
   public FlagPairRecord()
   {

   }// end default ctor

   @Override
   public final void readFrom(Record record)
   {
      //there will be times where there is no such contained here
      int nFirst = record.readWord();
      int nSecond = record.readWord();

      // Both words must match for a hit; a hit consumes 12 bytes in all.
      if ((10 == nFirst) && (12 == nSecond))
      {
         hasData = true;
         
         widthValue = record.readWord();
         heightValue = record.readWord();

         // unknown bytes
         record.skipBytes(2);

         int nVisible = record.readWord();

         // Only bit 0 of the word sets visibleFlag.
         visibleFlag = CellReferences.testBit(nVisible, 0);
      }
      else
      {
         // Undoes the two header words so the next reader starts at the same byte.
         record.rewind(4);
      }

   }

}// end class FlagPair
