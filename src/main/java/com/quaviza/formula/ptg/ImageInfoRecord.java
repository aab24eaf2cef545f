/*
 * Reads unsigned width and height words, a signed short of flags and an unsigned 32-bit offset,
 * then skips eight bytes so the position lands past the block.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class ImageInfoRecord extends RecordStructure
{

   public long offset;

   public short flags;

   public int width;

   public int height;

   public ImageInfoRecord()
   {
   }

   @Override
   public final void readFrom(Record record)
   {
      width = record.readUnsignedWord();
      height = record.readUnsignedWord();

      flags = record.readShort();

      offset = record.readUnsignedInt();

      // Skip ahead
      record.skipBytes(8);
   }
}
