package org.apache.poi.xls.hslf.model;

/**
 * A sheet with a background shape.
 */
public abstract class p extends n {
    public abstract AutoShape a_5();
}
