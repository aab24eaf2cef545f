/*
 * Fades the border of a bitmap to transparent. The margin is twice the integer part of radius.
 * Each pixel outside the inner rectangle has its alpha multiplied by its distance to the nearest
 * bitmap edge over the margin, and corner pixels use the product of both ratios. A new ARGB_8888
 * bitmap is returned.
 */
package com.quaviza.effect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public final class SoftEdgeEffect {
	private float radius;

	public SoftEdgeEffect(float r) {
		this.radius = r;
	}

	public final Bitmap apply(Bitmap src) {
		if(src == null) {
			return null;
		}
		int width = src.getWidth();
		int height = src.getHeight();
		Rect bounds = new Rect();
		bounds.left = ((int)this.radius) << 1;
		bounds.top = ((int)this.radius) << 1;
		bounds.right = width - bounds.left;
		bounds.bottom = height - bounds.top;
		// 边缘区域的 alpha 按到位图边界的距离缩放，边界处为 0
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for(int i = 0; i < height; i++) {
			for(int j = 0; j < width; j++) {
				if(i < bounds.top || i > bounds.bottom || j < bounds.left || j > bounds.right) {
					int c = pixels[i * width + j];
					int alpha = Color.alpha(c);
					boolean inColumn = j > bounds.left && j < bounds.right;
					boolean inRow = i > bounds.top && i < bounds.bottom;
					double value;
					if(inColumn || inRow) {
						if(inColumn) {
							// top & bottom edge
							value = Math.ceil((float)(i > bounds.top ? (height - 1 - i) : i) / bounds.top * alpha);
						} else {
							// left & right edge
							value = Math.ceil((float)(j > bounds.left ? (width - 1 - j) : j) / bounds.left * alpha);
						}
					} else {
						// corners
						value = Math.ceil((float)(i > bounds.top ? (height - 1 - i) : i) / bounds.top
								* ((float)(j > bounds.left ? (width - 1 - j) : j) / bounds.left) * alpha);
					}
					alpha = Math.min(0xff, Math.max(0, (int)value));
					c = ((0xffffff & c) | (alpha << 24));
					pixels[i * width + j] = c;
				}
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
