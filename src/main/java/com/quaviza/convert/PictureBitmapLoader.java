/*
 * Produces the bitmap for a picture. A live bitmap from the controller's cache is used as is.
 * Otherwise WMF and EMF go through ImageDecoder at a width sized for the crop, and TIFF goes
 * through TiffBitmapLoader. Anything still null gets a two-pass BitmapFactory decode, which is
 * sampled down and then cached. The result is cropped by the inherited crop margins and then
 * recoloured. The cached flag tracks whether the current bitmap is shared with the cache. That
 * decides whether it is copied before recolouring and whether the crop may recycle it.
 */
package com.quaviza.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.image.ImageDecoder;
import com.quaviza.image2.TiffBitmapLoader;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.render.ImagePainter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PictureBitmapLoader extends ImagePainter
{
	/** duotone: the picture recoloured between two colours; colorChange: one colour swapped */
	public boolean duotone = false;
	public int duotoneColor1 = 0;
	public int duotoneColor2 = 0;
	public boolean colorChange = false;
	public int colorChangeFrom = 0;
	public int colorChangeTo = 0;

	/**
	 * The same controller handed to the superclass; it supplies the cache lookup, the sheet
	 * streams and the cache store.
	 */
	private SheetViewController imageSource = null;

	public PictureBitmapLoader(SheetViewController controller)
	{
		super(controller);
		this.imageSource = controller;
	}

	@Override
	protected final Bitmap loadBitmap(String path, RectF rect, FilterCanvas canvas)
			throws IOException
	{
		Bitmap bitmap = null;
		// A null or empty path gives null without touching the controller.
		if (TextUtils.isEmpty(path))
		{
			return bitmap;
		}
		// A recycled bitmap can no longer be drawn, so it is dropped and the picture is decoded
		// again.
		if (((bitmap = this.imageSource.loadApk(path)) != null) && (bitmap.isRecycled()))
		{
			bitmap = null;
		}
		// A cached bitmap is shared by every picture of the same media: it skips decoding but is
		// still cropped below, and the crop never recycles it.
		boolean cached = bitmap != null;
		if (bitmap != null)
		{
			String className = getClass().getSimpleName();
			StringBuilder message = new StringBuilder("getImageFromFile found cache bitmap: ")
					.append(path);
		}
		float scaleX = canvas.scaleX;
		float scaleY = canvas.scaleY;
		InputStream stream;
		int dotIndex = path.lastIndexOf(".");
		// The format-specific decoders are skipped when the cache supplied a bitmap; a path with
		// no dot goes straight to the generic decode.
		if (!cached && dotIndex >= 0)
		{
			String extension = path.substring(dotIndex + 1, path.length());
			if (extension.equalsIgnoreCase("wmf"))
			{
				// The target width is divided by the fraction left after the side crops, so the
				// part kept matches the on-screen width. Example: rect width 100 at scale 2 with
				// 0.1 cropped on each side gives 0.8 and a target of 250, of which 200 remains.
				float visibleFraction = this.cropMargins != null
						? 1.0F - this.cropMargins.right - this.cropMargins.left
						: 1.0F;
				int targetWidth = Math.round(rect.width() * scaleX / visibleFraction);
				stream = this.imageSource.openSheetStream(path);
				try
				{
					bitmap = new ImageDecoder(this.context, stream, ImageDecoder.instanceCount, targetWidth, 0)
							.getBitmap();
				}
				finally
				{
					stream.close();
				}
			}
			else if (extension.equalsIgnoreCase("emf"))
			{
				float visibleFraction = this.cropMargins != null
						? 1.0F - this.cropMargins.right - this.cropMargins.left
						: 1.0F;
				int targetWidth = Math.round(rect.width() * scaleX / visibleFraction);
				stream = this.imageSource.openSheetStream(path);
				try
				{
					bitmap = new ImageDecoder(this.context, stream, ImageDecoder.version, targetWidth, 0).getBitmap();
				}
				finally
				{
					stream.close();
				}
			}
			else if (((extension.equalsIgnoreCase("tif")) || (extension.equalsIgnoreCase("tiff")))
					&& (canvas != null))
			{
				stream = this.imageSource.openSheetStream(path);
				try
				{
					// The whole stream is read into one buffer sized by available(). On an
					// IOException the trace is printed and bitmap stays null, so the generic
					// decode below is tried.
					int length = stream.available();
					byte[] bytes = new byte[length];
					new java.io.DataInputStream(stream).readFully(bytes, 0, length);
					bitmap = TiffBitmapLoader.decodeBytes(this.context.getApplicationContext(), bytes);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (stream != null)
					{
						stream.close();
					}
				}
			}
		}
		if (bitmap == null)
		{
			stream = new BufferedInputStream(this.imageSource.openSheetStream(path));
			// The mark lets reset rewind to the start after the bounds-only pass.
			stream.mark(stream.available());
			try
			{
				// First pass reads only the size, so a sample size can be chosen before decoding
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(stream, null, options);
				options.inJustDecodeBounds = false;
				int reqWidth = (int) (rect.width() * scaleX);
				int reqHeight = (int) (rect.height() * scaleY);
				// Sampling applies only when both target sizes are positive and the image is
				// larger than both; otherwise the full size is decoded.
				if ((reqWidth > 0) && (reqHeight > 0) && (options.outHeight > reqHeight) && (options.outWidth > reqWidth))
				{
					options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
				}
				stream.reset();
				bitmap = BitmapFactory.decodeStream(stream, null, options);
				// The fresh bitmap goes into the controller's cache, so from here on it is shared
				// and must not be recycled or recoloured in place.
				this.imageSource.cacheBitmap(path, bitmap);
				cached = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				stream.close();
			}
		}
		// Recolouring recycles its input, so a shared cached bitmap is copied first.
		if (cached && bitmap != null && (this.colorChange || this.duotone))
		{
			// The copy is mutable ARGB_8888 and no longer shared, so the crop below may recycle
			// it.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			cached = false;
		}
		if ((this.cropMargins != null) && (bitmap != null) && (bitmap.getWidth() > 0)
				&& (bitmap.getHeight() > 0))
		{
			// Crop margins are fractions of the image size
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int cropLeft = (int) (this.cropMargins.left * width);
			int cropTop = (int) (this.cropMargins.top * height);
			int cropWidth = (int) (width * (1.0F - this.cropMargins.right - this.cropMargins.left));
			int cropHeight = (int) (height * (1.0F - this.cropMargins.bottom - this.cropMargins.top));
			Bitmap cropped;
			// Margins between 0 and 1 take a subset: width 200 with left 0.1 and right 0.2 gives
			// cropLeft 20 and cropWidth 140. A negative margin fails this test, so the image is
			// drawn into a larger transparent bitmap. With left -0.1 it is drawn at x 20 in a
			// width of 220.
			if ((width >= cropLeft + cropWidth) && (height >= cropTop + cropHeight) && (cropLeft >= 0) && (cropTop >= 0))
			{
				cropped = Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropWidth, cropHeight);
			}
			else
			{
				cropped = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
				cropped.eraseColor(0);
				Canvas cropCanvas = new Canvas(cropped);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				cropCanvas.drawBitmap(bitmap, -cropLeft, -cropTop, paint);
			}
			// createBitmap may hand back the source itself, so the source is recycled only when a
			// new bitmap was made and the source is not the cached one.
			if (bitmap != cropped && !cached)
			{
				bitmap.recycle();
			}
			return recolor(cropped);
		}
		return recolor(bitmap);
	}

	// applies clrChange, then duotone; both recycle the bitmap they replace
	private Bitmap recolor(Bitmap bitmap)
	{
		if (bitmap != null && this.colorChange)
		{
			bitmap = replaceColor(bitmap, this.colorChangeFrom, this.colorChangeTo);
		}
		if (bitmap != null && this.duotone)
		{
			bitmap = duotone(bitmap, this.duotoneColor1, this.duotoneColor2);
		}
		return bitmap;
	}

	@Override
	public final Bitmap decodeSource(RectF rect, FilterCanvas canvas)
	{
		Bitmap bitmap = null;
		try
		{
			// Loads on one instance run one at a time; an IOException is printed and gives null.
			synchronized (this)
			{
				bitmap = loadBitmap(this.path, rect, canvas);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
}
