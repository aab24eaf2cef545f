/*
 * Reads one sheet entry (a stream position, a bit word and a name) and registers it with the
 * record's document as a SheetInfo. The name's string layout depends on the document version, and
 * the name is trimmed or generated before registration, so SheetInfo gets the final name.
 */
package com.quaviza.biff.chart;

import com.quaviza.excel.biff.SheetInfo;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class BoundSheetRecord extends ChartRecord {
    private long streamPosition;
    private String visibility;
    private String sheetName;
    private int sheetType;

    @Override
    public final void read(Record b) {
        this.streamPosition = b.readUnsignedInt();
        int bits = b.readWord();
        // Documents with version below 1536 store the name in the BIFF5 string layout; all others
        // use the BIFF8 layout.
        if (b.getDocument().version < 1536) {
            TextValue text = new TextValue(RecordConstants.BIFF5_STRING);
            text.readFrom(b);
            this.sheetName = text.getValue();
        } else {
            TextValue text = new TextValue(RecordConstants.BIFF8_STRING);
            text.readFrom(b);
            this.sheetName = text.getValue();
        }
        // Bits 0-1 choose visibility: 0 visible, 1 hidden, 2 veryHidden; value 3 matches no case
        // and leaves visibility unchanged, which is null on a fresh record.
        switch (CellReferences.extractBits(bits, 0, 1)) {
            case 0:
                this.visibility = "visible";
                break;
            case 2:
                this.visibility = "veryHidden";
                break;
            case 1:
                this.visibility = "hidden";
                break;
        }
        // Names are cut to 31 characters, so a 40-character name keeps its first 31.
        if (this.sheetName.length() > 31) {
            this.sheetName = this.sheetName.substring(0, 31);
        }
        // An empty name is replaced using the document's sheetCount before this sheet is added;
        // for example, sheetCount 2 gives Sheet_3.
        if (this.sheetName.isEmpty()) {
            this.sheetName = "Sheet_" + (b.getDocument().sheetCount + 1);
        }
        SheetInfo info = new SheetInfo();
        info.visibility = this.visibility;
        info.name = this.sheetName;
        info.streamPosition = this.streamPosition;
        b.getDocument().addSheet(info);
        // Bits 8-15 of the same word hold the sheet type, which is stored only on this record
        // after the SheetInfo has been added.
        this.sheetType = CellReferences.extractBits(bits, 8, 15);
        new StringBuilder("SHEET_INFO_DEBUG, BoundSheet8 lbPlyPos:").append(this.streamPosition).append(" dt:").append(this.sheetType);
    }

    @Override
    public final int getType() {
        return 133;
    }
}
