/*
 * Reads a chart frame in a fixed order: a format word, two skipped bytes, a TEXT_HE text header,
 * then a ChartTypeRecord body. Each part reads on from where the previous one stopped, so
 * reordering these calls would misalign every later field.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class ChartFrameRecord extends RecordStructure
{
   
   public int frameFormat;
   public TextValue linkHeader;
   public ChartTypeRecord chartBody;

  //######################//
 //### CONSTRUCTORS #####//
//######################//   
   
   public ChartFrameRecord()
   {
      
   }// end constructor
  
 //#########################//
//### PUBLIC METHODS #####//
//#######################//

   
   @Override
   public final void readFrom(Record record)
   {
      frameFormat = record.readWord();
      
      //unknown bytes
      record.skipBytes(2);
      
      //grab the multi-text header
      linkHeader = new TextValue(RecordConstants.TEXT_HE);
      linkHeader.readFrom(record);
      
      chartBody = new ChartTypeRecord();
      chartBody.readFrom(record);

   }// end readFrom()
   
   
   
}// end class ChartFrameRecord
