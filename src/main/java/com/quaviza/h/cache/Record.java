/*
 * Wraps one record inside a shared byte array and reads its payload through a moving cursor. Each
 * record has a four-byte header at offset followed by size payload bytes, so the payload spans
 * offset+4 up to, but not including, offset+4+size. The cursor starts at the payload start. The
 * read methods return little-endian values through FileBuffer and advance the cursor by the
 * value's width, while the peek methods leave it where it is. The children map, filled by
 * RecordReader.readRecordTree, groups the records that follow by type, so getFullPayload can
 * append those of type 60.
 */
package com.quaviza.h.cache;

import com.quaviza.excel.xml.Document;
import com.quaviza.ole2.FileBuffer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class Record {
   /**
    * Absolute index into data, not relative to the payload; the constructor sets it to offset+4.
    */
   private int cursor = 0;
   /**
    * Keys are Integer record types and values are Vectors of Record in reading order; null unless
    * readRecordTree has set it.
    */
   HashMap children = null;
   private Document document = null;
   private byte[] data;
   private int size;
   private int type;
   private int offset;

   public Record(byte[] data, int size, int offset, int type, Document document) {
      this.data = data;
      this.size = size;
      this.type = type;
      this.offset = offset;
      // Skips the four header bytes so the first read lands on the payload.
      this.cursor = this.offset + 4;
      this.document = document;
   }

   public final Document getDocument() {
      return this.document;
   }

   public final int getCursor() {
      return this.cursor;
   }

   public final int getStart() {
      return this.offset;
   }

   public final int getEnd() {
      // Exclusive end: for example, offset 100 and size 10 give 114.
      return this.offset + 4 + this.size;
   }

   public final int getRemaining() {
      return this.offset + 4 + this.size - this.cursor;
   }

   public final byte[] getPayload() {
      byte[] payload = new byte[this.size];
      // Copies only this record's own bytes; getFullPayload also adds the grouped type 60
      // children.
      System.arraycopy(this.data, this.offset + 4, payload, 0, this.size);
      return payload;
   }

   public final byte[] getFullPayload() {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      stream.write(this.data, this.offset + 4, this.size);
      Vector continuations;
      if(this.children == null) {
         continuations = null;
      } else {
         // Only type 60 children are appended; other grouped types are left out of the result.
         continuations = (Vector)this.children.get(Integer.valueOf(60));
      }

      if(continuations != null && !continuations.isEmpty()) {
         Iterator iterator = continuations.iterator();

         while(iterator.hasNext()) {
            Record child = (Record)iterator.next();
            byte[] childData = child.data;
            int childStart = child.offset + 4;
            int childSize = child.size;
            stream.write(childData, childStart, childSize);
         }
      }

      return stream.toByteArray();
   }

   public final String describe() {
      String description;
      if(this.cursor == 0) {
         description = "Offset:" + Integer.toHexString(this.offset + 1536) + " pos:" + this.cursor;
      } else {
         description = "Offset:" + Integer.toHexString(this.offset + 1536) + " pos:" + this.cursor;
      }

      return description;
   }

   public final byte readByte() {
      byte[] bytes = this.data;
      int current = this.cursor;
      byte value = bytes[current];
      this.cursor = current + 1;
      return value;
   }

   public final int peekUnsignedByte() {
      return FileBuffer.unsignedByteAt(this.data, this.cursor);
   }

   public final int peekUnsignedWord() {
      return FileBuffer.unsignedShortAt(this.data, this.cursor);
   }

   public final int readUnsignedByte() {
      int value = FileBuffer.unsignedByteAt(this.data, this.cursor);
      int current = this.cursor;
      this.cursor = current + 1;
      return value;
   }

   public final short readShort() {
      short value = FileBuffer.shortAt(this.data, this.cursor);
      int next = this.cursor + 2;
      this.cursor = next;
      return value;
   }

   public final int readWord() {
      int value = FileBuffer.unsignedShortAt(this.data, this.cursor);
      int next = this.cursor + 2;
      this.cursor = next;
      return value;
   }

   public final int readUnsignedWord() {
      int value = FileBuffer.unsignedShortAt(this.data, this.cursor);
      int next = this.cursor + 2;
      this.cursor = next;
      return value;
   }

   public final int readInt() {
      int value = FileBuffer.intAt(this.data, this.cursor);
      int next = this.cursor + 4;
      this.cursor = next;
      return value;
   }

   public final long readUnsignedInt() {
      long raw = FileBuffer.intAt(this.data, this.cursor);
      // Masking keeps the 32 bits as a non-negative long, so a raw -1 becomes 4294967295.
      long value = 4294967295L & raw;
      int next = this.cursor + 4;
      this.cursor = next;
      return value;
   }

   public final double readDouble() {
      byte[] bytes = this.data;
      int start = this.cursor;
      // This seed value is shifted out entirely by the loop's eight shifts, so each of the eight
      // bytes ends up in the result once, with byte start+7 as the highest.
      long bits = 255L & (long)bytes[start + 7];
      int last = -1 + (8 + start);

      // Little-endian: the most significant byte is the last one
      for(int index = last; index >= start; --index) {
         bits = bits << 8 | 255L & (long)bytes[index];
      }

      double value = Double.longBitsToDouble(bits);
      int next = this.cursor + 8;
      this.cursor = next;
      return value;
   }

   public final long readLong() {
      long value = FileBuffer.longAt(this.data, this.cursor);
      int next = this.cursor + 8;
      this.cursor = next;
      return value;
   }

   public final int peekLastUnsignedWord() {
      // Reads the payload's final two bytes; when size is below 2 this reaches back into the
      // header.
      int lastWord = this.offset + 4 + this.size - 2;
      return FileBuffer.unsignedShortAt(this.data, lastWord);
   }

   /**
    * Moves the cursor without any range check; isAtEnd and hasAvailable report an overrun
    * afterwards.
    */
   public final void skipBytes(int count) {
      int current = this.cursor;
      int next = current + count;
      this.cursor = next;
   }

   public final void seekToEnd() {
      int end = this.offset + 4 + this.size;
      this.cursor = end;
   }

   public final int getDataSize() {
      return this.size;
   }

   public final boolean isAtEnd() {
      boolean atEnd;
      // Uses >= so that a cursor pushed past the end by skipBytes also counts as at end.
      if(this.cursor >= this.offset + 4 + this.size) {
         atEnd = true;
      } else {
         atEnd = false;
      }

      return atEnd;
   }

   public final boolean canRead(int count) {
      boolean readable;
      if(this.hasAvailable(count)) {
         readable = true;
      } else {
         readable = false;
      }

      return readable;
   }

   public final boolean hasAvailable(int count) {
      int current = this.cursor;
      int end = this.offset + 4 + this.size;
      boolean available;
      // For example, offset 0 and size 10 give end 14; with the cursor at 12, a count of 2 fits
      // exactly but 3 does not.
      if(current + count <= end) {
         available = true;
      } else {
         available = false;
      }

      return available;
   }

   public final int getPosition() {
      return this.cursor;
   }

   /**
    * Counterpart of skipBytes and equally unbounded, so a count larger than the bytes already read
    * moves the cursor back into the header or before it.
    */
   public final void rewind(int count) {
      int current = this.cursor;
      int previous = current - count;
      this.cursor = previous;
   }
}
