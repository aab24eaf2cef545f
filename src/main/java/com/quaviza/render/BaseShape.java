/*
 * Base of the drawable nodes: a ShapeTransform style, an optional parent, a scale and a hidden
 * flag, with hitTest and draw left to subclasses. Page id and flip flags are resolved by walking
 * up the parent chain.
 */
package com.quaviza.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;

import com.quaviza.graphics.FilterCanvas;

/**
 * 图形节点基类
 * 处理坐标变换与节点隐藏
 */
public abstract class BaseShape {

	static {
		(new String[1])[0] = "*";
	}
	public ShapeTransform style = new ShapeTransform();
	protected BaseShape parent = null;
	protected float scale = 1.0f;
	private float offset = 0.0f;
	private boolean hasClip = false;
	protected boolean hidden = false;
	private int pageId = -1;
	private int pageOrder = 0;
	private float pivotX = 0.0f;
	private float pivotY = 0.0f;

	public BaseShape() {
	}

	/** 返回最顶层节点的页面 id */
	public final int getPageID() {
		if(parent == null) {
			return pageId;
		}
		return parent.getPageID();
	}

	public final void setHidden(boolean hide) {
		hidden = hide;
	}

	public final void applyStyle(ShapeTransform shapeStyle) {
		style.copyFrom(shapeStyle);
	}

	/**
	 * 返回容器的实际显示区域
	 * 包括缩放与旋转之后的边界区域
	 */
	public final RectF getBounds() {
		float x = style.x;
		float y = style.y;
		float w = style.width;
		float h = style.height;
		RectF r = new RectF(x, y, x + w, y + h);
		if(style.rotation != 0) {
			Matrix matx = new Matrix();
			// Rotation is about the box center, and scaling is then about the origin. (0,0,100,50)
			// rotated by 90 becomes (25,-25,75,75), and scale 2 turns that into (50,-50,150,150).
			matx.setRotate(style.rotation, x + w / 2.0f, y + h / 2.0f);
			matx.mapRect(r);
		}
		if(scale != 1) {
			Matrix matx = new Matrix();
			matx.setScale(scale, scale);
			matx.mapRect(r);
		}
		return r;
	}

	public final Pair getRotationOffset(Float wx, float wy) {
		// Returns null when there is no rotation. At scale 1, wy becomes rotated bottom minus
		// unrotated bottom and wx moves by the left-edge shift: (0,0,100,50) at 90 gives wy 25 and
		// turns wx 10 into -15. At other scales wx becomes style.x.
		if(style.rotation != 0.0f) {
			if(scale == 1) {
				RectF br = this.getBounds();
				wy = 0.0f - (this.style.y + this.style.height - br.bottom);
				if(wx != null) {
					wx = wx - (br.left - this.style.x);
				}
			} else if(wx != null) {
				wx = this.style.x;
			}
			return Pair.create(wx, wy);
		}
		return null;
	}

	/** 沿父节点链累计翻转标记 */
	public final void collectFlags(boolean[] flags) {
		BaseShape node = this;
		boolean flipH = false;
		boolean flipV = false;
		// With XOR, two flips on the chain cancel out. flags needs two entries: vertical at index
		// 0 and horizontal at index 1.
		do {
			flipH = flipH ^ node.style.flipX;
			flipV = flipV ^ node.style.flipY;
			node = node.parent;
		} while(node != null);
		flags[0] = flipV;
		flags[1] = flipH;
	}

	public void attach(Painter o) {

	}

	public Bitmap renderBitmap(RectF bounds) {
		return null;
	}

	public abstract Painter hitTest(RenderContext renderContext);

	public abstract void draw(FilterCanvas cv);
}
