package com.quaviza.formula.ptg;

public final class FileTime {
    long rangeStart;
    long rangeEnd;
    private HyperlinkObject owner;

    public FileTime(HyperlinkObject owner) {
        this.owner = owner;
    }
}
