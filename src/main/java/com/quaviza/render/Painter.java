/*
 * Base for objects that paint into a rectangle or path; every drawing hook is empty here, so
 * subclasses override the ones they support. render() dispatches to the list hook or the bitmap
 * hook. The pixel helpers copy a bitmap into an int array, recycle the source and return a new
 * ARGB_8888 bitmap, so callers must not reuse the bitmap they pass in. createColorFilter turns a
 * brightness mode into a color-matrix filter.
 */
package com.quaviza.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.effect.RenderInput;
import com.quaviza.effect.ShapeEffects;
import com.quaviza.graphics.FilterCanvas;

import java.util.List;

public class Painter {
   protected ShapeEffects effects;
   public boolean delegateHit = false;
   /**
    * Volatile, so a write from one thread is visible to others without locking.
    */
   public volatile boolean closed = false;

   /**
    * This and the next two hooks return null in the base class.
    */
   protected RenderInput createInput(FilterCanvas canvas, RectF bounds, List effects) {
      return null;
   }

   protected Bitmap renderBitmap(FilterCanvas canvas, RectF bounds) {
      return null;
   }

   protected Bitmap renderList(FilterCanvas canvas, RectF bounds, List effects) {
      return null;
   }

   // replaces every pixel within a per-channel tolerance of 10 of "before" with "after"; recycles src
   protected final Bitmap replaceColor(Bitmap src, int before, int after) {
      // Alpha is compared too. For before 0xFF808080, a pixel with red 138 (difference 10) matches
      // and one with red 139 does not.
      int w = src.getWidth();
      int h = src.getHeight();
      int[] pixels = new int[w * h];
      int _a = Color.alpha(before);
      int _r = Color.red(before);
      int _g = Color.green(before);
      int _b = Color.blue(before);
      src.getPixels(pixels, 0, w, 0, 0, w, h);

      for (int y = 0; y < h; y++) {
         for (int x = 0; x < w; x++) {
            int i = y * w + x;
            int color = pixels[i];
            int alpha = Color.alpha(color);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (Math.abs(_a - alpha) < 11
               && Math.abs(_r - red) < 11
               && Math.abs(_g - green) < 11
               && Math.abs(_b - blue) < 11) {
               pixels[i] = after;
            } else {
               pixels[i] = color;
            }
         }
      }

      // The source can be recycled here because its pixels are already in the array.
      src.recycle();
      return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
   }

   // maps each pixel's luminance onto a gradient from fromColor to toColor, keeping alpha; recycles src
   protected final Bitmap duotone(Bitmap src, int fromColor, int toColor) {
      // Entry i weights fromColor by (256-i)/256. Entry 0 is exactly fromColor, 128 is the
      // midpoint, and 255 still holds 1/256 of fromColor, so it is not exactly toColor.
      int[] colors = new int[256];
      // Only the RGB of the two colors is read; their alpha is ignored.
      int fromR = fromColor >> 16 & 0xFF;
      int fromG = fromColor >> 8 & 0xFF;
      int fromB = fromColor & 0xFF;
      int toR = toColor >> 16 & 0xFF;
      int toG = toColor >> 8 & 0xFF;
      int toB = toColor & 0xFF;

      for (int i = 0; i < 256; i++) {
         float frac = (256 - i) / 256.0F;
         float invFrac = 1.0F - frac;
         int blendR = (int)(fromR * frac + toR * invFrac);
         int blendG = (int)(fromG * frac + toG * invFrac);
         int blendB = (int)(fromB * frac + toB * invFrac);
         // Alpha is masked off so each pixel's own alpha can be ORed in below.
         colors[i] = Color.rgb(blendR, blendG, blendB) & 16777215;
      }

      int w = src.getWidth();
      int h = src.getHeight();
      // Allocated outside the try. If the pixel pass fails, the error is printed and the bitmap is
      // built from dest as it stands; untouched entries stay 0, which is fully transparent.
      int[] dest = new int[w * h];

      try {
         int[] srcPixels = new int[w * h];
         src.getPixels(srcPixels, 0, w, 0, 0, w, h);

         for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
               int i = y * w + x;
               int pix = srcPixels[i];
               int r = pix >> 16 & 0xFF;
               int g = pix >> 8 & 0xFF;
               int b = pix & 0xFF;
               // weighted luminance; the weights sum to 256
               long lum = (b * 28L + g * 151L + r * 77L) >> 8;
               // The unsigned shift keeps alpha in 0 to 255.
               int a = pix >>> 24;
               int c = colors[(int)lum];
               dest[i] = a << 24 | c;
            }
         }
      } catch (Throwable t) {
         t.printStackTrace();
      }

      src.recycle();
      return Bitmap.createBitmap(dest, w, h, Bitmap.Config.ARGB_8888);
   }

   // box blur with radii rx (horizontal) and ry (vertical); recycles src
   protected final Bitmap blur(Bitmap src, int rx, int ry) {
      int w = src.getWidth();
      int h = src.getHeight();
      int[] pixels = new int[w * h];
      src.getPixels(pixels, 0, w, 0, 0, w, h);
      src.recycle();
      // Horizontal pass first, then vertical. A negative radius counts as 0, and a radius of 0
      // skips that pass. Each pass costs about w*h*(2r+1), because every pixel sums its window
      // afresh.
      pixels = boxPass(boxPass(pixels, w, h, Math.max(rx, 0), 1, w), w, h, Math.max(ry, 0), w, h);
      return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
   }

   // unsharp mask: each channel moves away from its box-blurred value by the same amount; recycles src
   protected final Bitmap sharpen(Bitmap src, int rx, int ry) {
      int w = src.getWidth();
      int h = src.getHeight();
      int[] pixels = new int[w * h];
      src.getPixels(pixels, 0, w, 0, 0, w, h);
      src.recycle();
      // Radii of at least 1 make both passes run. Red 200 with blurred red 180 becomes 220; red
      // 250 with blurred 200 gives 300, clamped to 255. Alpha comes from the original pixel.
      int[] soft = boxPass(boxPass(pixels, w, h, Math.max(rx, 1), 1, w), w, h, Math.max(ry, 1), w, h);
      for (int i = 0; i < pixels.length; i++) {
         int p = pixels[i];
         int q = soft[i];
         int r = Math.max(0, Math.min(255, 2 * Color.red(p) - Color.red(q)));
         int g = Math.max(0, Math.min(255, 2 * Color.green(p) - Color.green(q)));
         int b = Math.max(0, Math.min(255, 2 * Color.blue(p) - Color.blue(q)));
         pixels[i] = Color.argb(Color.alpha(p), r, g, b);
      }
      return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
   }

   // one box-average pass of radius r along a line of len pixels, step apart; lines start every
   // 1 (step w) or w (step 1) pixels
   private static int[] boxPass(int[] in, int w, int h, int r, int step, int len) {
      // Returns the input array itself, not a copy.
      if (r == 0) {
         return in;
      }
      int[] out = new int[in.length];
      // Horizontal: step 1, len w, h lines starting every w pixels. Vertical: step w, len h, w
      // lines starting at each column.
      int lines = in.length / len;
      int lineStep = step == 1 ? w : 1;
      for (int l = 0; l < lines; l++) {
         int base = l * lineStep;
         for (int i = 0; i < len; i++) {
            int a = 0, rd = 0, gr = 0, bl = 0, n = 0;
            // The window is cut at line ends, and n counts only the samples taken. With r = 1, an
            // end pixel averages 2 pixels and an inner one averages 3.
            for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
               int p = in[base + k * step];
               a += Color.alpha(p);
               rd += Color.red(p);
               gr += Color.green(p);
               bl += Color.blue(p);
               n++;
            }
            out[base + i * step] = Color.argb(a / n, rd / n, gr / n, bl / n);
         }
      }
      return out;
   }

   /**
    * Registers this painter as the effects' source; null just clears them.
    */
   public final void setEffects(ShapeEffects eff) {
      this.effects = eff;
      if (eff != null) {
         this.effects.setSource(this);
      }
   }

   public final Bitmap render(FilterCanvas canvas, RectF bounds, List effects) {
      // A non-null effects list wins even when bounds is null; with neither, the result is null.
      // The base class always returns null.
      return effects != null ? this.renderList(canvas, bounds, effects) : (bounds != null ? this.renderBitmap(canvas, bounds) : null);
   }

   public ColorFilter createColorFilter(int effect, ColorMatrixColorFilter overlay) {
      // Returns null only for no mode and no overlay. Otherwise each RGB value c becomes c*darken
      // + addition, and alpha is unchanged; any other mode gives darken 1 and addition 0.
      if ((effect == ShapePath.MODE_NONE || effect == ShapePath.MODE_NORM) && overlay == null) {
         return null;
      } else {
         float darken = 1.0F;
         float addition = 0.0F;
         if (effect == ShapePath.MODE_DARKEN) {
            // Darken scales channels to 60% (200 becomes 120); darken-less scales them to 80%.
            darken = 0.6F;
         } else if (effect == ShapePath.MODE_DARKEN_LESS) {
            darken = 0.8F;
         } else if (effect == ShapePath.MODE_LIGHTEN) {
            darken = 0.6F;
            // round(0.6*170.00003) = 102, so 255 stays 255 and 0 becomes 102. Lighten-less uses
            // 0.8 and 51, which also keeps 255 at 255.
            addition = Math.round(darken * 170.00003F);
         } else if (effect == ShapePath.MODE_LIGHTEN_LESS) {
            darken = 0.8F;
            addition = Math.round((1.0F - darken) * 255.0F);
         }

         ColorMatrix cm = new ColorMatrix(
            new float[]{
               darken,
               0.0F,
               0.0F,
               0.0F,
               addition,
               0.0F,
               darken,
               0.0F,
               0.0F,
               addition,
               0.0F,
               0.0F,
               darken,
               0.0F,
               addition,
               0.0F,
               0.0F,
               0.0F,
               1.0F,
               0.0F
            }
         );
         // with an overlay, additionally halve the contrast towards mid-grey
         if (overlay != null) {
            ColorMatrix rm = new ColorMatrix(
               new float[]{
                  0.5F,
                  0.0F,
                  0.0F,
                  0.0F,
                  128.0F,
                  0.0F,
                  0.5F,
                  0.0F,
                  0.0F,
                  128.0F,
                  0.0F,
                  0.0F,
                  0.5F,
                  0.0F,
                  128.0F,
                  0.0F,
                  0.0F,
                  0.0F,
                  1.0F,
                  0.0F
               }
            );
            // postConcat applies this after cm: c becomes 0.5*c + 128, so 0 maps to 128 and 255
            // clamps to 255. Only whether overlay is null matters; its own matrix is not used.
            cm.postConcat(rm);
         }

         return new ColorMatrixColorFilter(cm);
      }
   }

   /**
    * This and the hooks below do nothing in the base class.
    */
   public Paint getPaint(RectF bounds, int filterType, ColorMatrixColorFilter overlay) {
      return null;
   }

   public void drawToCanvas(FilterCanvas canvas, RectF bounds) {
   }

   public void drawPath(FilterCanvas canvas, RectF bounds, Path path) {
   }

   public void drawPathWithFilter(FilterCanvas canvas, RectF bounds, Path path, int filterType) {
   }

   public void drawWithCallback(FilterCanvas canvas, RectF bounds, List effects) {
   }

   public void setBounds(RectF bounds) {
   }

   public void warmUp() {
   }

   /**
    * Fully opaque by default.
    */
   public int getAlpha() {
      return 255;
   }
}
