package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Optional row height and visibility, present only when its 4-byte header matches.
 */
public final class RowSettingsRecord extends RecordStructure
{

  //######################//
 //## CLASS VARIABLES #//
//#####################//  
  
   private int heightTwips;

   private boolean visible;

   private boolean hasData;

  //#######################//
 //## CONSTRUCTORS #####//
//#######################//

   public RowSettingsRecord()
   {

   }// end default constructor

   @Override
   public final void readFrom(Record record)
   {
      // there will be times where there is no such contained here
      final int nFirst = record.readWord();
      final int nSecond = record.readWord();

      // Both words must match to count as a hit; a hit consumes 10 bytes in all.
      if ((15 == nFirst) && (6 == nSecond))
      {
         hasData = true;

         heightTwips = record.readWord();

         // unknown bytes
         record.skipBytes(2);

         final int nVisible = record.readWord();

         // Only bit 0 of the word sets visible.
         visible = CellReferences.testBit(nVisible, 0);
      }
      else
      {
         // Undoes the two header words so the next reader starts at the same byte.
         record.rewind(4);
      }
   }

}// end class RowSettings
