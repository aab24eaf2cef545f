/*
 * Describes a blurred, unshifted shadow. applyTo sets a filled Paint with the shadow color and
 * blur, and expandBounds grows a rectangle by the blur radius on every side: (0,0,100,50) with
 * radius 4 becomes (-4,-4,104,54).
 */
package com.quaviza.effect;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class ShadowEffect {
	private float blurRadius;
	private int shadowColor;

	public ShadowEffect(float blurRadius, int shadowColor) {
		this.blurRadius = blurRadius;
		this.shadowColor = shadowColor;
	}

	public final void applyTo(Paint p, BlurMaskFilter.Blur mode) {
		p.setStyle(Paint.Style.FILL);
		p.setColor(shadowColor);
		p.setMaskFilter(new BlurMaskFilter(blurRadius, mode));
	}

	public final RectF expandBounds(RectF r) {
		int color = shadowColor;
		// A fully transparent shadow adds no area, so the same rectangle object is returned rather
		// than a copy.
		if(Color.alpha(color) == 0) {
			return r;
		}
		RectF rc = new RectF(r);
		rc.left = rc.left - blurRadius;
		rc.top = rc.top - blurRadius;
		rc.bottom = rc.bottom + blurRadius;
		rc.right = rc.right + blurRadius;
		return rc;
	}
}
