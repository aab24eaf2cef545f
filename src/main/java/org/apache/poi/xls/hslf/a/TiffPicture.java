package org.apache.poi.xls.hslf.a;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.quaviza.error.DocumentContext;
import com.quaviza.image2.TiffBitmapLoader;

/**
 * TIFF picture, decoded at full size.
 */
public final class TiffPicture extends org.apache.poi.xls.hslf.c.a {
    private final DocumentContext context;

    public TiffPicture(DocumentContext context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return 17;
    }

    @Override
    public Bitmap b(float targetWidth, float targetHeight) {
        return TiffBitmapLoader.decodeBytes(context.getApplicationContext(), a());
    }

    @Override
    public Bitmap b(RectF rect) {
        return b(rect.width(), rect.height());
    }
}
