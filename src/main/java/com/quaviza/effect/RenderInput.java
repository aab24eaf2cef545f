/*
 * Carries one draw request to the effects. bounds place the glow and shadow rectangle and the
 * reflection, dest sets the drawn size and alpha fades everything. The pixels come from either a
 * bitmap or a source painter with its child paths, and the bitmap is checked first.
 */
package com.quaviza.effect;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.quaviza.render.Painter;

import java.util.List;

public final class RenderInput {
	private RectF bounds;
	private RectF dest;
	private float mAlpha;
	private Bitmap bitmap;
	/**
	 * ShapeEffects.render reads this as a list of ShapePath.
	 */
	private List children;
	private Painter source;

	public RenderInput() {

	}

	public final void setBounds(RectF rect) {
		bounds = rect;
	}

	public final RectF getBounds() {
		return bounds;
	}

	public final void setDest(RectF rect) {
		dest = rect;
	}

	public final RectF getDest() {
		return dest;
	}

	public final void setAlpha(float al) {
		this.mAlpha = al;
	}

	public final float getAlpha() {
		return mAlpha;
	}

	public final void setBitmap(Bitmap temp) {
		bitmap = temp;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	/** 针对 path list 的处理 */
	public final List getChildren() {
		return children;
	}

	public final void setChildren(List path) {
		children = path;
	}

	public final void setSource(Painter b) {
		source = b;
	}

	public final Painter getSource() {
		return source;
	}
}
