/*
 * Static helpers that turn spreadsheet attribute strings into numbers: a cell type code, integers,
 * font size, column width and row height, along with a mapping from an int code to a text
 * alignment. Each parser swallows NumberFormatException and returns a fixed default. parseCellType
 * and typeName are a pair: the code returned for a letter maps back to that letter.
 */
package com.quaviza.workbook.view;

import android.text.Layout;
import android.text.TextUtils;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

/**
 * 帮助解析单元格内容的工具类
 */
public class CellParseUtils {

	public String formula = null;
	/** 单元格类型 */
	public int cellType = 0;
	public Painter style = null;
	public Stroke format = null;

	/** 解析类型字母，返回值与 typeName 的参数一一对应 */
	public static int parseCellType(String type) {
		// An empty or null type counts as numeric, the same code as n.
		if(TextUtils.isEmpty(type))
			return 2;
		if (type.length() == 1) {
			char ch = type.charAt(0);
			if (ch == 's' || ch == 'S')
				return 4;
			else if (ch == 'n' || ch == 'N')
                return 2;
            else if (ch == 'b' || ch == 'B')
                return 1;
            else if (ch == 'e' || ch == 'E')
                return 3;
        } else {
            // Multi-letter types are told apart only by a lowercase i at the start, returning 5
            // (inlineStr in typeName); every other type, including an unknown single letter, gives
            // 0, which typeName maps to str.
            if (type.charAt(0) == 'i')
                return 5;
        }
		return 0;
	}

	public static Layout.Alignment toAlignment(int i) {
		// Only 1 and 2 change the alignment; every other value, listed or not, stays ALIGN_NORMAL.
		Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
		switch (i) {

		case 2:
			align = Layout.Alignment.ALIGN_OPPOSITE;
			break;
		case 1:
			align = Layout.Alignment.ALIGN_CENTER;
			break;
		case 0:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		}
		return align;
	}

	public static int parseIntOrZero(String colspan) {
		int span = 0;
		try {
			// Integer.valueOf throws NumberFormatException for null or for text that is not a
			// number, so both give 0.
			span = Integer.valueOf(colspan);
		} catch (NumberFormatException e) {
		}
		return span;
	}

	public static int parseIntOrMinusOne(String row, int scale) {
		// scale is not used; the result is the parsed int, or -1 for input that cannot be parsed.
		int r = -1;
		try {
			r = Integer.valueOf(row);
		} catch (NumberFormatException e) {
		}
		return r;
	}

	public static float parseFontSize(String ftsize) {
		final float b = 8f;
		float fsize = 0;
		try {
			// Multiplies by 8, so "11" gives 88; input that cannot be parsed gives 0.
			fsize = Double.valueOf(ftsize).floatValue() * b;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return fsize;
	}

	public static float parseColumnWidth(String colWidth) {
		float width = 0.0f;
		try {
			// The width is in characters, 8.4 px each as for a column's own width (ColumnTable), so
			// 10 becomes 84. Unparsable input gives 0.
			width = Double.valueOf(colWidth).floatValue() * 8.4f;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return width;
	}

	public static float parseRowHeight(String rowHeight) {
		// Unparsable input falls back to 16 instead of 0; otherwise points are scaled by 18/13.5,
		// so 13.5 becomes 18.
		float height = 16f;
		try {
			height = Double.valueOf(rowHeight).floatValue() * 18f / 13.5f;
		} catch (NumberFormatException e) {
		}
		return height;
	}

	
	/**
	 * Code 7 maps to f, which parseCellType never returns; unknown codes give an empty string.
	 */
	public static String typeName(int ct) {
		switch (ct) {
		case 2:
			return "n";
		case 1:
			return "b";
		case 3:
			return "e";
		case 4:
			return "s";
		case 0:
			return "str";
		case 5:
			return "inlineStr";
		case 7:
			return "f";
		}
		return "";
	}
}
