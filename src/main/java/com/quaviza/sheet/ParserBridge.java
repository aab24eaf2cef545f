package com.quaviza.sheet;

/**
 * Hands parser callbacks back to the owning SheetReader; its only state is that reference.
 */
final class ParserBridge implements org.apache.poi.xls.b.a.ai {
    private SheetReader parser;

    ParserBridge(SheetReader parser) {
        super();
        this.parser = parser;
    }
}
