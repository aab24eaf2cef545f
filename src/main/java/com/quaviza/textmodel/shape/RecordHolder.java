/*
 * Holds the DrawingGroup that parseRecord builds from bytes at an offset; a failed parse is
 * printed and leaves record unchanged, and SlideShapes hands record out.
 */
package com.quaviza.textmodel.shape;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xls.hslf.record.DrawingGroup;

public final class RecordHolder
{
    private byte[] data = null;
    DrawingGroup record;
    private List pending = new ArrayList();


    public final void parseRecord(byte[] bytes, int offset) {
        try {
            record = new DrawingGroup(bytes, offset);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            e.getMessage();
        }
    }
}
