/*
 * Draws an image file named by path into a destination rectangle, with optional cropping,
 * black-and-white thresholding, blur, sharpen, grayscale, contrast and brightness, opacity and
 * tiling. Images are read by loadBitmap, which picks a decoder from the file extension,
 * downsamples large raster images and applies crop margins. When shaderSettings is set, the image
 * is scaled and tiled over the target by a BitmapShader. Otherwise it is thresholded and stretched
 * into a rectangle built from dst and the shadow insets. With effects attached, createInput builds
 * their bitmap, and drawToCanvas reuses it for drawing.
 */
package com.quaviza.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.quaviza.effect.RenderInput;
import com.quaviza.error.DocumentContext;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.image2.TiffBitmapLoader;
import com.quaviza.image.ImageDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImagePainter extends Painter {
    /**
     * Image file path; loadBitmap chooses its decoder from the extension, and a null path yields
     * no bitmap.
     */
    public String path = null;
    public byte[] data = null;
    private InputStream inputStream = null;
    /**
     * Fractional insets of dst, used by computeBounds only when at least one side is non-zero.
     */
    public Insets shadow = null;

    protected DocumentContext context;
    
    public ImagePainter(DocumentContext docCtx) {
        super();
        context = docCtx;
    }
    
    /**
     * When non-null, the image is tiled as a shader with its own scale and offset instead of being
     * stretched, and computeBounds returns dst unchanged.
     */
    public GradientSpec shaderSettings = null;
    /**
     * Fractions of the decoded image to cut from each side, e.g. left 0.1 on a 1000-pixel-wide
     * image drops 100 pixels.
     */
    public RectF cropMargins = null;
    public boolean grayscale = false;

    public boolean hasSharpen = false;
    public int sharpenX = 0;
    public int sharpenY = 0;

    /**
     * brightnessOffset and contrast are set only by setContrastAndBrightness; the defaults 0 and 1
     * make createColorFilter defer to the superclass.
     */
    private float brightnessOffset = 0.0f;
    private float contrast = 1.0f;

    /**
     * Opacity as a fraction; draws convert it to 0..255 and cap it at 255, e.g. 0.5 gives 128 and
     * 1.2 gives 255.
     */
    public float opacityoffset = 1.0f;

    public boolean hasBlur = false;
    public int blurRadiusX = 0;
    public int blurRadiusY = 0;
    /**
     * Zero or below turns thresholding off; positive values are divided by 1000 before use.
     */
    public int threshold = -1;
    public boolean flipped = false;

    private boolean disposed = false;

    protected Bitmap loadBitmap(String path2, RectF dst, FilterCanvas filter) throws IOException {
        if (path2 == null) {
            return null;
        }
        Bitmap result = null;
        boolean isTifFull = false;
        // Canvas scale factors, so requested decode sizes are dst measured in device pixels.
        float xScale = filter.scaleX;
        float yScale = filter.scaleY;
        int idx = path2.lastIndexOf(".");
        if ((idx >= 0) && (path2.substring(idx + 1, path2.length()).equalsIgnoreCase("wmf"))) {
        	   // WMF is decoded at a width that lets the uncropped picture fill dst once the crop
        	   // margins are removed, e.g. dst width 200, scale 2 and left and right margins of
        	   // 0.1 give 400 / 0.8 = 500 pixels.
        	   float fullRatio = (cropMargins == null)?1.0f:(1.0f - cropMargins.right - cropMargins.left);
               int width = Math.round(dst.width() * xScale / fullRatio);
               InputStream in = new FileInputStream(path2);
               try {
               ImageDecoder decoder = new ImageDecoder(context, in, ImageDecoder.instanceCount, width, 0);
                result = decoder.getBitmap();
               } finally {
                in.close();
               }
        } else if ((idx >= 0) && (path2.substring(idx + 1, path2.length()).equalsIgnoreCase("emf"))) {
        	   float fullRatio = (cropMargins == null)?1.0f:(1.0f - cropMargins.right - cropMargins.left);
               int width = Math.round(dst.width() * xScale / fullRatio);
               InputStream in = new FileInputStream(path2);
               try {
               // EMF uses the same sizing, but passes a different constant to ImageDecoder.
               ImageDecoder decoder = new ImageDecoder(context, in, ImageDecoder.version, width, 0);
                result = decoder.getBitmap();
               } finally {
                in.close();
               }
        } else {
            // TIFF files go to TiffBitmapLoader at the canvas scale; isTifFull records that this
            // loader has already been tried.
            if ((idx >= 0) && (path2.substring(idx + 1, path2.length()).equalsIgnoreCase("tif") || path2.substring(idx + 1, path2.length()).equalsIgnoreCase("tiff"))) {
                if (filter != null) {
                    result = TiffBitmapLoader.decodeScaled(context.getApplicationContext(), path2, xScale, yScale);
                    isTifFull = true;
                }
            }
        }
        // Any file not decoded yet, including a failed vector or TIFF decode, falls through to
        // BitmapFactory.
        if (result == null) {
           BitmapFactory.Options bitMapOptions = new BitmapFactory.Options();
           // A bounds-only pass fills outWidth and outHeight without allocating pixels, so the
           // sample size can be chosen before the real decode.
           bitMapOptions.inJustDecodeBounds = true;
           BitmapFactory.decodeFile(path2, bitMapOptions);
           bitMapOptions.inJustDecodeBounds = false;
           int reqWidth = (int) (dst.width() * xScale);
           int reqHeight = (int) (dst.height() * yScale);
           // Subsampling is considered only when both sides exceed the target, e.g. a 3000 by 500
           // image for a 600 by 600 target decodes at full size.
           if (reqWidth > 0 && reqHeight > 0 && bitMapOptions.outHeight > reqHeight && bitMapOptions.outWidth > reqWidth) {
                bitMapOptions.inSampleSize = calculateInSampleSize(bitMapOptions, reqWidth, reqHeight);
            }
           result = BitmapFactory.decodeFile(path2, bitMapOptions);
           // A file BitmapFactory cannot read gets one TIFF attempt unless that loader already
           // ran; errors from the attempt are ignored.
           if (result == null && !isTifFull) {
               try {
                   result = TiffBitmapLoader.decodeScaled(context.getApplicationContext(), path2, xScale, yScale);
               } catch (Throwable localThrowable) {
               }
           }
        }
        if ((cropMargins != null) && (result != null) && (result.getWidth() > 0) && (result.getHeight() > 0)) {
           int orgWidth = result.getWidth();
           int orgHeight = result.getHeight();
           int cropLeft = (int) (cropMargins.left * (float) orgWidth);
           int cropTop = (int) (cropMargins.top * (float) orgHeight);
           // Crop box in pixels: with width 1000, left 0.1 and right 0.2 it starts at 100 and
           // spans 700.
           int cropWidth = (int) (orgWidth * (1.0F - cropMargins.right - cropMargins.left));
           int cropHeight = (int) (orgHeight * (1.0F - cropMargins.bottom - cropMargins.top));
           // A box that reaches outside the image, from negative or oversized margins, cannot use
           // createBitmap's subset form. Instead the image is drawn offset into a transparent
           // bitmap of the box size, and uncovered areas stay clear.
           if ((orgWidth < cropLeft + cropWidth) || (orgHeight < cropTop + cropHeight) || (cropLeft < 0) || (cropTop < 0)) {
               Bitmap cropped = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
               cropped.eraseColor(0);
               Canvas c2 = new Canvas(cropped);
               Paint paint = new Paint();
               paint.setAntiAlias(true);
               paint.setFilterBitmap(true);
               c2.drawBitmap(result, (float) (-cropLeft), (float) (-cropTop), paint);
               // In both branches the source is recycled once a new bitmap replaces it, so only
               // the returned bitmap stays alive.
               if (result != cropped) {
                   result.recycle();
               }
               result = cropped;
           } else {
               Bitmap secondCrop = Bitmap.createBitmap(result, cropLeft, cropTop, cropWidth, cropHeight);
               if (result != secondCrop) {
                   result.recycle();
               }
               result = secondCrop;
           }
        }
        return result;
    }

    /**
     * Returns a power-of-two decode divisor. Images under 2000 pixels on both sides keep full
     * size. Larger ones double the factor while both half-sides divided by it still exceed their
     * targets. Example: 4000 wide by 3000 high for 500 by 400: 2000 and 1500 exceed, giving 2;
     * 1000 and 750 exceed, giving 4; 375 does not, so the result is 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int defaultSampleSize = 1;
        final int maxImageSize = 2000;
        final int minImageSize = 700;

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = defaultSampleSize;

        if (height > reqHeight || width > reqWidth) {

            if (options.outHeight < maxImageSize && options.outWidth < maxImageSize) {
                return defaultSampleSize;
            }

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        // The result falls back to 1 when either side is under 700 pixels, unless the factor is
        // already 4 or more.
        if ((options.outHeight >= minImageSize && options.outWidth >= minImageSize) || inSampleSize >= 3) {
            return inSampleSize;
        } else {
            return defaultSampleSize;
        }
    }

    /**
     * Loads the image for dst under this object's lock; an empty path yields null, and so does an
     * IOException, whose trace is printed.
     */
    public Bitmap decodeSource(RectF dst, FilterCanvas filter) {
        Bitmap result = null;
        try {
            synchronized (this) {
                if (!TextUtils.isEmpty(path)) {
                    result = loadBitmap(path, dst, filter);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final RenderInput createInput(FilterCanvas filter, RectF dst, List children) {
        RenderInput result = new RenderInput();
        // The bitmap comes from the shader path when shaderSettings is set and from the threshold
        // path otherwise; effects then soften its edges.
        Bitmap outBmp = shaderSettings != null ? renderShaderBitmap(filter, dst, null) : applyThresholdBitmap(filter, dst, null);
        result.setBitmap(effects != null ? effects.applySoftEdge(outBmp) : outBmp);
        result.setBounds(dst);
        result.setAlpha(opacityoffset);
        // The destination comes from computeBounds, so the shadow insets apply to effects too.
        result.setDest(computeBounds(dst, null));
        result.setChildren(children);
        return result;
    }

    @Override
    public final void drawWithCallback(FilterCanvas filter, RectF dst, List children) {
        try {
            if (effects != null) {
                RenderInput input = createInput(filter, dst, children);
                effects.render(filter, input);
            }
        } catch (Exception localThrowable) {
        }
    }

    @Override
    public final void drawToCanvas(FilterCanvas filter, RectF dst) {
    	// s keeps the bitmap built for the effects, so the draw below uses it instead of loading
    	// the file again.
    	Bitmap s = null;
        if( effects != null ) {
        	RenderInput res = createInput(filter, dst, null);
        	s = res.getBitmap(); 
        	effects.render(filter, res); 
        } 

        // The save and restore pair keeps the clip, and any flip from drawBitmapWithBounds, inside
        // this call; restore still runs when drawing throws an Exception, because the catch
        // swallows it.
        filter.save();
        try {
            filter.clipRect(dst);
            if (shaderSettings != null) {
                drawShaderBitmap(filter, dst, 0, s);
            } else {
                drawBitmapWithBounds(filter, dst, 0, null, s);
            }
        } catch (Exception localThrowable) {
        }
        filter.restore();
    }

    @Override
    public final void drawPath(FilterCanvas filter, RectF dst, Path clip) {
        filter.save();
        try {
            // Clips to the shape's path, then fills dst with either the tiled shader or the
            // stretched image.
            filter.clipPath(clip);
            if (shaderSettings != null) {
                drawWithFilter(filter, dst, 0);
            } else {
                drawBitmapInRect(filter, dst, 0, null);
            }
        } catch (Exception localThrowable) {
        }
        filter.restore();
    }

    @Override
    public final void drawPathWithFilter(FilterCanvas filter, RectF dst, Path clip, int alpha) {
        filter.save();
        try {
            filter.clipPath(clip);
            if (shaderSettings != null) {
                drawWithFilter(filter, dst, alpha);
            } else {
                drawBitmapInRect(filter, dst, alpha, null);
            }
        } catch (Exception localThrowable) {
        }
        filter.restore();
    }

    /**
     * Loads, blurs and sharpens the image, then resizes it by the shader scale factors, e.g. 400
     * by 300 at 0.5 becomes 200 by 150. An exception or out-of-memory error returns the bitmap
     * reached so far.
     */
    private Bitmap renderShaderBitmap(FilterCanvas filter, RectF dst, Bitmap defaultResult) {
        if (shaderSettings == null) {
            return null;
        }
        Bitmap result = defaultResult;
        try {
            synchronized (this) {
                // With an empty path, defaultResult is processed instead.
                if (!TextUtils.isEmpty(path)) {
                    result = loadBitmap(path, dst, filter);
                }
            }
            if (result == null) {
                return null;
            }
            if (hasBlur) {
                result = blur(result, blurRadiusX, blurRadiusY);
            }
            if (hasSharpen) {
                result = sharpen(result, sharpenX, sharpenY);
            }
            if (result == null) {
                return null;
            }
            // Factors of exactly 1.0 skip the resize.
            if ((shaderSettings.scaleX != 1.0f) || (shaderSettings.scaleY != 1.0f)) {
                float sWidth = (float) result.getWidth();
                float sHeight = (float) result.getHeight();
                result = Bitmap.createScaledBitmap(
                        result,
                        (int) (sWidth * shaderSettings.scaleX),
                        (int) (sHeight * shaderSettings.scaleY),
                        false
                );
            }
        } catch (Exception localThrowable) {
        } catch (OutOfMemoryError localException1) {
        }
        return result;
    }

    /**
     * With a positive threshold, sets each pixel to black or white by its luminance while keeping
     * its alpha; blur and sharpen follow in either case.
     */
    private Bitmap applyThresholdBitmap(FilterCanvas filter, RectF dst, Bitmap defaultResult) {
        Bitmap result = defaultResult;
        try {
            synchronized (this) {
                result = loadBitmap(path, dst, filter);
            }

            if (result == null) {
                return result;
            } else if (threshold <= 0) {
                if (hasBlur) {
                    result = blur(result, blurRadiusX, blurRadiusY);
                }
                if (hasSharpen) {
                    result = sharpen(result, sharpenX, sharpenY);
                }
                return result == null ? result : result;
            } else {
                int threshVal = threshold;
                int w = result.getWidth();
                int h = result.getHeight();
                int[] pixels = new int[w * h];
                // Integer division: a threshold of 50000 becomes 50, which the loop compares as
                // 0.50. Values under 1000 become 0, so every pixel brighter than pure black turns
                // white.
                threshVal = threshVal / 1000;
                int index;
                result.getPixels(pixels, 0, w, 0, 0, w, h);
                for (int i = 0; i < h; i++) {
                    for (int k = 0; k < w; k++) {
                        boolean flag = closed;
                        index = i * w + k;
                        int c = pixels[index];
                        int r = Color.red(c);
                        int g = Color.green(c);
                        int b = Color.blue(c);
                        // Weighted luminance of the pixel scaled to 0..1, e.g. pure green gives
                        // 0.7152.
                        double val = (((double) r * 0.2126D) + ((double) g * 0.7152D) + ((double) b * 0.0722D)) / 255D;
                        if (val > ((double) threshVal / 100D)) {
                            pixels[index] = Color.argb(Color.alpha(c), 255, 255, 255);
                        } else {
                            pixels[index] = Color.argb(Color.alpha(c), 0, 0, 0);
                        }
                    }
                }
                result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            }
            if (hasBlur) {
                result = blur(result, blurRadiusX, blurRadiusY);
            }
            if (hasSharpen) {
                result = sharpen(result, sharpenX, sharpenY);
            }
            return result == null ? result : result;
        } catch (Exception localThrowable) {
        } catch (OutOfMemoryError localException1) {
        }
        return result;
    }

    private void drawWithFilter(FilterCanvas filter, RectF dst, int alpha) {
    	drawShaderBitmap(filter, dst, alpha, null);
    }

    /**
     * Uses cached when given and renders the shader bitmap otherwise. The paint tiles it by tileX
     * and tileY, starts the tiles at the shader offset, applies opacity and any color filter, and
     * fills dst; any failure skips drawing.
     */
    private void drawShaderBitmap(FilterCanvas filter, RectF dst, int alpha, Bitmap cached) {
        if (shaderSettings == null) {
            return;
        }
        Paint paint = null;
        Bitmap sharedBmp = cached;
        try {
            if( sharedBmp == null ) {
            	sharedBmp = renderShaderBitmap(filter, dst, sharedBmp);
            }
            
            if (sharedBmp == null) {
                return;
            }
            Paint configured = new Paint();
            configured.setAntiAlias(true);
            configured.setFilterBitmap(true);
            configured.setShader(new BitmapShader(
                    sharedBmp,
                    shaderSettings.tileX,
                    shaderSettings.tileY
            ));
            configured.setAlpha(Math.min(
                    255,
                    Math.round(opacityoffset * 255.0f)
            ));
            Matrix m = new Matrix();
            m.postTranslate(shaderSettings.offsetX, shaderSettings.offsetY);
            configured.getShader().setLocalMatrix(m);
            ColorFilter filterColor = createColorFilter(alpha, null);
            if (filterColor != null) {
                configured.setColorFilter(filterColor);
            }
            paint = configured;
        } catch (Exception localThrowable) {
        } catch (OutOfMemoryError localException1) {
        }
        if (paint == null) {
            return;
        }
        filter.drawRect(dst, paint);
    }

    private void drawBitmapInRect(FilterCanvas filter, RectF dst, int alpha, RectF srcRect) {
    	drawBitmapWithBounds(filter, dst, alpha, srcRect, null);
    }

    /**
     * Stretches the whole image over the computeBounds rectangle with opacity and any color
     * filter; it loads through the threshold path when no cached bitmap is given.
     */
    private void drawBitmapWithBounds(FilterCanvas filter, RectF dst, int alpha, RectF srcRect, Bitmap cached) {
        Bitmap result = cached;
        if (result == null) {
            result = applyThresholdBitmap(filter, dst, result);
        }
        if (result == null) {
            return;
        }
        RectF dstRect = computeBounds(dst, srcRect);
        // Flips only when no source rectangle is given: translating by the height and mirroring y
        // maps y to height - y, so a rectangle at top 0 lands on itself upside down.
        if ((srcRect == null) && (flipped)) {
            filter.translate(0.0f, dstRect.height());
            filter.scale(1.0f, -1.0f);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAlpha(Math.min(
                255,
                Math.round(opacityoffset * 255.0f)
        ));
       
        ColorFilter color = createColorFilter(alpha, null);
        if (color != null) {
            paint.setColorFilter(color);
        }
        filter.drawBitmap(
        		result,
                null,
                dstRect,
                paint
        );
    }

    /**
     * A given src wins, and the shader path uses dst unchanged; otherwise dst is copied or, with
     * non-zero shadow insets, shrunk by them. The shrunk rectangle is measured from 0 using only
     * dst's size: width 200 with left and right 0.1 gives 20 to 180, whatever dst.left is.
     */
    private RectF computeBounds(RectF dst, RectF src) {
        if (src != null) {
            return src;
        }
        if (shaderSettings != null) {
            return dst;
        }
        float left = dst.left;
        float right = dst.right;
        float top = dst.top;
        float bottom = dst.bottom;
        if ((shadow != null) && ((shadow.left != 0.0f) || (shadow.right != 0.0f) || (shadow.top != 0.0f) || (shadow.bottom != 0.0f))) {
            left = shadow.left * dst.width();
            right = dst.width() * (1.0f - shadow.right);
            top = shadow.top * dst.height();
            bottom = dst.height() * (1.0f - shadow.bottom);
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * Inputs use 100000 as full scale. Positive contrast raises the factor, e.g. 50000 gives 1.28
     * / 0.645 ≈ 1.98; negative contrast lowers it, e.g. -50000 gives 0.645 / 1.28 ≈ 0.50.
     * Brightness 50000 gives an offset of 127.5. When both inputs are 0, the stored values stay as
     * they were.
     */
    public final void setContrastAndBrightness(float contrast, float bright) {
        if ((contrast != 0.0f) || (bright != 0.0f)) {
            if (contrast >= 0.0f) {
                this.contrast = ((1.28f / (1.28f - contrast / 100000.0f * 1.27f)));
            } else {
                this.contrast = ((1.28f + contrast / 100000.0f * 1.27f) / 1.28f);
            }
            brightnessOffset = (bright / 100000.0f * 255.0f);
        }
    }

    @Override
    public final int getAlpha() {
        return Math.round(opacityoffset * 255.0f);
    }

    @Override
    public final ColorFilter createColorFilter(int alpha, ColorMatrixColorFilter defaultFilter) {
        // Grayscale takes precedence over contrast and brightness: saturation 0 removes color.
        // With a defaultFilter, each channel is then halved and raised by 128, so black becomes
        // mid gray.
        if (grayscale) {
            ColorMatrix m = new ColorMatrix();
            m.setSaturation(0.0f);
            if (defaultFilter != null) {
                m.postConcat(new ColorMatrix(
                        new float[]{
                                0.5f,
                                0.0f,
                                0.0f,
                                0.0f,
                                128.0f,
                                0.0f,
                                0.5f,
                                0.0f,
                                0.0f,
                                128.0f,
                                0.0f,
                                0.0f,
                                0.5f,
                                0.0f,
                                128.0f,
                                0.0f,
                                0.0f,
                                0.0f,
                                1.0f,
                                0.0f
                        }
                ));
            }
            return new ColorMatrixColorFilter(m);
        }
        // Identity settings defer to the superclass filter.
        if ((contrast == 1.0f) && (brightnessOffset == 0.0f)) {
            return super.createColorFilter(alpha, defaultFilter);
        }
        float[] m = new float[20];
        m[0] = contrast;
        m[1] = 0.0f;
        m[2] = 0.0f;
        m[3] = 0.0f;
        // Each color row scales around 128 by contrast and adds brightness weighted by (contrast +
        // 1) / 2; with contrast 2 and no offset the term is -128, so 128 stays 128 and 192 becomes
        // 256, which is clamped. The alpha row is left unchanged.
        m[4] = ((1.0f - contrast) * 128.0f + brightnessOffset * (contrast + 1.0f) / 2.0f);
        m[5] = 0.0f;
        m[6] = contrast;
        m[7] = 0.0f;
        m[8] = 0.0f;
        m[9] = ((1.0f - contrast) * 128.0f + brightnessOffset * (contrast + 1.0f) / 2.0f);
        m[10] = 0.0f;
        m[11] = 0.0f;
        m[12] = contrast;
        m[13] = 0.0f;
        m[14] = ((1.0f - contrast) * 128.0f + brightnessOffset * (contrast + 1.0f) / 2.0f);
        m[15] = 0.0f;
        m[16] = 0.0f;
        m[17] = 0.0f;
        m[18] = 1.0f;
        m[19] = 0.0f;
        ColorMatrix color = new ColorMatrix(m);
        if (defaultFilter != null) {
            color.postConcat(new ColorMatrix(
                    new float[]{
                            0.5f, 0.0f, 0.0f, 0.0f, 128.0f,
                            0.0f, 0.5f, 0.0f, 0.0f, 128.0f,
                            0.0f, 0.0f, 0.5f, 0.0f, 128.0f,
                            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                    }
            ));
        }
        return new ColorMatrixColorFilter(color);
    }

    /**
     * Clips to dst only when no source rectangle is given; when one is given, the stretched image
     * is drawn into srcRect through computeBounds, while the shader path ignores srcRect.
     */
    public final void drawInRect(FilterCanvas filter, RectF dst, RectF srcRect) {
        filter.save();
        try {
            if (srcRect == null) {
                filter.clipRect(dst);
            }
            if (shaderSettings != null) {
                drawWithFilter(filter, dst, 0);
            } else {
                drawBitmapInRect(filter, dst, 0, srcRect);
            }
        } catch (Exception localThrowable) {
        }
        filter.restore();
    }
}
