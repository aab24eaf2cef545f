package org.apache.poi.xls.a;

import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherRecordFactory;
import org.apache.poi.ddf.EscherSerializationListener;
import org.apache.poi.util.LittleEndian;

/**
 * Client text box (0xF00D) of a sheet drawing. The sheet reader puts the index of the shape's
 * text (its TXO record) in the length field, so the record has no body.
 */
public final class ClientTextboxRecord extends EscherRecord {
    private int index;

    public ClientTextboxRecord() {
    }

    private ClientTextboxRecord(ClientTextboxRecord other) {
        super(other);
        this.index = other.index;
    }

    @Override
    public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
        index = readHeader(data, offset);
        return 8;
    }

    @Override
    public int serialize(int offset, byte[] data, EscherSerializationListener listener) {
        listener.beforeRecordSerialize(offset, getRecordId(), this);
        LittleEndian.putShort(data, offset, getOptions());
        LittleEndian.putShort(data, offset + 2, getRecordId());
        LittleEndian.putInt(data, offset + 4, index);
        listener.afterRecordSerialize(offset + 8, getRecordId(), 8, this);
        return 8;
    }

    @Override
    public int getRecordSize() {
        return 8;
    }

    @Override
    public String getRecordName() {
        return "ClientTextbox";
    }

    @Override
    public ClientTextboxRecord copy() {
        return new ClientTextboxRecord(this);
    }

    public int getIndex() {
        return index;
    }
}
