/*
 * Reads a type word and a size word, then parses one sub-record, chosen by type, into the shared
 * data holder.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class ChartObjectRecord extends RecordStructure
{
   public int recordType;

   public ChartObjectData data = new ChartObjectData();

   private int recordSize;

   public ChartObjectRecord()
   {
   }

   @Override
   public final void readFrom(Record record)
   {
      recordType = record.readWord();
      recordSize = record.readWord();

      // If there's not enough data left, skip

      if ((recordSize - 4) > (record.getDataSize()
            - record.getPosition()))
         return;

      // This switch is reached only when the size minus its four header bytes fits in the bytes
      // that remain. For example, a size of 24 with 14 bytes left returns early after the header.
      // Types not listed read nothing beyond the header.
      switch (recordType)
      {
      case 0x0004:
      case 0x0005:
      case 0x0007:
      case 0x0008:
      case 0x0009:
      case 0x000A:
      case 0x000B:
      case 0x000C:
      case 0x000D:
         data.anchor.readFrom(record);
         break;
      case 0x0006:

         data.picture = new PictureRecord();
         data.picture.readFrom(record);
         break;

      case 0x000F:
         data.objectFlags = record.readWord();
         break;

      case 0x000E:
         data.objectId = record.readUnsignedWord();
         break;

      default:
         break;

      }// end switch
   }
}
