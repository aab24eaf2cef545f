/*
 * Decodes PNG bytes unchanged through BitmapPicture; its type code is 6.
 */
package org.apache.poi.xls.hslf.a;

/**
 * PNG picture.
 */
public final class PngPicture extends BitmapPicture {
    @Override
    public int getType() {
        return 6;
    }
}
