/*
 * Decodes TIFF data at full size through TiffBitmapLoader, using the application context; the
 * requested width and height are ignored.
 */
package org.apache.poi.xls.hslf.a;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.quaviza.error.DocumentContext;
import com.quaviza.image2.TiffBitmapLoader;

/**
 * TIFF picture, decoded at full size.
 */
public final class TiffPicture extends org.apache.poi.xls.hslf.c.PictureData {
    private final DocumentContext context;

    public TiffPicture(DocumentContext context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return 17;
    }

    @Override
    public Bitmap getBitmap(float targetWidth, float targetHeight) {
        // The context must be non-null here; PictureData.create never builds this class without
        // one.
        return TiffBitmapLoader.decodeBytes(context.getApplicationContext(), getData());
    }

    @Override
    public Bitmap getBitmap(RectF rect) {
        return getBitmap(rect.width(), rect.height());
    }
}
