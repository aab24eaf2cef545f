/*
 * Decodes JPEG bytes unchanged through BitmapPicture; its type code is 5.
 */
package org.apache.poi.xls.hslf.a;

/**
 * JPEG picture.
 */
public final class JpegPicture extends BitmapPicture {
    @Override
    public int getType() {
        return 5;
    }
}
