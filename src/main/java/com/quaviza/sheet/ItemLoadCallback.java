package com.quaviza.sheet;

import com.quaviza.render2.RenderedBlock;
import com.quaviza.render2.DrawingVisitor;
import com.quaviza.graphics.FilterCanvas;

final class ItemLoadCallback implements DrawingVisitor {
	private FilterCanvas canvas;
	private RenderedBlock renderedBlock;
	private SheetRenderer view;

	ItemLoadCallback(SheetRenderer view, RenderedBlock renderedBlock, FilterCanvas canvas) {
		this.view = view;
		this.renderedBlock = renderedBlock;
		this.canvas = canvas;
	}

	@Override
	public final void visit(ShapeAnchor anchor) {
		// Runs once per visited anchor, all drawing into the same block and canvas.
		anchor.draw(this.canvas, this.renderedBlock);
	}
}
