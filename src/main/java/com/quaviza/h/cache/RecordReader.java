/*
 * Walks a DocumentSource's byte array record by record; each record is a two-byte type and a
 * two-byte length followed by length payload bytes. position marks the next header. readRecord and
 * readRecordTree hand out Record views over the same array and advance position past what they
 * consumed, while peekNextType and containsRecord look ahead without moving it. readRecord,
 * peekType and containsRecord pass over records of types 2128 to 2131, and every scan stops at
 * source.limit.
 */
package com.quaviza.h.cache;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.excel.xml.Document;
import com.quaviza.excel.xml.DocumentSource;
import com.quaviza.ole2.FileBuffer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Vector;

public final class RecordReader {
   private int status = 0;
   private DocumentSource source;
   private Document document;
   /**
    * Absolute index of the next record header in source.data.
    */
   private int position;

   public RecordReader(DocumentSource source, int position) {
      this.source = source;
      this.document = this.source.document;
      this.position = position;
   }

   public final Document getDocument() {
      return this.document;
   }

   public final Record readRequired(int type, boolean required) {
      Record record = this.readRecord(type);
      if(record == null) {
         // The error message is built but not reported anywhere.
         Exception exception = new Exception();
         StringWriter writer = new StringWriter();
         PrintWriter printer = new PrintWriter(writer);
         exception.printStackTrace(printer);
         StringBuilder message = (new StringBuilder()).append("Read mandatory type error, expect:").append(NumberUtil.formatType(type)).append(" real:").append(NumberUtil.formatType(this.peekNextType())).append(" stack:");
         String stack = writer.toString();
         message.append(stack);
      }

      return record;
   }

   public final void skipRecord() {
      // Steps over the header at position whatever its type, skipped types included; a length of
      // 10 moves position by 14.
      int length = FileBuffer.unsignedShortAt(this.source.data, this.position + 2);
      int start = this.position;
      int step = length + 4;
      this.position = start + step;
   }

   public final Record readRecord(int type) {
      while(this.position < this.source.limit) {
         short recordType = FileBuffer.shortAt(this.source.data, this.position);
         int length = FileBuffer.unsignedShortAt(this.source.data, this.position + 2);
         // Skipped records are consumed here, so position moves past them even when the wanted
         // type then fails to match.
         if(isSkippedType(recordType)) {
            int start = this.position;
            int step = length + 4;
            this.position = start + step;
         } else {
            // 65535 accepts any record type
            if(65535 != type && recordType != type) {
               // Position still points at this header, so a caller can try again with another
               // type.
               return null;
            }

            DocumentSource source = this.source;
            int dataStart = this.position + 4;
            int skip;
            if(recordType == 133) {
               skip = 4;
            } else {
               skip = 0;
            }

            // Called for each record handed out, before the Record is built; type 133 passes a
            // skip of 4 and every other type passes 0.
            source.prepare(dataStart, length, skip);
            // The Record gets the header offset, not the payload offset, because Record adds the
            // four header bytes itself.
            Record record = new Record(this.source.data, length, this.position, recordType, this.document);
            int start = this.position;
            int step = length + 4;
            this.position = start + step;
            return record;
         }
      }

      return null;
   }

   /**
    * Reads a type 235 head record, then collects the records directly after it into head.children,
    * keyed by type with each Vector in file order. Returns null, having moved only past skipped
    * types, when the head does not match.
    */
   public final Record readRecordTree(int reserved) {
      Record head = this.readRecord(235);
      if(head != null) {
         HashMap children = new HashMap();

         while(this.position < this.source.limit) {
            short recordType = FileBuffer.shortAt(this.source.data, this.position);
            int length = FileBuffer.unsignedShortAt(this.source.data, this.position + 2);
            // Only records of these types are grouped under the head record
            if(60 != recordType && 1084 != recordType && 2066 != recordType && 2165 != recordType && 2175 != recordType) {
               // Collection stops at the first other type, including types 2128 to 2131, which are
               // not skipped here.
               break;
            }

            DocumentSource source = this.source;
            int dataStart = this.position + 4;
            int skip;
            if(recordType == 133) {
               skip = 4;
            } else {
               skip = 0;
            }

            source.prepare(dataStart, length, skip);
            Record child = new Record(this.source.data, length, this.position, recordType, this.document);
            int start = this.position;
            int step = length + 4;
            this.position = start + step;
            // Repeats of a type append to the same Vector, so getFullPayload sees type 60 records
            // in the order they were read.
            if(children.containsKey(Integer.valueOf(recordType))) {
               ((Vector)children.get(Integer.valueOf(recordType))).add(child);
            } else {
               Vector group = new Vector();
               group.add(child);
               children.put(Integer.valueOf(recordType), group);
            }
         }

         head.children = children;
      }

      return head;
   }

   public final void seekTo(int position) {
      this.position = position;
   }

   public final int peekNextType() {
      return this.peekType(1);
   }

   /**
    * Does not move position. The wildcard 65535 gives true as soon as any non-skipped record
    * exists.
    */
   public final boolean containsRecord(int type, int reserved) {
      // Looks at no more than four non-skipped records ahead
      int remaining = 4;
      int offset = this.position;

      while(offset < this.source.limit) {
         short recordType = FileBuffer.shortAt(this.source.data, offset);
         int length = FileBuffer.unsignedShortAt(this.source.data, offset + 2);
         if(!isSkippedType(recordType)) {
            if(type == recordType) {
               return true;
            }

            if(type == 65535) {
               return true;
            }

            // For example, looking for type 10 past records of types 1, 2, 3 and 4 gives false
            // even if a 10 follows them.
            --remaining;
            if(remaining <= 0) {
               return false;
            }
         }

         int step = length + 4;
         offset += step;
      }

      return false;
   }

   /**
    * Type of the next non-skipped record, or 0 when none lies before source.limit; position is
    * left unchanged.
    */
   private int peekType(int reserved) {
      int offset = this.position;

      while(offset < this.source.limit) {
         short recordType = FileBuffer.shortAt(this.source.data, offset);
         int length = FileBuffer.unsignedShortAt(this.source.data, offset + 2);
         if(!isSkippedType(recordType)) {
            return recordType;
         }

         int step = length + 4;
         offset += step;
      }

      return 0;
   }

   /**
    * Collects consecutive matches, stopping at the first mismatch or after maxCount records; with
    * maxCount 3 over four matching records, the fourth stays unread.
    */
   public final Vector readRecords(int type, int reserved, int maxCount) {
      Vector records = new Vector();

      // A maximum of 0 reads until no record matches
      for(int index = 0; index < maxCount || maxCount == 0; ++index) {
         Record record = this.readRecord(type);
         if(record == null) {
            break;
         }

         records.add(record);
      }

      records.size();
      return records;
   }

   public final int getOffset() {
      return this.position;
   }

   private static boolean isSkippedType(int type) {
      boolean skipped;
      // Types 2128 to 2131 are passed over by readRecord, peekType and containsRecord.
      if(type != 2130 && type != 2131 && type != 2128 && type != 2129) {
         skipped = false;
      } else {
         skipped = true;
      }

      return skipped;
   }
}
