package org.apache.poi.xls.hslf.a;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;

/**
 * A picture that BitmapFactory decodes, sampled down towards the requested size.
 */
abstract class BitmapPicture extends org.apache.poi.xls.hslf.c.PictureData {
    /**
     * The bytes handed to the decoder.
     */
    protected byte[] getFileData() {
        return getData();
    }

    @Override
    public Bitmap getBitmap(float targetWidth, float targetHeight) {
        return org.apache.poi.b.a.a.PlotAreaModel.decodeBitmap(new ByteArrayInputStream(getFileData()), (int) targetWidth, (int) targetHeight);
    }

    @Override
    public Bitmap getBitmap(RectF rect) {
        return getBitmap(rect.width(), rect.height());
    }
}
