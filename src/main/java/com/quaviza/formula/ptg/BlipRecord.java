/*
 * Parses one picture entry: an entry header with fixed fields and a name, followed by a second
 * record header whose type picks the picture kind and its file extension. Every branch first reads
 * one or two 16-byte hashes as hex strings. Metafile kinds then read a ShapeExtraRecord and may
 * copy their bytes through readBitmap. Raster kinds rewind over the hashes and let the shared tail
 * skip a computed header length before copying the payload into pixels. ShapeGroupRecord checks
 * the package-visible valid and recordType fields to decide whether to keep an entry.
 */
package com.quaviza.formula.ptg;

public final class BlipRecord extends RecordStructure {
    private String extension;
    private String firstHash;
    private String secondHash;
    private char[] pixels;
    boolean valid;
    private int dataSize;
    int recordType;

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        // Bytes skipped before the payload in the two-hash raster case: two 16-byte hashes plus
        // one byte, which are rewound and skipped again at the end.
        int headerSize = 33;
        // Set once readBitmap has filled pixels, so the shared copy after the switch does not read
        // the payload a second time.
        boolean bitmapRead = false;
        RecordHeader header = new RecordHeader();
        header.readFrom(recordBuffer);
        // skip the entry fields up to the name length, then the name itself
        recordBuffer.skipBytes(18);
        recordBuffer.readWord();
        recordBuffer.readUnsignedInt();
        recordBuffer.readUnsignedInt();
        recordBuffer.readUnsignedInt();
        recordBuffer.skipBytes(1);
        // The name length is a single unsigned byte, so the name skipped two bytes later is at
        // most 255 bytes long.
        char nameLength = (char) recordBuffer.readUnsignedByte();
        recordBuffer.skipBytes(2);
        recordBuffer.skipBytes(nameLength);
        // The second header describes the picture record itself; its recordType selects the branch
        // below and is kept in recordType for the caller.
        header.readFrom(recordBuffer);
        this.recordType = header.recordType;
        switch (header.recordType) {
            case '\uf01a': {
                this.extension = ".emf";
                // The instance value decides whether one or two hashes precede the
                // ShapeExtraRecord; the other metafile cases follow the same pattern with their
                // own instance values.
                if (header.recordInstance == 980) {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                } else {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                    this.secondHash = BlipRecord.readHexString(recordBuffer);
                }
                ShapeExtraRecord shapeExtra = new ShapeExtraRecord();
                shapeExtra.readFrom(recordBuffer);
                if (shapeExtra.blipIndex == 0) {
                    this.readBitmap(recordBuffer, shapeExtra);
                    bitmapRead = true;
                }
                // With headerSize 0, an entry whose blipIndex is not 0 falls through to the shared
                // copy, which takes header.dataSize bytes straight from the current position.
                headerSize = 0;
                break;
            }
            case '\uf01b': {
                this.extension = ".wmf";
                if (header.recordInstance == 534) {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                } else {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                    this.secondHash = BlipRecord.readHexString(recordBuffer);
                }
                ShapeExtraRecord shapeExtra = new ShapeExtraRecord();
                shapeExtra.readFrom(recordBuffer);
                if (shapeExtra.blipIndex == 0) {
                    this.readBitmap(recordBuffer, shapeExtra);
                    bitmapRead = true;
                }
                headerSize = 0;
                break;
            }
            case '\uf01c': {
                this.extension = ".pcz";
                if (header.recordInstance == 1346) {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                } else {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                    this.secondHash = BlipRecord.readHexString(recordBuffer);
                }
                ShapeExtraRecord shapeExtra = new ShapeExtraRecord();
                shapeExtra.readFrom(recordBuffer);
                if (shapeExtra.blipIndex == 0) {
                    this.readBitmap(recordBuffer, shapeExtra);
                    bitmapRead = true;
                }
                headerSize = 0;
                break;
            }
            case '\uf01d': {
                this.extension = ".jpeg";
                if (header.recordInstance == 1130 || header.recordInstance == 1762) {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                    // The hash is stepped back over so that the skip of headerSize 17 (one 16-byte
                    // hash plus one byte) covers it; for example, header.dataSize 1000 leaves
                    // dataSize 983.
                    recordBuffer.rewind(16);
                    headerSize = 17;
                    break;
                }
                this.firstHash = BlipRecord.readHexString(recordBuffer);
                this.secondHash = BlipRecord.readHexString(recordBuffer);
                // Both hashes are stepped back over, and headerSize keeps its initial 33, so
                // header.dataSize 1000 leaves 967 payload bytes.
                recordBuffer.rewind(32);
                break;
            }
            case '\uf01e': {
                this.extension = ".png";
                if (header.recordInstance == 1760) {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                    recordBuffer.rewind(16);
                    headerSize = 17;
                    break;
                }
                this.firstHash = BlipRecord.readHexString(recordBuffer);
                this.secondHash = BlipRecord.readHexString(recordBuffer);
                recordBuffer.rewind(32);
                break;
            }
            case '\uf01f': {
                this.extension = "dib_data";
                if (header.recordInstance == 1960) {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                    recordBuffer.rewind(16);
                    headerSize = 17;
                    break;
                }
                this.firstHash = BlipRecord.readHexString(recordBuffer);
                this.secondHash = BlipRecord.readHexString(recordBuffer);
                recordBuffer.rewind(32);
                break;
            }
            case '\uf020': {
                this.extension = ".tiff";
                if (header.recordInstance == 1764) {
                    this.firstHash = BlipRecord.readHexString(recordBuffer);
                    recordBuffer.rewind(16);
                    headerSize = 17;
                    break;
                }
                this.firstHash = BlipRecord.readHexString(recordBuffer);
                this.secondHash = BlipRecord.readHexString(recordBuffer);
                recordBuffer.rewind(32);
                break;
            }
            default: {
                // An unknown type steps back over the second header and returns with valid still
                // false and pixels null.
                recordBuffer.rewind(8);
                return;
            }
        }
        if (!bitmapRead) {
            recordBuffer.skipBytes(headerSize);
            this.dataSize = (int) (header.dataSize - (long) headerSize);
            // A negative size, or one larger than the bytes left in the buffer, stops the read
            // before any array is allocated, leaving valid false.
            if (this.dataSize < 0 || this.dataSize > recordBuffer.getDataSize() - recordBuffer.getPosition()) {
                return;
            }
            this.valid = true;
            this.pixels = new char[this.dataSize];
            for (int i = 0; i < this.dataSize; ++i) {
                // Each byte goes into pixels as a char.
                this.pixels[i] = (char) recordBuffer.readByte();
            }
        }
    }

    /**
     * Concatenates 16 unsigned bytes as hex without padding, so a byte below 16 gives one digit
     * and the result is 16 to 32 characters long.
     */
    private static String readHexString(com.quaviza.h.cache.Record recordBuffer) {
        StringBuilder hexBuilder = new StringBuilder();
        for (int i = 0; i < 16; ++i) {
            hexBuilder.append(Integer.toHexString(recordBuffer.readUnsignedByte()));
        }
        return hexBuilder.toString();
    }

    /**
     * The same bounds rule as the shared copy, using extraValue as the byte count; dataSize then
     * takes shapeFlagsValue rather than the number of bytes copied.
     */
    private void readBitmap(com.quaviza.h.cache.Record recordBuffer, ShapeExtraRecord shapeExtra) {
        if (shapeExtra.extraValue < 0 || shapeExtra.extraValue > recordBuffer.getDataSize() - recordBuffer.getPosition()) {
            return;
        }
        this.valid = true;
        this.pixels = new char[(int) shapeExtra.extraValue];
        for (int i = 0; i < shapeExtra.extraValue; ++i) {
            this.pixels[i] = (char) recordBuffer.readUnsignedByte();
        }
        this.dataSize = (int) shapeExtra.shapeFlagsValue;
    }
}
