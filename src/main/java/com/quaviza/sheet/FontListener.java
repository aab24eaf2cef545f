/*
 * Builds a CellFont from each font record, with style flags, a size and a resolved ARGB colour,
 * and appends it to the converter's fonts list. Positions in that list become the font ids that
 * cell formats use.
 */
package com.quaviza.sheet;

import android.graphics.Color;

import com.quaviza.cell.edit.FontVisitor;
import com.quaviza.excel.biff.record.FontRecord;
import com.quaviza.workbook.view.CellParseUtils;

final class FontListener implements FontVisitor {
	private StyleConverter owner;
	
	FontListener(StyleConverter converter) {
		owner = converter;
	}
	
	@Override
	public void visitFont(FontRecord af) {
		CellFont f = new CellFont();
		f.fontProperties = af;
		// Weight 700 and above counts as bold, so 400 does not and 800 does.
		f.bold = (af.weight >= 700);
		f.italic = af.italic;
		f.strikethrough = af.strikeout;
		f.underline = af.underline > 0;
		if (af.height > 0) {
			try {
				// Integer division drops fractions: 240 gives 12 and 250 also gives 12. If parsing
				// fails the error is printed, fallbackSize is already set and fontSize stays
				// unset.
				f.fallbackSize = af.height / 20;
				f.fontSize = CellParseUtils.parseRowHeight("" + (af.height / 20));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Starts as opaque black. This value is kept for index 0x7fff and above with no enabled
		// extended colour, for a palette index that resolves to null, and for an extended type
		// other than 1 or 2.
		int clr = 0xff000000;
		if ((af.colorIndex >= 0x7fff)
				&& (af.extColor == null || !af.extColor.enabled)) {
				// use default first (black)
		} else if (af.extColor != null && af.extColor.enabled) {
			switch (af.extColor.colorType) {
			case 1: {
				String color = owner.indexedColor(af.extColor.colorValue);
				if (color != null) {
					clr = Color.parseColor(color);
				}
				break;
			}
			case 2: {
				clr = af.extColor.rgb;
				break;
			}
			}
		} else {
			String color = owner.indexedColor(af.colorIndex);
			if (color != null) {
				clr = Color.parseColor(color);
			}
		}
		
		f.color = clr;
		
		new StringBuilder("convertStyleFonts idx:").append(owner.fonts.size())
				.append(" color:").append(f.color)
				.append(" icv:").append(af.colorIndex);
		
		owner.fonts.add(f);
	}
}
