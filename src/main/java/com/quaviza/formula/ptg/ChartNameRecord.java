package com.quaviza.formula.ptg;

import org.apache.poi.ss.formula.function.FunctionMetadata;
import org.apache.poi.ss.formula.function.FunctionMetadataRegistry;

import com.quaviza.h.cache.Record;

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
   
   public final String getName()
   {
      // Resolved against the BIFF function table at call time, not when the record is read.
      FunctionMetadata function = FunctionMetadataRegistry.getFunctionByIndex(this.nameIndex);
      return function == null ? "#NAME?" : function.getName();
   }
}
