/*
 * Groups the optional effects of one shape, and each setter replaces the previous effect of its
 * kind. render draws glow and shadow either along each child path or, when there are no children,
 * as the bounds rectangle, then draws the reflection last. The soft edge is not drawn here. It is
 * applied to a finished bitmap through applySoftEdge, and hasSoftEdge lets PathGroup check for it.
 */
package com.quaviza.effect;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.Painter;
import com.quaviza.render.ShapePath;

import java.util.List;

public final class ShapeEffects {
	private ReflectionEffect reflection;
	private ShadowEffect shadow;
	private GlowEffect glow;
	private Painter sourceFill;
	private SoftEdgeEffect softEdge;
	public int maxAlpha = 255;

	public ShapeEffects() {
	}

	public final void setGlow(int color, float blur, float dist, float angle) {
		glow = new GlowEffect();
		glow.color = color;
		// BlurMaskFilter rejects a radius of zero or less, so the blur is kept at 0.1 or more.
		glow.blurRadius = Math.max(0.1f, blur);
		glow.distance = dist;
		glow.angleDegrees = angle;
		// Uses the full distance instead of GlowEffect's default of 0.5.
		glow.distanceScale = 1.0f;
	}

	public final void setSource(Painter source) {
		sourceFill = source;
	}

	public final void setReflection(ReflectionEffect source) {
		reflection = source;
	}

	public final void setShadow(int clr, float blur) {
		shadow = new ShadowEffect(blur, clr);
	}

	public final void setSoftEdge(float blur) {
		softEdge = new SoftEdgeEffect(blur);
	}

	public final void render(FilterCanvas cv, RenderInput input) {
		// A zero alpha would make every effect invisible, so nothing is drawn.
		if(input == null || input.getAlpha() == 0.0f) {
			return;
		}
		RectF r = input.getBounds();
		if(input.getChildren() != null) {
			RectF br = input.getBounds();
			if(glow != null) {
				glow.expandBounds(br);
			}
			if(shadow != null) {
				shadow.expandBounds(br);
			}
			List<ShapePath> ps = input.getChildren();
			for(ShapePath p : ps) {
				Path path = p.getPath();
				// Paths whose fill mode is "none" get neither glow nor shadow.
				if(path == null || p.getModeIndex() == ShapePath.MODE_NONE) {
					continue;
				}
				// Glow is drawn before the shadow, so the shadow lies on top of it.
				if(glow != null) {
					float alpha = input.getAlpha();
					Paint paint = new Paint();
					glow.applyTo(paint, alpha);
					GlowEffect ge = glow;
					try {
						cv.save();
						PointF ft = ge.getOffset();
						// The save/restore pair keeps the glow's translation from moving the
						// shadow that is drawn next.
						cv.translate(ft.x, ft.y);
						cv.drawPath(path, paint);
						cv.restore();
					} catch(Throwable t) {
						t.printStackTrace();
					}
				}
				if(shadow != null) {
					Paint paint = new Paint();
					shadow.applyTo(paint, BlurMaskFilter.Blur.NORMAL);
					cv.drawPath(path, paint);
				}
			}
		} else if(r != null) {
			RectF br = input.getBounds();
			if(glow != null) {
				float alpha = input.getAlpha();
				Paint paint = new Paint();
				glow.applyTo(paint, alpha);
				glow.expandBounds(br);
				RectF fc = new RectF(br);
				PointF ft = glow.getOffset();
				// The glow rectangle is the bounds moved by the glow offset, while the shadow
				// below uses the bounds unmoved.
				fc.offset(ft.x, ft.y);
				cv.drawRect(fc, paint);
			}
			if(shadow != null) {
				Paint paint = new Paint();
				shadow.applyTo(paint, BlurMaskFilter.Blur.NORMAL);
				shadow.expandBounds(br);
				cv.drawRect(br, paint);
			}
		}
		// The reflection is drawn whether or not the input has children.
		if(reflection != null) {
			reflection.drawReflection(cv, input);
		}
	}

	public final boolean hasSoftEdge() {
		return softEdge != null;
	}

	public final Bitmap applySoftEdge(Bitmap src) {
		if(softEdge != null && src != null) {
			return softEdge.apply(src);
		}
		return src;
	}
}
