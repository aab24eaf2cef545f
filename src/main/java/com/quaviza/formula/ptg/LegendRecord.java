package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Optional legend layout, present only when its 4-byte header matches.
 */
public final class LegendRecord extends RecordStructure
{

  //##########################//
 //## CLASS VARIABLES #######//
//##########################//
   private boolean hasData;

   private short x;

   private short y;

   private short width;

   private short height;

   private short spacing;

   private short gap;

   private boolean autoPosition;

   private boolean flagA;

   private boolean flagB;

   private boolean flagC;

   private boolean flagD;

  //#######################//
 //## CONSTRUCTORS #######//
//#######################//
   public LegendRecord()
   {}

   @Override
   public final void readFrom( Record record)
   {

      // there will be times where there is no such contained here
      // so let's check quickly, if we find it, we have the data
      // if not, we need to back up where we were
      final int nFirst  = record.readWord();
      final int nSecond = record.readWord();

      // Both words must match for a hit; a hit consumes 24 bytes: 4 header, 4 skipped, then
      // eight 2-byte fields.
      if ((12 == nFirst) && (20 == nSecond))
      {
         hasData = true;

         // unknown bytes
         record.skipBytes(4);

         // Signed shorts, so negative positions and sizes keep their sign.
         this.x = record.readShort();
         this.y = record.readShort();

         this.width  = record.readShort();
         this.height = record.readShort();

         this.spacing = record.readShort();

         // autoPosition is read between spacing and gap, so the order of the reads matters.
         final int nAuto = record.readWord();
         this.autoPosition = (nAuto != 0);

         this.gap = record.readShort();

         final int nFlags = record.readWord();

         // Only bits 0-3 of the flag word are used.
         flagA = CellReferences.testBit(nFlags, 0);
         flagB = CellReferences.testBit(nFlags, 1);
         flagC = CellReferences.testBit(nFlags, 2);
         flagD = CellReferences.testBit(nFlags, 3);

      }// end if
      else
      {
         // won't hurt to back up, and it's good style
         record.rewind(4);
      }

   }// end readFrom()

}// end class Legend
