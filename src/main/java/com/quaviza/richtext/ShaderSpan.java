/*
 * Paints a run with a gradient shader sized to a width-by-height frame. When there is no source,
 * or either size is zero, it clears the paint's shader instead.
 */
package com.quaviza.richtext;

import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateLayout;

import com.quaviza.render.GradientFill;
import com.quaviza.render.Painter;

class ShaderSpan extends CharacterStyle implements UpdateLayout {

	private Painter shaderSource;
	private int height;
	private int width;
	
	public ShaderSpan(Painter shader, int width, int height) {
		this.shaderSource = shader;		
		this.height = height;
		this.width = width;
	}	
	
	/**
	 * Paragraph.layoutText calls this with the full layout height, replacing the one-line height
	 * given at construction.
	 */
	public final void setHeight(int height) {
		this.height = height;		
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
				
		if (shaderSource != null && height > 0 && width > 0) {			
			RectF frame = new RectF(0f, 0f, (float) width, (float) height);			
			Shader shader = ((GradientFill) shaderSource).createShader (frame);
			textPaint.setShader (shader);
		} else {
			textPaint.setShader(null);
		}
		
	}
	
}
