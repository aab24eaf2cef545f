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
		// Called before every shape draws, so it runs once per visited anchor, all drawing into
		// the same block and canvas.
		this.view.host.prepareLoad();
		anchor.draw(this.renderedBlock, this.canvas);
	}
}
