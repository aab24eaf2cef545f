package com.quaviza.formula.ptg;

import com.quaviza.formula.io.Record;

/**
 * Stores a name index; the name is looked up only when asked for.
 */
public final class ChartNameRecord extends RecordStructure
{

   int nameIndex;

   public ChartNameRecord()
   {
   }

   @Override
   public final void readFrom(Record record)
   {
      this.nameIndex = record.readWord();
   }
   
   public final String getName2()
   {
      // Resolved against the shared NameTable at call time, not when the record is read.
      return NameTable.getInstance().getName(this.nameIndex);
   }
}
