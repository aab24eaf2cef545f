/*
 * Holds a cell's horizontal and text alignment codes, wrap flag and rotation, and maps the integer
 * codes onto Android Layout.Alignment values, which getAlignmentSpan wraps in an AlignmentSpan.
 * equals compares only those four values, never the owner.
 */
package com.quaviza.sheet;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.quaviza.workbook.view.CellParseUtils;

public final class CellAlignment {
	public int horizontalAlign;
	public int textAlign;
	public boolean wrap;
	public int rotation;
	private SheetSettings owner;
	
	public CellAlignment(SheetSettings owner) {
		this.owner = owner;
		horizontalAlign = 0;
		textAlign = 0;
		wrap = false;
		rotation = 0; 
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof CellAlignment) {			
			CellAlignment ca = (CellAlignment) obj;
			if (this.horizontalAlign == ca.horizontalAlign && this.textAlign == ca.textAlign
					&& this.wrap == ca.wrap && this.rotation == ca.rotation) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Codes 1 and 4 give ALIGN_NORMAL, 2 gives ALIGN_OPPOSITE, 3 and 5 give ALIGN_CENTER; 6 and
	 * any other code keep the fallback converted from defaultAlignment, so textAlign 0 returns
	 * that fallback.
	 */
	public final Layout.Alignment getTextAlignment(int defaultAlignment) {
		Layout.Alignment ret = CellParseUtils.toAlignment(defaultAlignment);
		switch (this.textAlign) {
		case 1:
		case 4:
			ret = Layout.Alignment.ALIGN_NORMAL;
			break;
		case 2:
			ret = Layout.Alignment.ALIGN_OPPOSITE;
			break;
		case 3:
		case 5:
			ret = Layout.Alignment.ALIGN_CENTER;
			break;
		case 6:
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Uses its own table: 1 gives ALIGN_OPPOSITE, 3 and 4 give ALIGN_CENTER, anything else gives
	 * ALIGN_NORMAL.
	 */
	public final Layout.Alignment getHorizontalAlignment() {
		Layout.Alignment ret = Layout.Alignment.ALIGN_NORMAL;
		switch (this.horizontalAlign) {
		case 1:
			ret = Layout.Alignment.ALIGN_OPPOSITE;
			break;
		case 3:
		case 4:
			ret = Layout.Alignment.ALIGN_CENTER;
			break;
		case 0:
		case 2:
		default:
			break;
		}
		return ret;
	}
	
	public final AlignmentSpan getAlignmentSpan(int defAlignment) {
		return new AlignmentSpan.Standard(this.getTextAlignment(defAlignment));
	}
}
