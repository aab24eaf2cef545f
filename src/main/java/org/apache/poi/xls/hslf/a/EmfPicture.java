/*
 * Turns EMF data into a bitmap through ImageDecoder, passing the document context, the raw bytes,
 * the target width clamped at zero and 0 as the last argument; the height is ignored.
 */
package org.apache.poi.xls.hslf.a;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.quaviza.error.DocumentContext;
import com.quaviza.image.ImageDecoder;

import java.io.ByteArrayInputStream;

/**
 * Enhanced metafile (EMF) picture, played back at the requested width.
 */
public final class EmfPicture extends org.apache.poi.xls.hslf.c.PictureData {
    private final DocumentContext context;

    public EmfPicture(DocumentContext context) {
        this.context = context;
    }

    @Override
    public int getType() {
        // PictureData.create builds this class for type 2 and refuses when the context is null.
        return 2;
    }

    @Override
    public Bitmap getBitmap(float targetWidth, float targetHeight) {
        // Each call decodes afresh from the stored bytes; nothing is cached.
        return new ImageDecoder(context, new ByteArrayInputStream(getData()), ImageDecoder.version, Math.max(0, (int) targetWidth), 0).getBitmap();
    }

    @Override
    public Bitmap getBitmap(RectF rect) {
        return getBitmap(rect.width(), rect.height());
    }
}
