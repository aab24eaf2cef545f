/*
 * Skips four leading bytes, then reads a TEXT_HE text value into link, replacing any link from an
 * earlier read.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class ObjectLinkRecord extends RecordStructure
{
   public TextValue link;

   public ObjectLinkRecord()
   {
   }

   @Override
   public final void readFrom(Record record)
   {
      // skip a bunch
      record.skipBytes(4);
      
      link = new TextValue(RecordConstants.TEXT_HE);
      
      link.readFrom(record);
   }
}
