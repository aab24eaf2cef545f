package org.apache.poi.xls.hslf.a;

/**
 * Macintosh PICT picture. Android has no decoder for it, so it gives no bitmap.
 */
public final class PictPicture extends org.apache.poi.xls.hslf.c.PictureData {
    @Override
    public int getType() {
        return 4;
    }
}
