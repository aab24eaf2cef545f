package org.apache.poi.xls.hslf.a;

/**
 * PNG picture.
 */
public final class h extends a {
    @Override
    public int getType() {
        return 6;
    }
}
