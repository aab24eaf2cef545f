package org.apache.poi.xls.hslf.record;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherRecordFactory;
import org.apache.poi.util.LittleEndian;

/**
 * The drawing records of one sheet (the data of its MSODRAWING records joined together),
 * usually one Dg container (0xF002). Client anchors are read as
 * {@link org.apache.poi.xls.a.ClientAnchor} so the sheet can store their resolved size, and client text
 * boxes as {@link org.apache.poi.xls.a.ClientTextboxRecord}.
 */
public final class SheetDrawing {
    private static final EscherRecordFactory FACTORY = new DefaultEscherRecordFactory() {
        @Override
        public EscherRecord createRecord(byte[] data, int offset) {
            short recordId = LittleEndian.getShort(data, offset + 2);
            if (recordId == -4080) {
                return new org.apache.poi.xls.a.ClientAnchor();
            }
            if (recordId == -4083) {
                return new org.apache.poi.xls.a.ClientTextboxRecord();
            }
            return super.createRecord(data, offset);
        }
    };

    private final EscherRecord[] records;

    public SheetDrawing(byte[] data, int offset, int length) {
        List<EscherRecord> list = new ArrayList<EscherRecord>();
        int pos = offset;
        while (pos + 8 <= offset + length) {
            EscherRecord record = FACTORY.createRecord(data, pos);
            pos += record.fillFields(data, pos, FACTORY);
            list.add(record);
        }
        records = list.toArray(new EscherRecord[list.size()]);
    }

    public final EscherRecord[] getRecords() {
        return records;
    }
}
