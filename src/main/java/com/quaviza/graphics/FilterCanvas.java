/*
 * Android Canvas, created without a bitmap, that also carries x and y scale factors, the render
 * context it was built for and an optional color-matrix filter as public fields.
 */
package com.quaviza.graphics;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;

import com.quaviza.render.RenderContext;

/**
 * 携带缩放比例、渲染上下文和颜色滤镜的 Canvas
 */
public final class FilterCanvas extends Canvas {

    public float scaleX = 1f;
    public float scaleY = 1f;

    public RenderContext context = null;
    public ColorMatrixColorFilter colorFilter = null;

    public FilterCanvas(RenderContext context) {
        this.context = context;
    }
}
