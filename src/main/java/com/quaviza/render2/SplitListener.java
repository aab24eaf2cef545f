/*
 * Callbacks from SheetDataSplitter.splitXml: the sheet-data start offset, row offsets, the end
 * offsets with trailing bytes, then done or failed.
 */
package com.quaviza.render2;

import com.quaviza.error.DocumentException;

import java.io.IOException;

public abstract interface SplitListener
{
    public abstract void onSplitData(int paramInt1, int paramInt2, byte[] paramArrayOfByte)
            throws IOException;

    public abstract void onSheetDataStart(int paramInt)
            throws IOException;

    public abstract void onRowStart(int paramInt)
            throws DocumentException;

    public abstract void onDone();

    public abstract void onFailed();
}
