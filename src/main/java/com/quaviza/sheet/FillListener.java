/*
 * Converts each fill record into a CellFill holding a pattern name and one resolved colour, and
 * appends it to the converter's fills list, whose positions become the fillId values cell formats
 * use.
 */
package com.quaviza.sheet;

import android.graphics.Color;

import com.quaviza.excel.biff.FillFormat;
import com.quaviza.cell.edit.FillVisitor;

final class FillListener implements FillVisitor {
	private StyleConverter owner;
	
	FillListener(StyleConverter converter) {
		owner = converter;
	}
	
	@Override
	public void visitFill(FillFormat fill) {
		CellFill cf = new CellFill();
		
		// An out-of-range code is rewritten to 1 on the record itself before the name is taken, so
		// a code of 25 is treated as pattern 1.
		if (fill.pattern < 0 || fill.pattern > 18) {
			fill.pattern = 1;
		}
		cf.pattern = fill.patternName();
		
		// 自定义颜色, FillRecord
		if (fill.pattern > 0) {
			// Extended type 1 is a palette index and type 2 a direct RGB value; an index the
			// palette cannot resolve gives 0.
			if (fill.foregroundColorExt.enabled) {
				switch (fill.foregroundColorExt.colorType) {
				case 1: {
					String clr = owner.indexedColor(fill.foregroundColorExt.colorValue);
					cf.color = (clr != null) ? Color.parseColor(clr) : 0;
					break;
				}
				case 2: {
					cf.color = fill.foregroundColorExt.rgb;
					break;
				}
				}
			} else {
				String clr = owner.indexedColor(fill.foregroundColor);
				cf.color = (clr != null) ? Color.parseColor(clr) : 0;
			}
			
			// patterned fills take the background color
			if (fill.pattern != 1) {
				// This overwrites the foreground colour set above; an extended colour whose type
				// is neither 1 nor 2 leaves the foreground value in place.
				if (fill.backgroundColorExt.enabled) {
					switch (fill.backgroundColorExt.colorType) {
					case 1: {
						String clr = owner.indexedColor(fill.backgroundColorExt.colorValue);
						cf.color = (clr != null) ? Color.parseColor(clr) : 0;
						break;
					}
					case 2: {
						cf.color = fill.backgroundColorExt.rgb;
						break;
					}
					}
				} else {
					String clr = owner.indexedColor(fill.backgroundColor);
					cf.color = (clr != null) ? Color.parseColor(clr) : 0;
				}
			}
		}
		
		new StringBuilder("convertStyleFills idx:").append(owner.fills.size())
				.append(" color:").append(cf.color)
				.append(" icv fore:").append(fill.foregroundColor)
				.append(" icv back:").append(fill.backgroundColor);
		
		owner.fills.add(cf);
	}
}
