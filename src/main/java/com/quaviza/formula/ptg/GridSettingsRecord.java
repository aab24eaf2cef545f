package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Optional grid sizes, present only when its 4-byte header matches; otherwise nothing is consumed.
 */
public final class GridSettingsRecord extends RecordStructure
{

  //######################//
 //## CLASS VARIABLES #//
//#####################//

   private int sizeX;

   private int sizeY;

   private int identifier;

   private boolean enabled;

   private boolean hasData;

  //#############################//
 //## CONSTRUCTORS ############//
//#############################//

   public GridSettingsRecord()
   {

   }

   @Override
   public final void readFrom(Record record)
   {
      int nFirst = record.readWord();
      int nSecond = record.readWord();

      // Both words must match for a hit; a hit then reads four more words.
      if ((16 == nFirst) && (8 == nSecond))
      {
         hasData = true;

         sizeX = record.readWord();

         // The enabled word sits between the two sizes, so the reading order matters.
         final int nEnabled = record.readWord();
         enabled = (nEnabled != 0);

         sizeY = record.readWord();
         identifier = record.readWord();
      }
      else
      {
         // Undoes the two header words so the next reader starts at the same byte.
         record.rewind(4);
      }

   }

}// end class GridSettings
