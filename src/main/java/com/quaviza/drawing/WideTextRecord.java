/*
 * Decodes the body of an extended text-out record into the fields that BaseRecord.draw reads: the
 * reference point, the options, an optional rectangle, the decoded string and any advances.
 */
package com.quaviza.drawing;

import android.graphics.Rect;

import com.quaviza.stream.ByteStreamReader;
import com.quaviza.stream.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * EMR_EXTTEXTOUTA / EMR_EXTTEXTOUTW. The body is the record without its 8-byte type and size;
 * the string and advance offsets in it count from the start of the record.
 */
public final class WideTextRecord extends BaseRecord
{
  public WideTextRecord(byte[] body, boolean wide, int charset)
    throws IOException
  {
    // Skips rclBounds, iGraphicsMode, exScale and eyScale.
    ByteStreamReader reader = new ByteStreamReader(new ByteArrayInputStream(body, 28, body.length - 28), ByteOrder.LITTLE_ENDIAN);
    this.x = reader.readInt();
    this.y = reader.readInt();
    int count = reader.readInt();
    // Offsets count from the start of the record and body lacks the first 8 bytes, so 8 is taken
    // off: a string offset of 76 reads from body[68].
    int offString = reader.readInt() - 8;
    this.flags = reader.readInt();

    // Must follow reading flags, since reset takes isDoubleByte from them and clears the rectangle
    // and advances.
    reset();

    Rect rect = reader.readRect();
    // The rectangle is always read, so offDx after it stays aligned, but it is kept only for
    // ETO_OPAQUE or ETO_CLIPPED.
    if ((this.flags & 0x6) > 0) {
      this.bounds = rect;
    }
    int offDx = reader.readInt() - 8;
    // Wide strings take two bytes per character, so a count of 5 copies 10 bytes.
    byte[] bytes = Arrays.copyOfRange(body, offString, offString + (wide ? count * 2 : count));
    this.text = TextUtil.decodeString(bytes, wide ? 1025 : charset);

    // A stored offset of 8 or less leaves widths null, so draw measures the text instead.
    if (offDx > 0) {
      reader = new ByteStreamReader(new ByteArrayInputStream(body, offDx, body.length - offDx), ByteOrder.LITTLE_ENDIAN);
      this.widths = new int[count];
      if (this.isDoubleByte) {
        this.altWidths = new int[count];
      }
      for (int i = 0; i < count; i++) {
        this.widths[i] = reader.readInt();
        if (this.isDoubleByte) {
          this.altWidths[i] = reader.readInt();
        }
      }
      // When decoding changed the character count, the advances are rebuilt from the raw bytes and
      // charset so that draw can pair them with the decoded characters.
      if (!wide && this.widths.length != this.text.length()) {
        this.widths = TextUtil.combineDoubleByteWidths(bytes, this.widths, charset);
      }
    }
  }
}
