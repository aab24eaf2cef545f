package com.tencent.smtt.image.tiff;

import android.graphics.Bitmap;

import com.quaviza.image.decode.DataPoint;
import com.quaviza.image.decode.TiffImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the host app's native TIFF decoder, which the host ships and the plug-in loads by
 * name (image2/TiffBitmapLoader). Only the static members that TiffBitmapLoader invokes are
 * declared; they decode with the plug-in's own image.decode.TiffImage. A handle is the key of an
 * opened image, 0 when the file could not be decoded.
 */
public final class TiffDecoder {

	private static final Map<Long, TiffImage> IMAGES = new HashMap<Long, TiffImage>();
	private static long lastHandle = 0;

	private TiffDecoder() {
	}

	public static boolean loadLibraryIfNeed() {
		return true;
	}

	public static synchronized long nativeTiffOpen(String path) {
		try {
			TiffImage image = DataPoint.open(path.replace("file://", ""), false);
			if (image.getPixels() == null) {
				return 0;
			}
			IMAGES.put(++lastHandle, image);
			return lastHandle;
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}

	public static long nativeTiffOpenStream(byte[] data) {
		try {
			File file = File.createTempFile("tiff", ".tif");
			try {
				try (OutputStream out = new FileOutputStream(file)) {
					out.write(data);
				}
				return nativeTiffOpen(file.getPath());
			} finally {
				file.delete();
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static synchronized int nativeTiffGetWidth(long handle) {
		TiffImage image = IMAGES.get(handle);
		return image == null ? 0 : image.getWidth();
	}

	public static synchronized int nativeTiffGetHeight(long handle) {
		TiffImage image = IMAGES.get(handle);
		return image == null ? 0 : image.getHeight();
	}

	/**
	 * Copies the region left, top, right, bottom of the image into the bitmap, taking every
	 * reduction-th pixel when reduction is above 1. Gives 0, or -1 for an unknown handle.
	 */
	public static synchronized int nativeTiffGetBytes(long handle, Bitmap bitmap, int reduction, int left, int top,
			int right, int bottom) {
		TiffImage image = IMAGES.get(handle);
		if (image == null) {
			return -1;
		}
		int step = Math.max(reduction, 1);
		int width = image.getWidth();
		int[] pixels = image.getPixels();
		int outWidth = Math.min(bitmap.getWidth(), (right - left + step - 1) / step);
		int outHeight = Math.min(bitmap.getHeight(), (bottom - top + step - 1) / step);
		int[] row = new int[outWidth];
		for (int y = 0; y < outHeight; y++) {
			for (int x = 0; x < outWidth; x++) {
				row[x] = pixels[(top + y * step) * width + left + x * step];
			}
			bitmap.setPixels(row, 0, outWidth, 0, y, outWidth, 1);
		}
		return 0;
	}

	public static synchronized void nativeTiffClose(long handle) {
		IMAGES.remove(handle);
	}
}
