/*
 * FileBuffer for record data split across CONTINUE records, record id 0x3c, with the end of the
 * current record tracked as the record limit. checkPosition, atContinueRecord and readString are
 * overridden. Reads stop at that limit; when it is reached exactly, advanceContinueRecord steps
 * over the next CONTINUE header, sets a new limit and passes the new range to the listener. Unlike
 * the parent, this continue check peeks without moving the cursor.
 */
package com.quaviza.ole2;

import java.io.IOException;

public final class ContinueRecordBuffer extends FileBuffer {

    public ContinueRecordBuffer(byte[] array, int length) {
        super(array, length);
    }

    /**
     * 不同于父类只判定长度: 当前记录已读完且位于 CONTINUE 记录时, 转到下一记录继续读取
     *
     * @param bytes 需要的字节数
     * @throws IOException 剩余字节不足
     */
    @Override
    public final void checkPosition(int bytes) throws IOException {
        // Counts bytes left in the current record, not in the whole buffer.
        int remaining = getRecordRemaining();
        if (remaining >= bytes) {
            return;
        }

        // Crossing happens only at an exact record boundary, e.g. needing 2 bytes with 1 left
        // throws even if a CONTINUE record follows.
        if (remaining != 0 || !atContinueRecord()) {
            throw new IOException("FileBuffer: checkPosition currentPos=" + position +
                    " need " + bytes + " bytes,"
                    + " bytes left: " + getRemaining());
        }

        advanceContinueRecord();
    }

    @Override
    public final boolean atContinueRecord() {
        // Fewer than 4 bytes cannot hold a record header; the id is peeked little-endian and the
        // cursor stays put.
        int remaining = getRemaining();
        if (remaining < 4) {
            return false;
        }

        short nextSid = (short) ((data[position] & 0xFF) + ((data[position + 1] & 0xFF) << 8));
        return nextSid == 0x3c;
    }

    /**
     * 跳过 CONTINUE 记录头并设定新的记录边界
     */
    public final void advanceContinueRecord() {
        // The header is a 2-byte id followed by a 2-byte unsigned body length, both little-endian.
        int sid = FileBuffer.shortAt(data, position);
        int recordLen = FileBuffer.unsignedShortAt(data, position + 2);

        if (sid != 0x3c) {
            throw new IllegalStateException("nextContinueRecord");
        }

        position += 4;
        // The limit is set to the end of the body, e.g. length 100 with the body starting at 200
        // gives 300.
        setRecordLimit(position + recordLen);

        this.listener.prepareRange(position, recordLen, 0);
    }

    @Override
    public final String readString(int len, boolean markup) {
        // compressed applies to the current segment only; each CONTINUE body starts with its own
        // option byte, which resets it.
        boolean compressed = markup;
        int charsRead = 0;

        try {
            if ((len < 0) || (len > (1024 * 1024))) {
                throw new IOException("Bad requested string length (" + len + ")");
            }

            char[] buf = new char[len];
            int avail;
            while (true) {
                avail = getRecordRemaining();
                // In two-byte mode avail counts characters, so 7 bytes left give 3.
                if (!compressed) avail = avail / 2; // two byte chars

                if (len - charsRead <= avail) {
                    while (len - charsRead > 0) {
                        buf[charsRead] = (char) (compressed
                                ? readUnsignedByte()
                                : readShort());
                        charsRead++;
                    }
                    return new String(buf);
                }

                while (avail > 0) {
                    buf[charsRead] = (char) (compressed
                            ? readUnsignedByte()
                            : readShort());
                    charsRead++;
                    avail--;
                }

                // Characters still owed mean the record must end at a CONTINUE header; otherwise
                // the read fails.
                if (!atContinueRecord()) {
                    throw new IOException("Expected to find a ContinueRecord"
                            + " in order to read remaining " + (len - charsRead)
                            + " of " + len + " chars");
                }

                if (getRecordRemaining() > 0) {
                    break;
                }

                // The first body byte is the option flag: 0 switches the next segment to one-byte
                // characters, and any other value to two-byte characters.
                advanceContinueRecord();
                compressed = readByte() == 0;
            }

            throw new IOException("Odd number of bytes(" + getRecordRemaining() + ") left behind");
        } catch (IOException e) {
            // Rethrows the IOException unchecked and unwrapped, because this override declares no
            // checked exceptions.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
