/*
 * Reads little- or big-endian integers, shorts, floats, colors, rectangles and raw byte runs from
 * an InputStream, and keeps a running count of the bytes consumed. The fixed-size reads fill a
 * shared four-byte buffer through readFully and then build the value in the chosen byte order.
 * readBytes and skip work on their own buffers or on the stream directly, and add what they
 * consume to the same count. Callers can read the count with getCount or reset it with setCount.
 */
package com.quaviza.stream;

import android.graphics.Rect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.Arrays;

import lombok.SneakyThrows;

public final class ByteStreamReader {
  private InputStream in;
  /**
   * Used only by the one-argument constructor; the read methods treat any order other than
   * BIG_ENDIAN as little-endian.
   */
  private ByteOrder byteOrder = ByteOrder.nativeOrder();
  /**
   * Shared scratch space for the fixed-size reads; four bytes covers the widest of them.
   */
  private byte[] buf = new byte[4];
  /**
   * Bytes consumed since construction or the last setCount; readBytes adds its partial progress
   * even when it later hits end of stream.
   */
  private int count = 0;

  public ByteStreamReader(InputStream in) {
    this.in = in;
  }

  public ByteStreamReader(InputStream in, ByteOrder byteOrder) {
    // A null order is rejected too, since it equals neither constant.
    if (byteOrder != ByteOrder.BIG_ENDIAN && byteOrder != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException();
    }
    this.in = in;
    this.byteOrder = byteOrder;
  }

  public final int readUnsignedByte() throws IOException {
      if (this.in.read(this.buf, 0, 1) != 1) {
          throw new EOFException();
      }
      count += 1;
      return (this.buf[0] & 255);
  }

  public final int readSignedShort() throws IOException {
      readFully(2);
      count += 2;
      if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
          return ((((this.buf[0] & 255) << 8) | (this.buf[1] & 255)) << 16) >> 16;
      }
      // Shifting left then right by 16 sign-extends the 16-bit value: bytes FF FE give 0xFEFF,
      // which becomes -257.
      return ((((this.buf[1] & 255) << 8) | (this.buf[0] & 255)) << 16) >> 16;
  }

  public final float readFloat() throws IOException {
    return Float.intBitsToFloat(readInt());
  }

  /**
   * Loops because read may return fewer bytes than asked; only -1 ends the loop, with
   * EOFException.
   */
  private void readFully(int n) throws IOException {
    int tot = 0;
    while (tot < n) {
      int got = this.in.read(this.buf, tot, n - tot);
      if (got < 0) {
        throw new EOFException();
      }
      tot += got;
    }
  }

  public final int readInt() throws IOException {
    readFully(4);
    count += 4;
    if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
      return 0 | (this.buf[3] & 255)
          | ((this.buf[2] & 255) << 8) | ((this.buf[1] & 255) << 16) | ((this.buf[0] & 255) << 24);
    } else {
      return 0 | (this.buf[0] & 255)
          | ((this.buf[1] & 255) << 8) | ((this.buf[2] & 255) << 16) | ((this.buf[3] & 255) << 24);
    }
  }

  /**
   * Consumes 16 bytes as four ints, in the order left, top, right, bottom.
   */
  public final Rect readRect() throws IOException {
    int left = readInt();
    int top = readInt();
    int right = readInt();
    int bottom = readInt();
    return new Rect(left, top, right, bottom);
  }

  public final int readColorRef() throws IOException {
    readFully(4);
    count +=4;
    int blue, green, red;
    // In little-endian order the bytes are red, green, blue, then an ignored fourth byte, so 10 20
    // 30 00 gives the opaque color 0xFF102030; in big-endian order the first byte is ignored and
    // the last three are blue, green, red.
    if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
      blue = this.buf[1] & 255;
      green = this.buf[2] & 255;
      red = this.buf[3] & 255;
    } else {
      blue = this.buf[2] & 255;
      green = this.buf[1] & 255;
      red = this.buf[0] & 255;
    }
    return 0xff000000 | (red << 16) | (green << 8) | blue;
  }

  public final short readShort() throws IOException {
    readFully(2);
    count +=2;
    if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
      // The cast keeps only 16 bits, so values from 0x8000 upward come back negative, unlike
      // readUnsignedShort.
      return (short) (0 | (this.buf[1] & 255) | ((this.buf[0] & 255) << 8));
    } else {
      return (short) (0 | (this.buf[0] & 255) | ((this.buf[1] & 255) << 8));
    }
  }

  public final int readUnsignedShort() throws IOException {
    readFully(2);
    count +=2;
    if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
      return 0 | (this.buf[1] & 255) | ((this.buf[0] & 255) << 8);
    } else {
      return 0 | (this.buf[0] & 255) | ((this.buf[1] & 255) << 8);
    }
  }

  @SneakyThrows
  public final byte[] readBytes(int nBytes) {
    // This IOException, and the EOFExceptions below, escape unchecked through SneakyThrows.
    if (nBytes < 0) {
      throw new IOException("Negative length: " + nBytes);
    }
    // grow the buffer as data arrives so a declared length larger than the stream is not allocated up front
    byte[] byteOrg = new byte[Math.min(nBytes, 8192)];
    int tot = 0;
    while (tot < nBytes) {
      if (tot == byteOrg.length) {
        // Doubling is capped at nBytes: for 20000 the array grows 8192, 16384, then 20000, so the
        // returned array is exactly nBytes long, and empty for zero.
        byteOrg = Arrays.copyOf(byteOrg, (int) Math.min((long) nBytes, (long) byteOrg.length * 2));
      }
      int got = 0;
      try {
        got = this.in.read(byteOrg, tot, byteOrg.length - tot);
      } catch (EOFException ex) {
        throw ex;
      } catch (IOException ex) {
        throw ex;
      }
      if (got != -1) {
        tot += got;
        count += got;
      } else {
        throw new EOFException();
      }
    }
    return byteOrg;
  }

  @SneakyThrows
  public final void skip(int nBytes) {
    try {
      while (nBytes > 0) {
        long skipped = this.in.skip(nBytes);
        // When skip makes no progress, one byte is read to tell a real end of stream from a stream
        // that will not skip.
        if (skipped <= 0) {
          if (this.in.read() == -1) {
            throw new EOFException();
          }
          skipped = 1;
        }
        nBytes -= skipped;
        count += skipped;
      }
    } catch (EOFException ex) {
      throw ex;
    } catch (IOException ex) {
      throw ex;
    }
  }

  public final long readUnsignedInt() throws IOException {
    long res = 0;
    readFully(4);
    count +=4;
    if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
      res |= (this.buf[3] & 255) | ((this.buf[2] & 255) << 8) |
          ((this.buf[1] & 255) << 16) | ((this.buf[0] & 255) << 24);
    } else {
      res |= (this.buf[0] & 255) | ((this.buf[1] & 255) << 8) |
          ((this.buf[2] & 255) << 16) | ((this.buf[3] & 255) << 24);
    }
    // The int expression is negative when the top byte is set; masking the sign-extended long
    // restores the unsigned value, so FF FF FF FF gives 4294967295.
    return res & 0xFFFFFFFFL;
  }

  public final void setCount(int count) {
    this.count = count;
  }

  public final int getCount() {
    return this.count;
  }

  /**
   * Close errors are printed and swallowed, so callers never see them.
   */
  public final void close() {
    try {
      this.in.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
}
