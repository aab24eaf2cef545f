/*
 * Parses text output records from a ByteStreamReader into the position, text, optional clip
 * rectangle and per-character widths held by BaseRecord. The first constructor reads the form that
 * carries options and widths; the second reads a plain string followed by its position. Both
 * decode the bytes with the given code page.
 */
package com.quaviza.drawing;

import android.graphics.Rect;

import com.quaviza.stream.ByteStreamReader;
import com.quaviza.stream.TextUtil;

import java.io.IOException;

public class TextRecord extends BaseRecord
{
  public TextRecord(ByteStreamReader reader, int length, int codePage)
    throws IOException
  {
    this.y = reader.readSignedShort();
    this.x = reader.readSignedShort();

    int count = reader.readSignedShort();
    if (count < 0) {
      throw new IOException("Invalid string length: " + count);
    }
    this.flags = reader.readUnsignedShort();

    // length is counted in 16-bit words. The four words already read are subtracted, then the
    // rectangle and the string, which leaves the number of width words. For example, length 10
    // with a 5-byte string and no rectangle leaves 10-4-3 = 3 widths.
    int dataLen = length - 4;

    reset();

    if ((this.flags & 0x6) > 0) {
      this.bounds = new Rect();
      this.bounds.left = reader.readSignedShort();
      this.bounds.top = reader.readSignedShort();
      this.bounds.right = reader.readSignedShort();
      this.bounds.bottom = reader.readSignedShort();
      dataLen -= 4;
    }
    byte[] bytes = reader.readBytes(count);
    // Strings are padded to an even byte count, so an odd length has one filler byte to skip.
    if (count % 2 == 1) reader.readUnsignedByte();

    dataLen -= (count + 1) / 2;
    this.text = TextUtil.decodeString(bytes, codePage);

    if (dataLen > 0) {
      // Double-byte data stores two values per entry, so the word count is halved.
      if (this.isDoubleByte)
        dataLen /= 2;
      if (!this.isDoubleByte) {
        this.widths = new int[dataLen];
        for (int i = 0; i < dataLen; i++)
          this.widths[i] = reader.readSignedShort();
      } else {
        this.widths = new int[dataLen];
        this.altWidths = new int[dataLen];

        for (int i = 0; i < dataLen; i++) {
          this.widths[i] = reader.readSignedShort();
          this.altWidths[i] = reader.readSignedShort();
        }
      }
      // When the decoded text has fewer characters than width entries, as happens when two bytes
      // form one character, the widths are merged to match the text.
      if ((this.widths != null) && (this.widths.length > 0) && 
        (this.widths.length != this.text.length())) {
        this.widths = TextUtil.combineDoubleByteWidths(bytes, this.widths, codePage);
      }

      if ((this.altWidths != null) && (this.altWidths.length > 0) && 
        (this.altWidths.length != this.text.length()))
        this.altWidths = TextUtil.combineDoubleByteWidths(bytes, this.altWidths, codePage);
    }
  }

  public TextRecord(ByteStreamReader reader, int codePage) throws IOException
  {
    int count = reader.readSignedShort();
    if (count < 0) {
      throw new IOException("Invalid string length: " + count);
    }
    byte[] bytes = reader.readBytes(count);

    if (count % 2 == 1) reader.readUnsignedByte();

    // Here the position follows the string, the reverse of the order used by the first
    // constructor.
    this.y = reader.readSignedShort();
    this.x = reader.readSignedShort();

    this.text = TextUtil.decodeString(bytes, codePage);
  }
}
