/*
 * Reads two signed shorts, origin X then origin Y, from the record's current position into private
 * fields.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class AxisPositionRecord extends RecordStructure
{
   private short originX;
   private short originY;

   public AxisPositionRecord()
   {
   }

   @Override
   public final void readFrom(Record record)
   {
      originX = record.readShort();
      originY = record.readShort();
   }
}
