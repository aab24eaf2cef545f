package com.quaviza.common;

import java.io.IOException;
import java.io.OutputStream;

public class Utf16Codec {
    private static int VERSION = 2;
    private Boolean enabled = false;
    private String name = null;
    
    /**
     * Reads one UTF-16BE code unit; the high 32 bits of the result hold the
     * offset after it, the low 32 bits the unit (the low one for a surrogate pair).
     */
    public static long readCodeUnit(byte[] in, int offset) {
      // Needs offset + 1 within the array, and offset + 3 for a surrogate. Example: bytes 0x00
      // 0x41 at offset 0 give (2L << 32) | 0x41.
      int t = ((in[offset] & 0xFF) << 8) | (in[offset + 1] & 0xFF);
      // Any unit in the D800–DFFF range, even a lone low surrogate, consumes four bytes; the first
      // unit is dropped.
      if (!((t >= 55296) && (t <= 57343)))
      {
        long r = (long)(offset + 2);
        r = r << 32;
        r = r | (long)t;
        return r;
      }
      int d = ((in[(offset + 2)] & 0xFF) << 8) | (in[(offset + 3)] & 0xFF);
      long r = (long)(offset + 4);
      r = r << 32;
      r = r | d;
      return r;
  }
  
  public static void writeCodePoint(OutputStream out, int code)
    throws IOException
  {
    // Big-endian; OutputStream.write keeps only the low 8 bits of its argument.
    if (code < 65536)
    {
      out.write(code >> 8 & 0xff);
      out.write(code);
      return;
    }
    // supplementary code point: written as a surrogate pair
    code -= 65536;
    // Example: 0x1F600 becomes 0xF600 after the subtraction, then leading 0xD83D and low 0xDE00.
    int leading = 55296;
    int low = 56320;
    leading |= (code & 1047552) >> 10;
    low |= code & 0x3FF;
    out.write((byte)(leading >> 8 & 0xFF));
    out.write((byte)leading);
    out.write((byte)(low >> 8 & 0xFF));
    out.write((byte)low);
  }
}
