package com.quaviza.sheet;

import com.quaviza.cell.edit.ColorVisitor;

final class HyperlinkListener implements ColorVisitor {
	private StyleConverter owner;
	private int visited = 0;
	
	HyperlinkListener(StyleConverter converter) {
		owner = converter;
	}
	
	@Override
	public void visitColor(String color) {
		// The eight fixed colours come first; the palette holds the colours from index 8 on, with
		// a leading "#".
		if (this.visited++ >= 8) {
			owner.palette.add("#" + color);
		}
	}
}
