/*
 * Reads a formula whose rendered text is a comma-separated list of cells or ranges, and turns each
 * item into a CellRangePair. readFrom reads the token byte count and lets the inherited tokenList
 * read the tokens. It then renders them with toText and splits the text on commas and colons,
 * stripping any sheet prefix.
 */
package com.quaviza.formula.ptg;

import java.util.Vector;

public final class CellRangeListRecord extends FormulaRecord {
    private Vector rangePairs = new Vector();

    public CellRangeListRecord() {
        super(new CellAddress());
    }

    @Override // com.quaviza.formula.ptg.FormulaRecord
    public final void readFrom(com.quaviza.h.cache.Record b) {
        try {
            // A length of 0 still calls readTokens but skips all parsing, leaving rangePairs
            // empty.
            int readWord = b.readWord();
            this.tokenList.readTokens(b, readWord);
            if (readWord > 0) {
                String textExpr = toText(false);
                if (textExpr != null && !textExpr.isEmpty()) {
                    // Text such as A1:B2,C3 splits into the items A1:B2 and C3, each handled
                    // independently below.
                    String[] items = textExpr.split(",");
                    if (!(items == null || items.length <= 0)) {
                        for (String item : items) {
                            Vector cellRefParts = new Vector();
                            String[] parts2 = item.split(":");
                            if (parts2 != null && parts2.length > 0) {
                                String sheetName = "";
                                for (String part : parts2) {
                                    // Everything up to and including the first character 33 ('!')
                                    // is removed from each part, so only the cell text is parsed.
                                    int indexOf = part.indexOf(33);
                                    cellRefParts.add(part.substring(indexOf + 1));
                                    if (sheetName.length() <= 0 && indexOf >= 0) {
                                        sheetName = part.substring(0, indexOf);
                                    }
                                }
                            }
                            // The first part is the start cell, and a second part makes a two-cell
                            // range; otherwise the pair is built from the start cell and
                            // FillPatternType.AREA_RELATIVE. Parts after the second are ignored.
                            CellAddress startPoint = new CellAddress((String) cellRefParts.get(0));
                            if (cellRefParts.size() > 1) {
                                CellAddress endPoint = new CellAddress((String) cellRefParts.get(1));
                                this.rangePairs.add(new CellRangePair(startPoint, endPoint));
                            } else {
                                this.rangePairs.add(new CellRangePair(startPoint, FillPatternType.AREA_RELATIVE));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during reading or parsing is printed and swallowed, so rangePairs
            // keeps only the items added before the failure.
            e.printStackTrace();
        }
    }
}
