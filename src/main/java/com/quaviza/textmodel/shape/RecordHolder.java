package com.quaviza.textmodel.shape;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xls.hslf.record.aj;

public final class RecordHolder
{
    private byte[] data = null;
    aj record;
    private List pending = new ArrayList();


    public final void parseRecord(byte[] bytes, int offset) {
        try {
            record = new aj(bytes, offset);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            e.getMessage();
        }
    }
}
