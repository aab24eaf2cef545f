/*
 * Reads an unsigned 32-bit series id, then a TEXT_HE text link. Series data is parsed into a
 * VertexGridRecord only when bytes remain; otherwise seriesData stays null.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class ChartSeriesRecord extends RecordStructure
{
   private long seriesId;

   public TextValue seriesLink;

   private VertexGridRecord seriesData;

   public ChartSeriesRecord()
   {
   }
   
   @Override
   public final void readFrom(Record record)
   {
      seriesId = record.readUnsignedInt();
      
      seriesLink = new TextValue(RecordConstants.TEXT_HE);

      seriesLink.readFrom(record);

      if (!record.isAtEnd())
      {
         seriesData = new VertexGridRecord();
         seriesData.readFrom(record);
      }
   }
}
