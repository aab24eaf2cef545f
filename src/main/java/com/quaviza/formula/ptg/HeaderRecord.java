package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Optional header marked by a single leading short equal to 4.
 */
public final class HeaderRecord extends RecordStructure
{
   private ObjectFormulaRecord header;

   private boolean hasData = false;

  //#####################//
 //##  CONSTRUCTORS ###//
//#####################//

   public HeaderRecord()
   {
      // nop
   }// end default constructor

   @Override
   public final void readFrom(Record record)
   {
      // there will be times where there is no such contained here
      // so let's check quickly, if we find it, we have the data
      // if not, we need to back up where we were
      final int nFirst = record.readShort();

      // Unlike its siblings, this part tests a 2-byte marker, so a miss rewinds only 2 bytes.
      if (nFirst == 4)
      {
         hasData = true;

         header = new ObjectFormulaRecord(false);
         header.readFrom(record);
      }
      else
      {
         record.rewind(2);
      }
   }// end readFrom()

}
