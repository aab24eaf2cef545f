package com.quaviza.excel.biff;

/**
 * One BOUNDSHEET entry: the sheet name, its visibility and the stream offset of its BOF.
 */
public final class SheetInfo {
    public String name;
    public String visibility;
    public long streamPosition;
}
