/*
 * Holds an offset, a scale and an Android shader tile mode for each axis, defaulting to no offset,
 * unit scale and repeat.
 */
package com.quaviza.render;

import android.graphics.Shader;

public final class GradientSpec {
   public float offsetX = 0.0F;
   public float offsetY = 0.0F;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   public Shader.TileMode tileX = Shader.TileMode.REPEAT;
   public Shader.TileMode tileY = Shader.TileMode.REPEAT;
}
