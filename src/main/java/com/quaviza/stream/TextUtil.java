/*
 * Static helpers for text handling: they adjust a charset code from the font name, choose a
 * Typeface, decode raw bytes into a String by charset code, and fold per-byte glyph widths into
 * per-character widths for double-byte charsets. charsetName turns charset codes into Java charset
 * names. decodeString falls back to Cp1252 when a named charset is unsupported.
 */
package com.quaviza.stream;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.quaviza.error.DocumentContext;

import java.io.UnsupportedEncodingException;

public final class TextUtil {
  /**
   * Inclusive byte ranges that mark the first byte of a two-byte character for charset 128;
   * combineDoubleByteWidths picks a table by charset.
   */
  private static int[][] shiftJisRanges = {{129, 159}, {224, 252}};
  /**
   * These three tables serve charsets 129, 130 and 134 in turn: any byte with the high bit set
   * starts a two-byte pair.
   */
  private static int[][] highByteRangesA = {{128, 255}};
  private static int[][] highByteRangesB = {{128, 255}};
  private static int[][] highByteRangesC = {{128, 255}};
  /**
   * Table for charset 136.
   */
  private static int[][] gbkRanges = {{161, 254}};

  /**
   * A font-name prefix overrides the stated charset: Symbol and MT Extra fonts become 2, and Times
   * New Roman with charset 0 becomes 134, which decodeString reads as MS936.
   */
  public static int mapCharset(String fontName, int charset) {
    if (!TextUtils.isEmpty(fontName) && fontName.startsWith("Symbol")) {
      return 2;
    }
    if (!TextUtils.isEmpty(fontName) && fontName.startsWith("MT Extra")) {
      return 2;
    }
    if (!TextUtils.isEmpty(fontName) && fontName.startsWith("Times New Roman") && charset == 0) {
      return 134;
    }
    return charset;
  }

  /**
   * Returns null when the context lookup throws, which includes a null docContext on every path
   * except the last; the last path uses the default family with bold or normal style.
   */
  public static Typeface createTypeface(DocumentContext docContext, String typefaceName, int charset, boolean bold) {
    Typeface typeface = null;
    try {
      if (!TextUtils.isEmpty(typefaceName) && typefaceName.startsWith("Symbol")) {
        typeface = docContext.getTypeface("Symbol");
      } else if (!TextUtils.isEmpty(typefaceName) && typefaceName.startsWith("MT Extra")) {
        typeface = docContext.getTypeface("MT Extra");
      } else if (charset == 2) {
        typeface = docContext.getTypeface("Symbol");
      } else {
        typeface = Typeface.create("", bold ? Typeface.BOLD : Typeface.NORMAL);
      }
    } catch (Exception ex){
      ex.printStackTrace();
    }
    return typeface;
  }

  public static String decodeString(byte[] byteOrg, int charset) {
    int wcLen = byteOrg.length;
    // Symbol charset skips code pages: each byte maps straight into U+F000 to U+F0FF, so byte 0x41
    // becomes U+F041.
    if (2 == charset) {
      char[] chrBuf = new char[wcLen];
      for (int i = 0; i < wcLen; i++) {
        chrBuf[i] = (char) (0xF000 | (byteOrg[i] & 0xFF));
      }
      return new String(chrBuf);
    }
    String s;
    try {
      if (charset == 1024) {
        // Bytes that fail the UTF-8 check are read as MS936, through charset 134.
        if (isValidUtf8(byteOrg, wcLen)) {
          s = new String(byteOrg, 0, wcLen, charsetName(charset));
        } else {
          s = new String(byteOrg, 0, wcLen, charsetName(134));
        }
      } else if (charset == 1025) {
        // cut at the first UTF-16 null character
        for (int i = 1; i < byteOrg.length; i += 2) {
          if (byteOrg[i] == 0 && byteOrg[i - 1] == 0) {
            wcLen = i - 1;
            break;
          }
        }
        s = new String(byteOrg, 0, wcLen, charsetName(charset));
      } else {
        s = new String(byteOrg, 0, wcLen, charsetName(charset));
      }
    }
    catch (UnsupportedEncodingException ex) {
      // An unsupported code page falls back to Cp1252; the method throws only if that is missing
      // too.
      try {
        s = new String(byteOrg, 0, wcLen, charsetName(2));
      } catch (UnsupportedEncodingException ex2) {
        throw new IllegalStateException(ex2);
      }
    }
    return s;
  }

  /**
   * Walks at most maxChar characters, and ASCII bytes pass unchecked. A leader byte from -64 to -3
   * sets how many continuation bytes follow, and each of them must be below -64, that is 0x80 to
   * 0xBF. For the leader -31 (0xE1) the branch gives two continuations.
   */
  private static boolean isValidUtf8(byte[] bytes, int maxChar) {
    int nBytes = bytes.length;
    for (int i = 0, nChar = 0; i < nBytes && nChar < maxChar; ++nChar) {
      byte b = bytes[i++];
      if (b < 0) {
        int leader = b;
        if (leader < -64 || leader > -3) {
          return false;
        }

        int numBytes;
        if (leader > -4) {
          numBytes = 5;
        } else if (leader > -8) {
          numBytes = 4;
        } else if (leader > -16) {
          numBytes = 3;
        } else if (leader > -32) {
          numBytes = 2;
        } else {
          numBytes = 1;
        }

        // A sequence cut short by the end of the array counts as invalid, so the loop never reads
        // past it.
        if (i + numBytes > nBytes) {
          return false;
        }

        for (int j = 0; j < numBytes; ++j) {
          byte continuation = bytes[i++];
          if (continuation >= -64) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Adds the width of the byte after a lead byte to the lead's width, compacts the input array in
   * place and returns a trimmed copy. With charset 128, the bytes 82 A0 41 and widths 5, 5, 7 give
   * 10, 7. Null or empty widths give null, and a charset without a table returns the same array
   * unchanged.
   */
  public static int[] combineDoubleByteWidths(byte[] byteString, int[] widths, int charset) {
    if (widths == null || widths.length == 0) {
      return null;
    }
    int[][] dbRanges = null;
    switch (charset) {
      case 128: dbRanges = shiftJisRanges; break;
      case 129: dbRanges = highByteRangesA; break;
      case 130: dbRanges = highByteRangesB; break;
      case 134: dbRanges = highByteRangesC; break;
      case 136: dbRanges = gbkRanges; break;
    }
    if (dbRanges == null) {
      return widths;
    }
    int wIdx = 0;
    boolean lastDB = false;
    // Stops at the shorter of the two arrays; wIdx never passes i, so each write lands on a slot
    // that has already been read.
    for (int i = 0; i < byteString.length && i < widths.length; i++) {
      int shiftBits = byteString[i] & 0xff;
      if (lastDB) {
        widths[wIdx - 1] += widths[i];
        lastDB = false;
      } else {
        for (int j = 0; j < dbRanges.length; j++) {
          if (dbRanges[j][0] <= shiftBits && shiftBits <= dbRanges[j][1]) {
            lastDB = true;
            break;
          }
        }
        widths[wIdx++] = widths[i];
      }
    }
    int[] result = new int[wIdx];
    System.arraycopy(widths, 0, result, 0, wIdx);
    return result;
  }

  /**
   * False only for U+FFFD, the replacement character that decoding puts in place of bytes it
   * cannot map.
   */
  public static boolean isValidChar(char ch) {
    return ch != '\uFFFD';
  }

  /**
   * Codes not listed map to Cp1252, as do 0, 1, 2 and 255.
   */
  private static String charsetName(int charset) {
    switch (charset) {
      case 0: // ANSI_CHARSET
      case 1: // DEFAULT_CHARSET
      case 2: // SYMBOL_CHARSET
        return "Cp1252";
      case 77: // MAC_CHARSET
        return "MacRoman";
      case 255: // OEM_CHARSET
        return "Cp1252";
      case 128: // SHIFTJIS_CHARSET
        return "MS932";
      case 129: // HANGUL_CHARSET
        return "MS949";
      case 130: // JOHAB_CHARSET
        return "Johab";
      case 134: // GB2312_CHARSET
        return "MS936";
      case 136: // CHINESEBIG5_CHARSET
        return "MS950";
      case 161:
        return "Cp1253";
      case 162:
        return "Cp1254";
      case 163:
        return "Cp1258";
      case 177:
        return "Cp1255";
      case 178:
        return "Cp1256";
      case 186:
        return "Cp1257";
      case 204:
        return "Cp1251";
      case 222:
        return "MS874";
      case 238:
        return "Cp1250";

      case 1024: // CP_UTF8
        return "UTF-8";
      case 1025: // CP_UTF16
        return "UTF-16LE";
      default:
        return "Cp1252";
    }
  }
}
