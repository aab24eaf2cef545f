/*
 * Converts each border record from the style sheet into a CellBorders object and appends it to the
 * converter's borders list. The position in that list then becomes the borderId that cell formats
 * look up. Each of the four edges and the diagonal gets a fresh BorderEdge, with a line style
 * looked up by name through LineStyles. Edge colours come either from an enabled extended colour
 * through the converter or from an indexed palette colour.
 */
package com.quaviza.sheet;

import android.graphics.Color;

import com.quaviza.excel.biff.BorderFormat;
import com.quaviza.excel.biff.LineStyles;
import com.quaviza.cell.edit.BorderVisitor;

final class BorderListener implements BorderVisitor {
	private StyleConverter owner;
	
	BorderListener(StyleConverter converter) {
		owner = converter;
	}
	
	@Override
	public void visitBorder(BorderFormat border) {
		// A null record still adds a null entry instead of being skipped, so every later border
		// keeps the index that cell formats use for it.
		if (border == null) {
			owner.borders.add(null);
			return;
		}
		CellBorders cb = new CellBorders();

		cb.left = new BorderEdge();
		// Style code 0 and codes 13 and above leave the edge's default style; codes 1 to 12 are
		// read by name, e.g. code 2 uses LineStyles.names[2].
		if (border.leftStyle > 0 && border.leftStyle < 13) {
			cb.left.style =
					BorderEdge.parseStyle(LineStyles.names[border.leftStyle]);
		}
		// An enabled extended colour wins, and the indexed colour is then ignored even if set.
		// Index 0, or an index the palette resolves to null, leaves the default colour.
		if (border.leftColorExt.enabled) {
			owner.applyColor(cb.left, border.leftColorExt, border.leftStyle);
		} else if (border.leftColor > 0) {
			String clr = owner.indexedColor(border.leftColor);
			if (clr != null) {
				cb.left.color = Color.parseColor(clr);
			}
		}
		cb.top = new BorderEdge();
		if (border.topStyle > 0 && border.topStyle < 13) {
			cb.top.style = BorderEdge.parseStyle(
					LineStyles.names[border.topStyle]);
		}
		if (border.topColorExt.enabled) {
			owner.applyColor(cb.top, border.topColorExt, border.topStyle);
		} else if (border.topColor > 0) {
			String clr = owner.indexedColor(border.topColor);
			if (clr != null) {
				cb.top.color = Color.parseColor(clr);
			}
		}
		cb.right = new BorderEdge();
		if (border.rightStyle > 0 && border.rightStyle < 13) {
			cb.right.style =
					BorderEdge.parseStyle(LineStyles.names[border.rightStyle]);
		}
		if (border.rightColorExt.enabled) {
			owner.applyColor(cb.right, border.rightColorExt, border.rightStyle);
		} else if (border.rightColor > 0) {
			String clr = owner.indexedColor(border.rightColor);
			if (clr != null) {
				cb.right.color = Color.parseColor(clr);
			}
		}
		cb.bottom = new BorderEdge();
		if (border.bottomStyle > 0 && border.bottomStyle < 13) {
			cb.bottom.style =
					BorderEdge.parseStyle(LineStyles.names[border.bottomStyle]);
		}
		if (border.bottomColorExt.enabled) {
			owner.applyColor(cb.bottom, border.bottomColorExt, border.bottomStyle);
		} else if (border.bottomColor > 0) {
			String clr = owner.indexedColor(border.bottomColor);
			if (clr != null) {
				cb.bottom.color = Color.parseColor(clr);
			}
		}
		// Flag 2 sets diagonalUp and flag 1 sets diagonalDown; flag 3 sets both.
		if (border.diagonalFlags == 2
				|| border.diagonalFlags == 3) {
			cb.diagonalUp = "1";
		}
		if (border.diagonalFlags == 1
				|| border.diagonalFlags == 3) {
			cb.diagonalDown = "1";
		}
		
		cb.diagonal = new BorderEdge();
		if (border.diagonalStyle > 0 && border.diagonalStyle < 13) {
			cb.diagonal.style =
					BorderEdge.parseStyle(LineStyles.names[border.diagonalStyle]);
		}
		// The diagonal has no extended colour here, so only its indexed colour is used.
		if (border.diagonalColor > 0) {
			String clr = owner.indexedColor(border.diagonalColor);
			if (clr != null) {
				cb.diagonal.color = Color.parseColor(clr);
			}
		}
		
		new StringBuilder("convertStyleBorderExt")
				.append(", left: ").append(cb.left.style)
				.append(" color:").append(cb.left.color)
				.append("|top:").append(cb.top.style)
				.append(" color:").append(cb.top.color)
				.append("|right:").append(cb.right.style)
				.append(" color:").append(cb.right.color)
				.append("|bottom:").append(cb.bottom.style)
				.append(" color:").append(cb.bottom.color);
				
		// The entry is appended only after all edges and diagonal flags are set, so the list never
		// holds a half-built border.
		owner.borders.add(cb); 
	}
}
