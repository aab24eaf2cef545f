/*
 * Converts between zero-based cell indexes and A1-style text with optional "$" markers, where
 * columnName and parseCellRef share one bijective base-26 numbering. It also has helpers for
 * quoting sheet names, building name ranges, hex byte and color strings, XML name escaping, and
 * bit and byte arithmetic. The only shared state is the column-letter cache filled by columnName.
 */
package com.quaviza.worksheet;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

import com.quaviza.formula.ptg.CellAddress;

import org.apache.poi.ss.formula.SheetNameFormatter;

public final class CellReferences
{
	/**
	 * Maps a column index already wrapped into 0..255 to its letters without "$", so it holds at
	 * most 256 entries.
	 */
	private static HashMap columnNameCache = new HashMap();

	public static String columnName(int paramInt, boolean paramBoolean)
	{
		paramInt = wrapByte(paramInt);
		Object localObject = (String) columnNameCache.get(Integer.valueOf(paramInt));
		if (localObject == null)
		{
			localObject = "";
			// Decrementing before each digit makes 0 map to A and 26 to AA; for 27, i=28 drops to
			// 27 giving B, then 1 drops to 0 giving A, so the result is "AB".
			for (int i = paramInt + 1; i > 0; i /= 26)
			{
				i--;
				char c = (char) (i % 26 + 65);
				localObject = c + (String) localObject;
			}
			columnNameCache.put(Integer.valueOf(paramInt), localObject);
		}
		// A true flag means relative and adds nothing; false adds "$".
		return (paramBoolean ? "" : "$") + (String) localObject;
	}

	public static String rowName(int paramInt, boolean paramBoolean)
	{
		// Wraps into 0..65535 and prints one-based, so -1 becomes "65536".
		paramInt = wrapShort(paramInt);
		return (paramBoolean ? "" : "$") + (paramInt + 1);
	}

	/**
	 * Row comes first in the arguments but last in the text: cellRef(0, true, 27, false) gives
	 * "$AB1".
	 */
	public static String cellRef(int paramInt1, boolean paramBoolean1, int paramInt2, boolean paramBoolean2)
	{
		return columnName(paramInt2, paramBoolean2) + rowName(paramInt1, paramBoolean1);
	}

	private static String formatHexColor(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		return "#" + toHexByte(paramInt1) + toHexByte(paramInt2) + toHexByte(paramInt3) + toHexByte(paramInt4);
	}

	private static String toHexByte(int paramInt)
	{
		int i = paramInt;
		// Keeps the low 8 bits and pads to two digits, so 10 gives "0A" and 300 gives "2C".
		StringBuilder localStringBuilder = new StringBuilder(Integer.toHexString(i & 0xFF));
		while (localStringBuilder.length() < 2) {
			localStringBuilder.insert(0, "0");
		}
		return localStringBuilder.toString().toUpperCase();
	}

	public static String toColorHex(int paramInt)
	{
		// Reads bytes from least to most significant: 0x11223344 gives "#44332211".
		return formatHexColor(paramInt & 0xFF, paramInt >> 8 & 0xFF, paramInt >> 16 & 0xFF, paramInt >>> 24);
	}

	public static String toHexBytesAll(int paramInt)
	{
		return toHexByte(paramInt & 0xFF) + toHexByte(paramInt >> 8 & 0xFF) + toHexByte(paramInt >> 16 & 0xFF) + toHexByte(paramInt >>> 24);
	}

	public static String toColorHexParts(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		return formatHexColor(paramInt1, paramInt2, paramInt3, paramInt4);
	}

	public static String toHexBytes3(int paramInt)
	{
		return toHexByte(paramInt >> 8 & 0xFF) + toHexByte(paramInt >> 16 & 0xFF) + toHexByte(paramInt >>> 24);
	}

	public static String toHexRgb(int paramInt1, int paramInt2, int paramInt3)
	{
		return toHexByte(paramInt1 & 0xFF) + toHexByte(paramInt2 & 0xFF) + toHexByte(paramInt3 & 0xFF);
	}

	/**
	 * Quoting happens when the string is not already quoted and needs quotes in a formula, as POI's
	 * SheetNameFormatter decides: it holds a character other than a letter, digit, "." or "_",
	 * starts with a digit, or reads as a cell reference or TRUE/FALSE, e.g. "2024" or "Q1+Q2".
	 */
	public static String quoteName(String paramString1, String paramString2)
	{
		// The prefix is joined first, so the whole text is checked and quoted as one name.
		paramString1 = paramString2 + paramString1;
		if (!Pattern.matches("^\\'.+?\\'$", paramString1)) {
			paramString1 = SheetNameFormatter.format(paramString1);
		}
		return paramString1;
	}

	public static String formatRange(short paramShort1, short paramShort2, Vector paramVector, String paramString)
	{
		if (-1 == paramShort1) {
			return "#REF";
		}
		String str = paramString + lookupName(paramShort1, paramVector);
		// Quotes a name not already quoted if it holds whitespace, a parenthesis, "!", "'", "&",
		// ":" or "-", doubling inner quotes; with names Jan and "Q 2", formatRange(0, 1, names,
		// "") gives "Jan:'Q 2'".
		if ((!Pattern.matches("^\\'.+?\\'$", str)) && (Pattern.matches("(?s).*[\\s)(\\!\\'&:-].*", str))) {
			str = "'" + str.replace("'", "''") + "'";
		}
		String str2;
		if (paramShort2 != paramShort1)
		{
			str2 = paramString + lookupName(paramShort2, paramVector);
			if ((!Pattern.matches("^\\'.+?\\'$", str2)) && (Pattern.matches("(?s).*[\\s)(\\!\\'&:-].*", str2))) {
				str2 = "'" + str2.replace("'", "''") + "'";
			}
			str2 = ":" + str2;
		}
		else
		{
			str2 = "";
		}
		return str + str2;
	}

	private static String lookupName(short paramShort, Vector paramVector)
	{
		// Negative or too-large indexes read as "#REF", which still gets the caller's prefix.
		if ((0 <= paramShort) && (paramShort < paramVector.size())) {
			return (String) paramVector.get(paramShort);
		}
		return "#REF";
	}

	// Parses a reference such as A1 or $A$1; a leading "$" marks an absolute column.
	public static void parseCellRef(String paramString, CellAddress paramCellAddress)
	{
		if ((paramString == null) || (paramString.isEmpty())) {
			return;
		}
		paramCellAddress.columnRelative = (paramString.charAt(0) != '$');
		int i = paramCellAddress.columnRelative ? 0 : 1;
		int j = -1;
		while (i < paramString.length())
		{
			int k = paramString.charAt(i);
			// Only uppercase A to Z count, so "a1" or "1" leaves column -1.
			if ((65 > k) || (90 < k)) {
				break;
			}
			j++;
			k -= 65;
			// Starting at -1 and adding 1 before each letter mirrors columnName: "AB" gives 0,
			// then 1*26+1 = 27.
			j = j * 26 + k;
			i++;
		}
		paramCellAddress.column = (j > 255 ? 255 : j);
		// A "$" after the letters marks an absolute row and is skipped.
		paramCellAddress.rowRelative = ((i >= paramString.length()) || (paramString.charAt(i) != '$'));
		if (!paramCellAddress.rowRelative) {
			i++;
		}
		j = 0;
		while (i < paramString.length())
		{
			int m = paramString.charAt(i);
			if ((48 > m) || (57 < m)) {
				break;
			}
			m -= 48;
			j = j * 10 + m;
			i++;
		}
		// Makes the row zero-based: "$B$10" gives column 1, row 9, and text with no digits gives
		// row -1.
		j--;
		paramCellAddress.row = (j > 65535 ? 65535 : j);
	}

	// Characters not allowed in XML are written as _xHHHH_; underscores are dropped.
	public static String escapeXmlName(String paramString)
	{
		String str = "";
		for (int i = 0; i < paramString.length(); i++)
		{
			char c = paramString.charAt(i);
			// Keeps tab, line feed, carriage return and U+0020 to U+FFFD outside U+D800..U+DFFF,
			// so each half of a surrogate pair is escaped on its own.
			if ((c >= '\t') && (c != '\013') && (c != '\f') && ((c <= '\r') || (c >= ' ')) && ((c <= 55295) || (c >= 57344)) && (c <= 65533))
			{
				if (95 != c) {
					str = str + c;
				}
			}
			else
			{
				// Hex is lowercase and unpadded: U+0001 becomes "_x1_".
				str = str + "_x" + Integer.toHexString(c) + "_";
			}
		}
		return str;
	}

	public static int extractBits(int paramInt1, int paramInt2, int paramInt3)
	{
		// Reads bits lo..hi inclusive from the second and third arguments: extractBits(0xABCD, 4,
		// 7) masks with 0xF0 and shifts down to 12; a field reaching bit 31 comes back
		// sign-extended.
		return (paramInt1 & (1 << paramInt3 - paramInt2 + 1) - 1 << paramInt2) >> paramInt2;
	}

	public static int extractShortBits(long paramLong1, long paramLong2, long paramLong3)
	{
		int i = (int) paramLong2;
		return 65535 & (int) ((paramLong1 & (long) ((1 << (int) (paramLong3 - paramLong2 + 1L)) - 1) << i) >> i);
	}

	public static boolean testLongBit(long paramLong1, long paramLong2)
	{
		return (paramLong1 & 1L << (int) paramLong2) != 0L;
	}

	public static boolean testBit(int paramInt1, int paramInt2)
	{
		return (paramInt1 & 1 << paramInt2) != 0;
	}

	public static int wrapByte(int paramInt)
	{
		// Steps by 256 into 0..255: 256 gives 0 and -1 gives 255.
		for (; paramInt > 255; paramInt -= 256) {}
		for (; paramInt < 0; paramInt += 256) {}
		return paramInt;
	}

	public static int wrapShort(int paramInt)
	{
		for (; paramInt > 65535; paramInt -= 65536) {}
		for (; paramInt < 0; paramInt += 65536) {}
		return paramInt;
	}

	public static int reverseBytes(int paramInt)
	{
		// Swaps byte order, so 0x11223344 becomes 0x44332211.
		return ((paramInt & 0xFF000000) >>> 24) + ((paramInt >>> 16 & 0xFF) << 8) + ((paramInt >>> 8 & 0xFF) << 16) + ((paramInt & 0xFF) << 24);
	}
}
