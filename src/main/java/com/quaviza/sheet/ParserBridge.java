package com.quaviza.sheet;

/**
 * Hands parser callbacks back to the owning SheetReader; its only state is that reference.
 */
final class ParserBridge implements org.apache.poi.ss.formula.IStabilityClassifier {
    private SheetReader parser;

    ParserBridge(SheetReader parser) {
        super();
        this.parser = parser;
    }

    /**
     * Cells can be edited, so no cell is taken as final.
     */
    @Override
    public boolean isCellFinal(int sheetIndex, int rowIndex, int columnIndex) {
        return false;
    }
}
