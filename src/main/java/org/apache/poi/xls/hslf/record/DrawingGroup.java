package org.apache.poi.xls.hslf.record;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherContainerRecord;

/**
 * The workbook's drawing group (MSODRAWINGGROUP): the Dgg container (0xF000) with the picture
 * store.
 */
public final class DrawingGroup {
    private final EscherContainerRecord container;

    public DrawingGroup(byte[] data, int offset) {
        DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
        container = (EscherContainerRecord) factory.createRecord(data, offset);
        container.fillFields(data, offset, factory);
    }

    public final EscherContainerRecord getContainer() {
        return container;
    }
}
