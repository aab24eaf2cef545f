/*
 * Stores each number format string in the converter's sharedStrings map under its format index,
 * where cell formats look it up by numFmtId; a repeated index replaces the earlier string.
 */
package com.quaviza.sheet;

import com.quaviza.cell.edit.NumFmtVisitor;
import com.quaviza.excel.biff.record.FormatRecord;

final class SharedStringListener implements NumFmtVisitor {
	private StyleConverter owner;
	
	SharedStringListener(StyleConverter converter) {
		owner = converter;
	}
	
	@Override
	public void visitNumFmt(FormatRecord nf) {
		owner.sharedStrings.put(nf.formatIndex, nf.formatString.getValue());
	}
}
