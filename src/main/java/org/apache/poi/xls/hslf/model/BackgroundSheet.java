package org.apache.poi.xls.hslf.model;

/**
 * A sheet with a background shape.
 */
public abstract class BackgroundSheet extends DrawingSheet {
    public abstract AutoShape getBackground();
}
