package com.quaviza.sheet;

import com.quaviza.cell.edit.ColorVisitor;

final class HyperlinkListener implements ColorVisitor {
	private StyleConverter owner;
	
	HyperlinkListener(StyleConverter converter) {
		owner = converter;
	}
	
	@Override
	public void visitColor(String color) {
		// Stored with a leading "#", in visit order.
		owner.palette.add("#" + color);
	}
}
