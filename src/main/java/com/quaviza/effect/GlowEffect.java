/*
 * Describes a blurred, shifted copy of a shape. applyTo sets up a Paint for it, getOffset gives
 * the shift and expandBounds gives the area it covers.
 */
package com.quaviza.effect;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public final class GlowEffect {
	public float blurRadius;
	public float distance;
	public float angleDegrees;
	public int color;
	public float distanceScale = 0.5f;
	private PointF offset;
	
	public final void applyTo(Paint p, float alpha) {
		// Only the alpha byte is scaled, with alpha as a 0–1 multiplier: a color alpha of 200 with
		// alpha 0.5 gives 100, and the RGB bits stay as they are.
		p.setColor(Math.round(android.graphics.Color.alpha(color) * alpha) << 24 | (color & 0x00ffffff));
		p.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
	}
	
	public final PointF getOffset() {
		// The offset is computed once and cached, so later changes to distance, angleDegrees or
		// distanceScale do not move it.
		if(offset != null) {
			return offset;
		}
		offset = computeOffset(0);
		return offset;
	}

	private PointF computeOffset(float radius) {
        double dx = (float) (((angleDegrees) / 180f) * Math.PI);
        // Degrees go to radians, then polar to x/y. Angle 90, distance 10 and scale 0.5 give about
        // (0, 5), which points down on screen.
        float ay = distance * (float) Math.cos(dx) * distanceScale;
        float offsetY = distance * (float) Math.sin(dx) * distanceScale;
        return new PointF(ay, offsetY);
	}

	public final RectF expandBounds(RectF r) {
		int color = this.color;
		// A fully transparent glow adds no area, so the same rectangle object is returned.
		// Otherwise a shifted copy grows by blurRadius per side: (0,0,100,50) with offset (0,5)
		// and blur 4 becomes (-4,1,104,59).
		if(Color.alpha(color) == 0) {
			return r;
		}
		RectF g = new RectF(r);
		PointF ft = getOffset();
		g.offset(ft.x, ft.y);
		g.left = g.left - blurRadius;
		g.top = g.top - blurRadius;
		g.bottom = g.bottom + blurRadius;
		g.right = g.right + blurRadius;
		return g;
	}
}
