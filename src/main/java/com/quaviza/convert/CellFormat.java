/*
 * Pairs a BorderSet with a Palette for one table-style part, and lets a more general part fill in
 * whatever this one leaves unset. TableLayout copies both fields onto a cell once it has chosen
 * the part for that cell.
 */
package com.quaviza.convert;

import com.quaviza.render.Palette;

public final class CellFormat {
	
	public BorderSet            borders = null;  
	public Palette              font    = null;  
	
	// Fills in whatever this format leaves unset from the given one
	public final void mergeBorders(CellFormat formatInfo) {
		if (formatInfo == null) {
			return;
		}
		// With no BorderSet of its own, this format shares the other's object by reference. Any
		// later merge into this format then writes into that shared BorderSet.
		if (borders == null) {
			borders = formatInfo.borders;
		} else if (formatInfo.borders != null) {
			if (borders.background == null) {
				borders.background = formatInfo.borders.background;
			}
			if (borders.leftBorder == null) {
				borders.leftBorder = formatInfo.borders.leftBorder;
			}
			if (borders.rightBorder == null) {
				borders.rightBorder = formatInfo.borders.rightBorder;
			}
			if (borders.topBorder == null) {
				borders.topBorder = formatInfo.borders.topBorder;
			}
			if (borders.bottomBorder == null) {
				borders.bottomBorder = formatInfo.borders.bottomBorder;
			}
			if (borders.diagonalDownBorder == null) {
				borders.diagonalDownBorder = formatInfo.borders.diagonalDownBorder;
			}
			if (borders.diagonalUpBorder == null) {
				borders.diagonalUpBorder = formatInfo.borders.diagonalUpBorder;
			}
		}
		// The font follows the same rule: take the other's whole Palette when this format has
		// none, otherwise fill it field by field.
		if (font == null) {
			font = formatInfo.font;
		} else if (formatInfo.font != null) {
			// A color of 0 and MODE_NONE both count as unset, so a color that really is 0 is
			// replaced by the other format's color.
			if (font.color == 0) {
				font.color = formatInfo.font.color;
			}
			if (font.primaryMode == Palette.MODE_NONE) {
				font.primaryMode = formatInfo.font.primaryMode;
			}
			if (font.secondaryMode == Palette.MODE_NONE) {
				font.secondaryMode = formatInfo.font.secondaryMode;
			}
		}
	}
}
