package org.apache.poi.xls.hslf.a;

/**
 * JPEG picture.
 */
public final class e extends a {
    @Override
    public int getType() {
        return 5;
    }
}
