/*
 * Holds a workbook's converted style tables and fills them from a StyleSheet in bind. Number
 * formats come first, then the palette, fonts, fills and borders, and cell formats last, because
 * cell formats look up the earlier lists by index. applyColor resolves border colours for the
 * border listener, and applyStyleEdit hands the bound sheet to the base class before each edit.
 */
package com.quaviza.sheet;

import android.graphics.Color;

import com.quaviza.excel.biff.ExtendedColor;
import com.quaviza.cell.edit.BorderVisitor;
import com.quaviza.cell.edit.FillVisitor;
import com.quaviza.cell.edit.FontVisitor;
import com.quaviza.cell.edit.NumFmtVisitor;
import com.quaviza.cell.edit.StyleSheet;
import com.quaviza.cell.edit.XfVisitor;
import com.quaviza.excel.biff.record.FormatRecord;
import com.quaviza.worksheet.CellReferences;
import com.quaviza.sheet.update.StyleEditRequest;

import java.util.ArrayList;
import java.util.HashMap;

public final class StyleConverter extends SheetSettings {
	/**
	 * Maps a format index to its format string, filled from the sheet's number formats.
	 */
	HashMap sharedStrings = new HashMap();
	HashMap hyperlinkMap = null;
	private StyleSheet sheetReader = null;
	
	StyleConverter(SheetViewController sheet) {
		super(sheet);
	}
	
	public void bind(StyleSheet sm) {
		this.sheetReader = sm;
		
		NumFmtVisitor t5 = new SharedStringListener(this);
		
		if (!sm.numFmts.isEmpty()) {
			for (int i = 0; i < sm.numFmts.size(); i++) {
				t5.visitNumFmt((FormatRecord)sm.numFmts.get(i));				
			}
		}
		
		// The palette is created only when absent, so an existing list is kept and extended.
		if (this.palette == null) {
			this.palette = new ArrayList();
		}
		sm.visitColors(new HyperlinkListener(this));
		
		FontVisitor t6 = new FontListener(this);		
		sm.forEachFont(t6);		
		
		FillVisitor t7 = new FillListener(this);		
		sm.forEachFill(t7);

		BorderVisitor t8 = new BorderListener(this);
		sm.forEachBorder(t8);
		
		XfVisitor t9 = new CellFormatListener(this);
		sm.forEachCellXf(t9);
	}
	
	/**
	 * The font at index in the font list, or fallback for an index outside it.
	 */
	public final CellFont getFontAt(int index, CellFont fallback) {
		return index >= 0 && index < fonts.size() ? (CellFont) fonts.get(index) : fallback;
	}
	
	void applyColor(BorderEdge border, ExtendedColor color, int lineStyle) {
		// A disabled colour, or a line style outside 0 to 13, leaves the edge colour unchanged.
		if (!color.enabled) {
			return;
		}
		if (lineStyle < 0 || lineStyle > 13)
		{
			return;
		}
		
		// type 0 (theme) is not resolved
		switch (color.colorType) {
		case 1: {
			String clr = indexedColor(color.colorValue);
			if (clr != null) {
				border.color = Color.parseColor(clr);
			}
			break;
		}
		case 2: {
			// The RGB value is turned into a hex string and parsed, whereas fills store the RGB
			// value directly.
			border.color = Color.parseColor(CellReferences.toColorHex(color.rgb));
			break;
		}
		}
	}

	@Override
	public final boolean applyStyleEdit(StyleEditRequest p2) {
		// sheetReader is null until bind runs; it is passed on before each edit.
		super.setStyleSheet(this.sheetReader);
		
		return super.applyStyleEdit(p2);
	}
}
