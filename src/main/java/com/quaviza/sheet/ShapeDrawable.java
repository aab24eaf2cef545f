/*
 * Paints a ShapeAnchor's shape either inside a rendered block or into a standalone thumbnail
 * bitmap. Both paths wrap a FilterCanvas in a ShapeGraphics that carries this drawable's context
 * and let the shape paint itself. Without a shape, draw does nothing and the thumbnail is null.
 */
package com.quaviza.sheet;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render2.RenderedBlock;

public final class ShapeDrawable extends ShapeAnchor {

	public ShapeDrawable(SheetViewController context) {
		super(context);
	}
	
	@Override
	public void draw(FilterCanvas canvas, RenderedBlock renderedBlock) {
		if (hslfShape == null) {
			return;
		}
		org.apache.poi.b.b.a.a.ShapeGraphics graphics = new org.apache.poi.b.b.a.a.ShapeGraphics(canvas, canvas.context, null);
		graphics.context = context;
		Matrix matrix = new Matrix();
		float offsetX = left - renderedBlock.bounds.left;
		float offsetY = top - renderedBlock.bounds.top;
		// The translate comes after the prescale, so a shape point p lands at scale*(p + offset);
		// e.g. left 110, block left 100, scale 2 maps x 5 to 2*5 + 20 = 30.
		matrix.setTranslate(offsetX * renderedBlock.scale, offsetY * renderedBlock.scale);
		matrix.preScale(renderedBlock.scale, renderedBlock.scale);

		// Bracketing setMatrix with save and restore keeps later drawing on the shared canvas free
		// of this shape's transform.
		canvas.save();
		canvas.setMatrix(matrix);
		hslfShape.paint(graphics);
		canvas.restore();
	}

	@Override
	public boolean isValid() {
		return hslfShape != null;
	}

	@Override
	public boolean isGroup() {
		return hslfShape instanceof org.apache.poi.xls.hslf.model.DrawingShapeGroup;
	}

	@Override
	public Bitmap renderThumbnail(float scale, float density) {
		if (hslfShape == null) {
			return null;
		}
		// The bitmap takes the shape's rounded bounds and is painted untransformed; the scale and
		// density arguments are not used here.
		Bitmap rendering = Bitmap.createBitmap(hslfShape.getRoundedBounds().width,
				hslfShape.getRoundedBounds().height, Bitmap.Config.ARGB_8888);
		FilterCanvas filterCanvas = new FilterCanvas(null);
		filterCanvas.setBitmap(rendering);
		org.apache.poi.b.b.a.a.ShapeGraphics graphics = new org.apache.poi.b.b.a.a.ShapeGraphics(filterCanvas, null, null);
		graphics.context = context;
		hslfShape.paint(graphics);
		return rendering;
	}
}
