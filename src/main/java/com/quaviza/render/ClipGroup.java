/*
 * Draws its content, then draws clipMask clipped to the outline of the content's paths.
 * renderBitmap decodes the mask alone.
 */
package com.quaviza.render;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.quaviza.graphics.FilterCanvas;

import java.util.List;

/** 按内容节点的路径裁剪后再绘制 clipMask 的节点 */
public final class ClipGroup extends BaseShape {
	public ImagePainter clipMask = null;
	public BaseNode content;

	public ClipGroup() {
	}

	/**
	 * Content takes precedence. The mask answers only when there is no content, and with
	 * delegateHit set it defers to the parent instead.
	 */
	@Override public final Painter hitTest(RenderContext renderContext) {
		if(this.content != null) {
			return this.content.hitTest(renderContext);
		}
		if(this.clipMask != null) {
			if(this.clipMask.delegateHit && this.parent != null) {
				return this.parent.hitTest(renderContext);
			}
			return this.clipMask;
		}
		return null;
	}

	@Override public final void draw(FilterCanvas cv) {
		if(this.hidden) {
			return;
		}
		if(this.content != null) {
			// Content is drawn before the save, so it gets neither this node's transform nor its
			// clip.
			this.content.draw(cv);
		}
		cv.save();
		try {
			this.style.draw(cv);
			RectF br = null;
			if(this.content != null) {
				List<ShapePath> pl = null;
				if(this.content.pathGroup != null) {
					pl = this.content.pathGroup.paths;
				}
				if(pl != null) {
					int n = pl.size();
					if(n > 0) {
						// br collects the union of the bounds of all non-null paths. An empty
						// RectF takes on the first rectangle it is unioned with.
						br = new RectF();
					}
					boolean first = true;
					for(int i = 0; i < n; i++) {
						ShapePath p = pl.get(i);
						Path path = p.getPath();
						if(path == null) {
							continue;
						}
						RectF r = new RectF();
						path.computeBounds(r, false);
						br.union(r);
						if(first) {
							first = false;
							// Below API 28 the first path replaces any earlier clip and later
							// paths are added with UNION. From 28 on those region ops are not
							// allowed, so only the first path clips.
							if(Build.VERSION.SDK_INT < 28) {
								cv.clipPath(path, Region.Op.REPLACE);
							} else {
								cv.clipPath(path);
							}
						} else {
							if(Build.VERSION.SDK_INT < 28) {
								cv.clipPath(path, Region.Op.UNION);
							}
						}
					}
				}
			}
			// The mask area is the node size times scale. With paths present the mask goes through
			// drawInRect with their combined bounds, otherwise through drawToCanvas over that
			// area.
			RectF r = new RectF(0, 0, this.style.width * this.scale, this.style.height * this.scale);
			if(this.clipMask != null) {
				if(br == null) {
					this.clipMask.drawToCanvas(cv, r);
				} else {
					this.clipMask.drawInRect(cv, r, br);
				}
			}
		} catch(Exception e) {}
		cv.restore();
	}

	@Override public final Bitmap renderBitmap(RectF bounds) {
		if(this.clipMask != null) {
			return this.clipMask.decodeSource(bounds, new FilterCanvas(null));
		}
		return null;
	}
}
