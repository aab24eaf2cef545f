/*
 * Turns WMF data into a bitmap through ImageDecoder with the document context, the raw bytes and
 * the target width; the height is ignored.
 */
package org.apache.poi.xls.hslf.a;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.quaviza.error.DocumentContext;
import com.quaviza.image.ImageDecoder;

import java.io.ByteArrayInputStream;

/**
 * Windows metafile (WMF) picture, played back at the requested width.
 */
public final class WmfPicture extends org.apache.poi.xls.hslf.c.PictureData {
    private final DocumentContext context;

    public WmfPicture(DocumentContext context) {
        this.context = context;
    }

    @Override
    public int getType() {
        // PictureData.create builds this class for type 3 and refuses when the context is null.
        return 3;
    }

    @Override
    public Bitmap getBitmap(float targetWidth, float targetHeight) {
        // The cast truncates and max clamps, so a width of 120.8 becomes 120 and -5.0 becomes 0.
        return new ImageDecoder(context, new ByteArrayInputStream(getData()), ImageDecoder.instanceCount, Math.max(0, (int) targetWidth), 0).getBitmap();
    }

    @Override
    public Bitmap getBitmap(RectF rect) {
        return getBitmap(rect.width(), rect.height());
    }
}
