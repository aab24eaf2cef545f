package com.quaviza.biff.reader;

/**
 * A BOUNDSHEET entry as the workbook reader looks it up: the sheet's position in the workbook,
 * its visibility ("visible", "hidden", "veryHidden"), its name and the stream offset of its BOF.
 */
public final class SheetEntry {
    public int id;
    public String state;
    public String name;
    public long offset;

    public SheetEntry(int id, String state, String name, long offset) {
        this.id = id;
        this.state = state;
        this.name = name;
        this.offset = offset;
    }
}
