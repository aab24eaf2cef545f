/*
 * Draws an upside-down copy of an item below it. The image comes from the input's bitmap or, when
 * that is null, from the input's painter. It is scaled, flipped, cropped and drawn, then faded
 * with a black alpha gradient.
 */
package com.quaviza.effect;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.render.Painter;

import java.util.List;

/**
 * 倒影效果：翻转源图像并叠加由 startOpacity 到 endAlpha 的透明渐变
 */
public final class ReflectionEffect {
	private float startOffset;
	private float endAlpha;
	private float stopStart;
	private float scaleX = 1.0f;
	/**
	 * scaleY is applied negated, and that sign is what turns the image upside down.
	 */
	private float scaleY = 1.0f;
	private float stopEnd;
	/**
	 * Grows the fade-mask rectangle by this amount on every side.
	 */
	private float padding;
	private float gapDistance;
	private float reflectOffset;
	private float startOpacity = 1.0f;
	/**
	 * cropOffset and cropSize pick the source rows. The slice starts at height × (1 − cropOffset)
	 * and is height × (cropOffset − cropSize) tall, so the defaults 1 and 0 keep the whole image.
	 */
	private float cropOffset = 1.0f;
	private float cropSize;
	private String name;
	private boolean enabled;

	public ReflectionEffect() {
	}

	public final void setPadding(float pad) {
		this.padding = pad;
	}

	public final void setName(String s) {
		this.name = s;
	}

	public final void setStartOffset(float s) {
		this.startOffset = s;
	}

	public final void setGapDistance(float s) {
		this.gapDistance = s;
	}

	public final void setEndAlpha(float s) {
		this.endAlpha = s;
	}

	public final void setCropOffset(float s) {
		this.cropOffset = s;
	}

	public final void setStopStart(float s) {
		this.stopStart = s;
	}

	public final void setStopEnd(float s) {
		this.stopEnd = s;
	}

	public final void setReflectOffset(float s) {
		this.reflectOffset = s;
	}

	public final void setEnabled(boolean s) {
		this.enabled = s;
	}

	public final void setStartOpacity(float s) {
		this.startOpacity = s;
	}

	public final void setCropSize(float s) {
		cropSize = s;
	}

	public final void setScaleX(float s) {
		scaleX = s;
	}

	public final void setScaleY(float s) {
		scaleY = s;
	}

	/** reflection Effect */
	public final void drawReflection(FilterCanvas cv, RenderInput input) {
		cv.save();
		try {
			RectF bounds = input.getBounds();
			RectF dest = input.getDest();
			Bitmap point = input.getBitmap();
			float alpha = input.getAlpha();
			Painter f = input.getSource();
			// 移动至 item 下边沿 + gap
			cv.translate(0, bounds.height() + gapDistance);
			if(point != null) {
				Matrix m = new Matrix();
				if(dest != null) {
					// The bitmap is first mapped to the destination size, and postScale then flips
					// the scaled result. With a null dest the bitmap keeps its pixel size.
					m.setScale(dest.width() / point.getWidth(), dest.height() / point.getHeight());
				}
				m.postScale(scaleX, -scaleY);
				// Example: height 200, cropOffset 0.5 and cropSize 0.1 take rows 100 to 179 (80
				// rows). createBitmap applies the matrix and returns the flipped slice anchored at
				// 0,0.
				Bitmap copyImage = Bitmap.createBitmap(point, 0, (int)(point.getHeight() * (1 - cropOffset)), point.getWidth(), (int)(point.getHeight() * (cropOffset - cropSize)), m, false);
				Paint paint = new Paint();
				cv.drawBitmap(copyImage, 0, 0, paint);
				// The mask runs from black at alpha startOpacity×alpha×255 at the top to
				// endAlpha×alpha×255 at the bottom. For example, 1 and 0 with alpha 1 fade from
				// 255 to 0.
				int alpha1 = Math.round(startOpacity * alpha * 255);
				int color1 = alpha1 << 24 | (0x000000);
				alpha1 = Math.round(endAlpha * alpha * 255);
				int color2 = alpha1 << 24 | (0x000000);
				Shader s = new LinearGradient(0, 0, 0, copyImage.getHeight(), color1, color2, Shader.TileMode.CLAMP);
				paint.setShader(s);
				// DST_IN keeps what is already drawn under the rectangle, scaled by the gradient's
				// alpha, and that produces the fade. CLAMP holds the end colors across the
				// padding.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				cv.drawRect(-padding, -padding, copyImage.getWidth() + padding, copyImage.getHeight() + padding, paint);
			} else if(f != null) {
				RectF dt = input.getDest();
				float ahp = input.getAlpha();
				List t = input.getChildren();
				// This runs only when no bitmap was supplied, and the rendered image then goes
				// through the same steps as the bitmap branch.
				Bitmap image = f.render(cv, dt, t);
				if(image != null) {
					Matrix m = new Matrix();
					if(dt != null) {
						m.setScale(dt.width() / image.getWidth(), dt.height() / image.getHeight());
					}
					m.postScale(scaleX, -scaleY);
					Bitmap copyImage = Bitmap.createBitmap(image, 0, (int)(image.getHeight() * (1 - cropOffset)), image.getWidth(), (int)(image.getHeight() * (cropOffset - cropSize)), m, false);
					Paint paint = new Paint();
					cv.drawBitmap(copyImage, 0, 0, paint);
					int alpha1 = Math.round(startOpacity * ahp * 255);
					int color1 = alpha1 << 24 | (0x000000);
					alpha1 = Math.round(endAlpha * ahp * 255);
					int color2 = alpha1 << 24 | (0x000000);
					Shader s = new LinearGradient(0, 0, 0, copyImage.getHeight(), color1, color2, Shader.TileMode.CLAMP);
					paint.setShader(s);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
					cv.drawRect(-padding, -padding, copyImage.getWidth() + padding, copyImage.getHeight() + padding, paint);
				}
			}
		} catch(Throwable t) {}
		cv.restore();
	}
}
