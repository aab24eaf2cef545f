/*
 * Draws a group node. Inside this node's transform it paints fill over the unscaled style size,
 * then draws each child in list order, so later children appear on top.
 */
package com.quaviza.render;

import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

public final class FilledShapeGroup extends ShapeGroup {
	public FilledShapeGroup() {
	}
	
	
	@Override public final void draw(FilterCanvas cv) {
		if(this.hidden) {
			return;
		}
		cv.save();
		try {
			this.style.draw(cv);
			RectF r = new RectF(0, 0, this.style.width, this.style.height);
			if(this.fill != null) {
				this.fill.drawToCanvas(cv, r);
			}
			for(int i = 0; i < this.children.size(); i++) {
				BaseShape node = (BaseShape) this.children.get(i);
				node.draw(cv);
			}
		} catch(Exception e) {}
		cv.restore();
	}

}
