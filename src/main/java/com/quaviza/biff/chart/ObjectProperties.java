/*
 * Parses a record of type 2147: a padded header, an unsigned 32-bit version, a 32-bit flag word,
 * then up to two sub-records whose presence depends on the version. All results stay private, and
 * no XML is written.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagRecordA;
import com.quaviza.formula.ptg.FlagRecordB;
import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class ObjectProperties extends ChartRecord {
    @Override
    public void read(Record z) {
        // The header object is read only to move past it, and is not kept.
        new FlagsPaddingRecord(0x0863).readFrom(z);
        version = z.readUnsignedInt();
        final long bf = z.readUnsignedInt();
        flagBit0 = CellReferences.testLongBit(bf, 0L);
        flagBit1 = CellReferences.testLongBit(bf, 1L);
        flagBit2 = CellReferences.testLongBit(bf, 2L);
        flagBit3 = CellReferences.testLongBit(bf, 3L);
        // Bits 4 and 5 are taken together into flagBits; the others are single flags.
        flagBits = CellReferences.extractShortBits(bf, 4L, 5L);
        flagBit6 = CellReferences.testLongBit(bf, 6L);
        flagBit7 = CellReferences.testLongBit(bf, 7L);
        flagBit8 = CellReferences.testLongBit(bf, 8L);
        flagBit9 = CellReferences.testLongBit(bf, 9L);

        // Version 21 reads only the first sub-record, 22 or more reads both, and 20 or less reads
        // neither.
        if (version > 20) {
            flagRecordA = new FlagRecordA();
            flagRecordA.readFrom(z);
        }
        if (version > 21) {
            flagRecordB = new FlagRecordB();
            flagRecordB.readFrom(z);
        }
    }

    @Override
    public int getType() { return 2147; }

    private long version;
    private int flagBits;
    private boolean
            flagBit0,
            flagBit1,
            flagBit2,
            flagBit3,
            flagBit6,
            flagBit7,
            flagBit8,
            flagBit9;
    private FlagRecordA flagRecordA;
    private FlagRecordB flagRecordB;
}
