/*
 * Turns each cell format record into a CellStyle appended to the converter's cellStyles list.
 * Font, border and fill indices are resolved against the lists the other listeners filled, so
 * those lists must already be built. Number formats come from the converter's format map, with a
 * fallback to built-in codes, and alignment names are mapped to numeric codes on a CellAlignment.
 * visitXfEnd adds a style that carries only a font to styleFormats.
 */
package com.quaviza.sheet;

import com.IxraNia.XLSXReader;
import com.quaviza.cell.edit.XfVisitor;
import com.quaviza.biff.chart.CellFormat;
import com.quaviza.formula.ptg.XfAttributes;

final class CellFormatListener implements XfVisitor {
	private StyleConverter owner;
	
	CellFormatListener(StyleConverter converter) {
		owner = converter;
	}
	
	@Override
	public void visitXf(CellFormat cell) {
		CellStyle cs = new CellStyle(owner);
		cs.protection = cell;
		
		// A style XF keeps its attributes in border, a cell XF in fillStyle.
		XfAttributes attributes = cell.usesFullBorder ? cell.border : cell.fillStyle;
		int fontId = cell.font.getValue();
		int borderId = attributes.startOffset;
		int fillId = attributes.endOffset;
		
		// An index outside its list leaves that id and object unset instead of failing; this also
		// covers lists that are still empty.
		if (fontId >= 0 && fontId < owner.fonts.size()) {
			cs.fontId = fontId;
			cs.font = (CellFont)owner.fonts.get(fontId);
		}
		if (borderId >= 0 && borderId < owner.borders.size()) {
			cs.borderId = borderId;
			cs.border = (CellBorders) owner.borders.get(borderId);
		}
		if (fillId >= 0 && fillId < owner.fills.size()) {
			cs.fillId = fillId;
			cs.fill = (CellFill) owner.fills.get(fillId);
		}
		// A format string registered under this id wins; with none, e.g. id 14 and no matching
		// format record, the built-in code for "14" is used.
		if (cell.numFmtId >= 0) {
			String format = (String) owner.sharedStrings.get(cell.numFmtId);
			cs.numFmtId = cell.numFmtId;
			cs.formatCode = format;
			if (cs.formatCode == null) {
				cs.formatCode = XLSXReader.getNumberFormat(String.valueOf(cell.numFmtId));
			}
		}
		
		String hAlign = null;
		// Only codes 0 to 7 have names here; any other code leaves hAlign null and textAlign at
		// its default.
		if (attributes.horizontalAlignment >= 0 && attributes.horizontalAlignment < 8) {
			hAlign = CellFormat.horizontalAlignments[attributes.horizontalAlignment];
		}

		String vAlign = null;
		if (attributes.verticalAlignment >= 0 && attributes.verticalAlignment < 5) {
			vAlign = CellFormat.verticalAlignments[attributes.verticalAlignment];
		}
		
		CellAlignment al = new CellAlignment(owner);
		// Rotation 0 and 255 keep the alignment's default rotation.
		if (attributes.rotation > 0 && attributes.rotation < 255) {
			al.rotation = attributes.rotation;
		}
		
		if (hAlign != null) {
			// The codes are not in name order: left is 1, right 2, center 3.
			if ("left".equalsIgnoreCase(hAlign)) {
				al.textAlign = 1;
			} else if ("center".equalsIgnoreCase(hAlign)) {
				al.textAlign = 3;
			} else if ("right".equalsIgnoreCase(hAlign)) {
				al.textAlign = 2;
			} else if ("justify".equalsIgnoreCase(hAlign)) {
				al.textAlign = 4;
			} else if ("centerContinuous".equalsIgnoreCase(hAlign)) {
				al.textAlign = 5;
			} else if ("general".equalsIgnoreCase(hAlign)) {
				al.textAlign = 6;
			}
		}
		// Vertical codes are stored in horizontalAlign; any name other than the four checked falls
		// back to 2, the same as bottom.
		if (vAlign != null) {
			if ("top".equalsIgnoreCase(vAlign)) {
				al.horizontalAlign = 1;
			} else if ("center".equalsIgnoreCase(vAlign)) {
				al.horizontalAlign = 3;
			} else if ("bottom".equalsIgnoreCase(vAlign)) {
				al.horizontalAlign = 2;
			} else if ("justify".equalsIgnoreCase(vAlign)) {
				al.horizontalAlign = 4;
			} else {
				al.horizontalAlign = 2;
			}
		}
		al.wrap = attributes.wrapText;
		cs.alignment = al;
		
		if (XLSXReader.strictMode) {
		}
		
		owner.cellStyles.add(cs);
	}

	@Override
	public void visitXfEnd(CellFormat cell) {
		CellStyle node = new CellStyle(owner);
		
		// With no font the style keeps only its defaults, but it is still added so positions in
		// styleFormats stay in step with the records.
		if (cell.font != null) {
			int fontId = cell.font.getValue();
			
			if (fontId >= 0 && fontId < owner.fonts.size()) {
				node.fontId = fontId;
				node.font = (CellFont)owner.fonts.get(fontId);
			}
		}
		
		owner.styleFormats.add(node);
	}
}
