package com.quaviza.biff.reader;

import com.quaviza.sheet.SheetViewController;

import java.util.ArrayList;

/**
 * The BOUNDSHEET entries of a workbook, looked up by the BOF offset of a substream.
 */
public final class SheetTable {
    private SheetViewController controller = null;
    private ArrayList entries = new ArrayList();

    public final void setController(SheetViewController controller) {
        this.controller = controller;
    }

    public final void clear() {
        this.entries.clear();
    }

    public final void add(SheetEntry entry) {
        this.entries.add(entry);
    }

    public final SheetEntry findByOffset(long offset) {
        for (int i = 0; i < this.entries.size(); i++) {
            SheetEntry entry = (SheetEntry) this.entries.get(i);
            if (entry.offset == offset) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The entry whose offset lies closest to the given one, or null when the table is empty.
     */
    public final SheetEntry findNearest(long offset) {
        SheetEntry nearest = null;
        for (int i = 0; i < this.entries.size(); i++) {
            SheetEntry entry = (SheetEntry) this.entries.get(i);
            if (nearest == null || Math.abs(entry.offset - offset) < Math.abs(nearest.offset - offset)) {
                nearest = entry;
            }
        }
        return nearest;
    }
}
