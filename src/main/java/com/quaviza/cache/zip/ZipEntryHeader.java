/*
 * Reads one zip record from the stream's current position into its fields, choosing the layout by
 * the 32-bit signature: central record, end record, the record with CRC and sizes, or local
 * header. After each read, nextRecordOffset holds the position where the read part ends, which
 * ZipArchiveParser uses to measure record lengths in its local-header walk. readDataDescriptor
 * searches forward for the CRC and size record and reads it through readHeader, and readAesExtra
 * consumes a local header's extra block, keeping any AES record it finds. One instance is reused
 * for many records, so a field not rewritten by a read keeps its earlier value.
 */
package com.quaviza.cache.zip;

import com.quaviza.archive.core.zip.crypto.Decrypter;

import java.io.IOException;

public final class ZipEntryHeader {
    int signature;
    private int versionNeeded;
    int compressionMethod;
    int lastModDate;
    int lastModTime;
    public long crc32;
    int compressedSize;
    int uncompressedSize;
    int nameLength;
    private int extraFieldLength;
    public String fileName;
    public boolean encrypted = false;
    int nextRecordOffset;
    public ExtraData aesExtra = null;

    ZipEntryHeader() {
    }

    final void readHeader(SeekableBufferedStream is) throws IOException {
        this.signature = is.readLittleEndianInt();
        boolean bd;
        switch (signature) {
            case 0x2014b50:
                // One 32-bit read covers both 16-bit version fields of a central record.
                this.versionNeeded = is.readLittleEndianInt();
                this.generalFlags = is.readLittleEndianShort();
                // Flag bit 0 marks encryption; encryptionMethod 1 records it, and the AES case
                // below uses 2.
                this.encrypted = (this.generalFlags & 1) != 0;

                if (this.encrypted) {
                    this.encryptionMethod = 1;
                }
                this.compressionMethod = is.readLittleEndianShort();
                this.lastModTime = is.readLittleEndianShort();
                this.lastModDate = is.readLittleEndianShort();
                this.crc32 = is.readLittleEndianInt();
                this.compressedSize = is.readLittleEndianInt();
                this.uncompressedSize = is.readLittleEndianInt();
                // For stored, unencrypted entries, the uncompressed size is also taken as the
                // compressed size when the two differ.
                if((compressionMethod == 0) && !this.encrypted && (compressedSize != uncompressedSize)){
                    this.compressedSize = uncompressedSize;
                }
                this.nameLength = is.readLittleEndianShort();
                this.extraFieldLength = is.readLittleEndianShort();
                // lexl is the comment length; the 12 skipped bytes are the fixed fields between it
                // and the name.
                int lexl = is.readLittleEndianShort();
                is.skip(12);
                byte[] fileName = new byte[this.nameLength];
                is.read(fileName);

                // Flag bit 11 (0x0800) selects UTF-8 for the name; otherwise GBK is used.
                bd = ((generalFlags & 0x0800) != 0);
                if (bd) {
                    this.fileName = new String(fileName, "UTF-8");
                } else {
                    this.fileName = new String(fileName, "gbk");
                }
                if (this.fileName == null) {
                    this.fileName = "";
                }

                // The extra block and comment are skipped, leaving the stream on the next record.
                is.skip(this.extraFieldLength);
                is.skip(lexl);
                if (this.fileName.length() > 0) {
                    char cd = this.fileName.charAt(this.fileName.length() - 1);
                    if (cd == '/') {
                        this.isDirectory = true;
                    }
                }
                break;
            case 0x6054b50:
                // The end record has 16 bytes of fixed fields before its comment length.
                is.skip(16);
                lexl = is.readLittleEndianShort();
                is.skip(lexl);
                break;
            case 0x8074b50:
                // Only the CRC and the two sizes are read; name and flag fields keep their
                // previous values.
                this.crc32 = is.readLittleEndianInt();
                this.compressedSize = is.readLittleEndianInt();
                this.uncompressedSize = is.readLittleEndianInt();

                break;
            case 0x4034b50:
                this.versionNeeded = is.readLittleEndianShort();
                this.generalFlags = is.readLittleEndianShort();
                this.encrypted = (this.generalFlags & 1) != 0;

                if (this.encrypted) {
                    this.encryptionMethod = 1;
                }
                this.compressionMethod = is.readLittleEndianShort();
                this.lastModTime = is.readLittleEndianShort();
                this.lastModDate = is.readLittleEndianShort();
                this.crc32 = is.readLittleEndianInt();
                this.compressedSize = is.readLittleEndianInt();
                this.uncompressedSize = is.readLittleEndianInt();
                this.nameLength = is.readLittleEndianShort();
                this.extraFieldLength = is.readLittleEndianShort();
                byte[] localName = new byte[this.nameLength];
                is.read(localName);

                bd = ((generalFlags & 0x0800) != 0);
                if (bd) {
                    this.fileName = new String(localName, "UTF-8");
                } else {
                    this.fileName = new String(localName, "gbk");
                }
                if (this.fileName == null) {
                    this.fileName = "";
                }

                // An AES extra field marks the entry as AES encrypted and carries the real compression method
                if (readAesExtra(is, this.extraFieldLength)) {
                    this.encryptionMethod = 2;
                    this.compressionMethod = aesExtra.getExtraLength();
                }
                if (this.fileName.length() > 0) {
                    char cd = this.fileName.charAt(this.fileName.length() - 1);
                    if (cd == '/') {
                        this.isDirectory = true;
                    }
                }
                break;
            default:
                break;
        }
        // Set for every signature, including unknown ones, where only the signature was read.
        nextRecordOffset = is.getPosition();
    }

    /**
     * Expects the stream at nextRecordOffset, as it is right after readHeader; offset tracks the
     * stream position of buffer[0] so a match can be turned into an absolute seek.
     */
    final void readDataDescriptor(SeekableBufferedStream is) {
        byte[] buffer = new byte[256];
        try {
            long offset = nextRecordOffset;
            int kept = 0;
            while (signature != 0x8074b50) {
                int amount = is.read(buffer, kept, buffer.length - kept);

                if ((amount < 0)) {
                    break;
                }
                amount += kept;

                int position = ZipArchiveParser.findSignature(buffer, amount, 0x8074b50);
                if (position > 0) {
                    // position is just past the signature, so offset + position - 4 is its start:
                    // offset 353 and position 20 seek to 369, where readHeader re-reads the record
                    // and updates the CRC, sizes and nextRecordOffset.
                    offset = offset + position - 4;

                    is.seek((int) offset);
                    readHeader(is);
                    return;
                } else {
                    // The last three bytes stay in front of the next read, as a signature may begin there.
                    kept = Math.min(amount, 3);
                    System.arraycopy(buffer, amount - kept, buffer, 0, kept);
                    // Starting at 100 with 256 bytes read, offset becomes 353, and buffer[0] then
                    // holds the byte at 353.
                    offset += amount - kept;
                }
            }

        } catch (Exception e) {
            // Errors are printed and otherwise ignored, ending the search.
            e.printStackTrace();
        }

    }

    private Decrypter decryptor = null;

    private boolean checked = false;

    int encryptionMethod;
    int generalFlags;


    long localHeaderOffset;

    /**
     * The entry is a directory.
     */
    private boolean isDirectory = false;

    private String comment = "";


    private byte[] extraData = null;

    char[] password = null;

    /**
     * Returns the stored array itself, so changes by the caller show through.
     */
    public final char[] getPassword() {
        return password;
    }

    /**
     * Walks extra records until one has id 0x9901; on a match it stores it in aesExtra and returns
     * true, otherwise it skips the rest of extraLengthLeft and returns false.
     */
    private boolean readAesExtra(SeekableBufferedStream dataIn, int extraLengthLeft) throws IOException {
        ExtraData extra;
        boolean aesExtractFlag = false;
        try {
            extra = null;
            if (extraLengthLeft <= 0) {
                dataIn.skip(extraLengthLeft);
                return aesExtractFlag;
            }
            int id = dataIn.readLittleEndianShort();
            while (id != 0x9901) {
                // With fewer than 8 bytes left the search ends, skipping what remains after the
                // 2-byte id already read.
                if (extraLengthLeft < 8) {
                    dataIn.skip(extraLengthLeft - 2);
                    return aesExtractFlag;
                }
                int size = dataIn.readLittleEndianShort();
                if (size > extraLengthLeft - 8) {
                    dataIn.skip(extraLengthLeft - 4);
                    return aesExtractFlag;
                }
                dataIn.skip(size);
                // Each skipped record costs 4 header bytes plus its data.
                extraLengthLeft = extraLengthLeft - 4 - size;
                id = dataIn.readLittleEndianShort();
            }
            extra = new ExtraData();
            extra.setId(id);
            extra.setDataSize(dataIn.readLittleEndianShort());
            char bts[] = new char[2];
            // The AES record is read as a 2-byte size, a 2-byte value kept through setHeaderSize,
            // two single-byte characters, a 1-byte type and a 2-byte value kept through
            // setExtraLength: 11 bytes including the id, with anything left skipped.
            extra.setHeaderSize(dataIn.readLittleEndianShort());
            for (int i = 0; i < bts.length; i++) {
                int r = dataIn.read();
                bts[i] = (char) r;
            }

            String name = new String(bts);
            extra.setName(name);
            extra.setDataType(dataIn.read());
            extra.setExtraLength(dataIn.readLittleEndianShort());
            extraLengthLeft = extraLengthLeft - 11;
            if (extraLengthLeft > 0) {
                dataIn.skip(extraLengthLeft);
            }
            aesExtra = extra;
            aesExtractFlag = true;
        } catch (IOException e) {

        }
        // Reached after a match or a swallowed read error; it throws only when no AES record is
        // stored, and one kept from an earlier call on this reused object prevents the throw.
        if (aesExtra == null) {
            throw new IOException("invalid aes");
        }
        return aesExtractFlag;
    }
}
