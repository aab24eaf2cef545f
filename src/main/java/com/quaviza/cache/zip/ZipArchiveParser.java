/*
 * Builds an ordered table from zip entry name to EntryHeader for a seekable stream. readEntries
 * first checks for the end-of-central-directory record in the last 22 bytes, then scans backwards
 * in 256-byte windows over roughly the final 64 KiB. Once the record is found, it reads it, seeks
 * to the central directory and parses one record per counted entry, handing each record's extra
 * block to readExtraRecords. If no end record turns up, it walks local headers from the start of
 * the file using ZipEntryHeader instead. findSignature is the byte scanner both paths share, and
 * the parsed end record is left in endRecord.
 */
package com.quaviza.cache.zip;

import com.quaviza.model.Zip64ExtraField;
import com.quaviza.worksheet.zip.EndOfCentralDirectory;

import java.io.IOException;
import java.util.LinkedHashMap;

public final  class ZipArchiveParser {


    /**
     * Record signatures, each compared against a 32-bit little-endian value read from the stream
     * or assembled by findSignature.
     */
    private static long LOCAL_SIGNATURE = 0x4034b50;
    private static long ENDSIG = 0x06054b50;
    private static long CENSIG = 0x2014b50;
    /**
     * Set while the end record is checked with getSplitCount; a split archive is flagged and then
     * rejected with an exception.
     */
    private boolean splitArchive = false;
    /**
     * Holds the end record of the last central directory parse; it is not assigned when
     * readEntries returns through the local-header walk or fails before that point.
     */
    public EndOfCentralDirectory endRecord = null;


    /**
     * Returns the index just past the first little-endian match of signature within the first
     * length bytes, or 0 when there is none; a match at index 0 yields 4, so 0 only ever means no
     * match. Only full 4-byte windows are tested: with length 8 the starts 0 to 4 are tried, and a
     * match whose first byte sits at index 10 returns 14.
     */
    public static int findSignature(byte[] buffer, int length, long signature) {
        int origin = 0;
        for (int i = 0;i + 3 < length;) {
            if (((buffer[i + 3] << 24) + (buffer[(i + 2)] << 16) + (buffer[(i + 1)] << 8) + buffer[i]) == signature) {
                origin = i + 4;
                break;
            } else {
                i++;
            }
        }
        return origin;
    }
    /**
     * Returns entries keyed by file name in the order parsed; any IOException from the stream is
     * rethrown as ArchiveException with a generic message.
     */
    public final  LinkedHashMap readEntries(SeekableBufferedStream is) throws ArchiveException
    {
        try {
        // 22 bytes is the fixed size of an end record without a comment, so fileLength is where
        // such a record would start; a 1000-byte file gives 978.
        long fileLength = is.getLength() - 22L;
        EndOfCentralDirectory cd = new EndOfCentralDirectory();
        LinkedHashMap file_table = new LinkedHashMap();
        if (fileLength < 0) {
           throw new ArchiveException("too short to be Zip");
        }
        // Lower bound for the backward scan: a trailing comment can be up to 65535 bytes, so the
        // record lies within about 64 KiB before this point.
        long maxFileLength = fileLength - 65536;
        if (maxFileLength < 0) {
            maxFileLength = 0;
        }


        boolean isEocdEntry = false;
        byte[] arrayOfByte = new byte[256];
        is.seek((int)fileLength);
        // Fast path for archives without a trailing comment; the stream is then already just past
        // the signature.
        if (is.readLittleEndianInt() == ENDSIG) {
            isEocdEntry = true;
        } else {
            // Steps back so the first 256-byte window ends just after the 4 bytes at fileLength;
            // 978 becomes 726, so the window covers bytes 726 to 981.
            fileLength -= 256 - 4;
            is.seek((int)fileLength);
            isEocdEntry = false;
        }
        // Scan backwards for the end of central directory record
        while (true)
        {
            if (isEocdEntry) {
                break;
            }
            int n = is.read(arrayOfByte, 0, 256);
            if (n <= 0) {
                break;
            }
            // Only whole 4-byte groups are passed on; a 250-byte read is treated as 248.
            if (n % 4 != 0) {
                n = n - n % 4;
            }

            int i = findSignature(arrayOfByte, n, ENDSIG);
            if (i > 0)
            {
                // i is the index just past the signature, so the stream lands on the first field
                // after it.
                fileLength += i;

                is.seek((int) fileLength);
                break;
            }

            // Moving back by n - 4 makes consecutive windows overlap by 4 bytes, so a signature
            // split across two reads is still found.
            fileLength -= (n - 4);
            if (fileLength < maxFileLength) {
                // No end record: walk the local headers from the start of the file
                is.seek(0);
                // Only the first 16 bytes are searched for a local header signature; when none is
                // there, the walk starts at offset 0.
                int i1 = is.read(arrayOfByte, 0, 16);
                long offset = 0;

                i1 = findSignature(arrayOfByte, i1, LOCAL_SIGNATURE);
                if (i1 > 0) {
                    offset = i1 - 4;
                    is.seek((int) offset);
                }
                // cfh is reused across records, so a field keeps its earlier value unless
                // readHeader overwrites it.
                ZipEntryHeader cfh = new ZipEntryHeader();
                while (true)
                {
                    cfh.signature = 0;
                    i1 = is.getPosition();
                    // Stops once a record would start beyond the first computed fileLength, or
                    // beyond 65536 for shorter files; for a 1,000,000-byte file the limit is
                    // 999,978.
                    if(i1 > maxFileLength+65536){
                        break;
                    }
                    cfh.readHeader(is);
                    // Skips the entry data so the next readHeader starts on the following record.
                    if (cfh.compressedSize > 0) {
                        is.skip(cfh.compressedSize);
                    }

                    // The walk continues only while each record carries one of the four signatures
                    // readHeader knows; an unknown value ends it after this pass.
                    isEocdEntry = (cfh.signature == ENDSIG) || (cfh.signature == CENSIG) || (cfh.signature == LOCAL_SIGNATURE) || (cfh.signature == 0x8074b50);
                    if (cfh.signature == LOCAL_SIGNATURE) {
                        boolean bHasDD = false;
                        EntryHeader eh = new EntryHeader();
                        eh.setUncompressedSize(offset);
                        eh.setNameLength((int) CENSIG);
                        eh.setFileName(cfh.fileName);
                        eh.setInternalAttr(cfh.nameLength);
                        eh.setDiskNumber(cfh.lastModDate);
                        eh.setMethod(cfh.lastModTime);
                        eh.setVersionNeeded(cfh.generalFlags);
                        // All three values at zero marks an entry whose CRC and sizes come from a
                        // following record; readDataDescriptor locates and reads that record and
                        // moves nextRecordOffset past it.
                        if (cfh.compressedSize == 0 && cfh.uncompressedSize == 0 && cfh.crc32 == 0) {
                            cfh.readDataDescriptor(is);
                            bHasDD = true;
                        }
                        eh.setCompressedSize(cfh.compressedSize);
                        eh.setLocalHeaderOffset(cfh.uncompressedSize);
                        eh.setCrc(cfh.crc32);
                        // Entries are keyed by name; a repeated name replaces the earlier value
                        // but keeps its first position in the LinkedHashMap.
                        file_table.put(cfh.fileName, eh);
                        // Keeps offset on the start of the next record: without a descriptor it
                        // adds the header length and the data length. With one, nextRecordOffset
                        // already lies past the data and the descriptor, so the span from i1
                        // covers all of it.
                        offset = offset + (bHasDD ? (cfh.nextRecordOffset - i1) : (cfh.compressedSize + (cfh.nextRecordOffset - i1)));
                    } else {
                        // Other record types advance by their header length plus any
                        // compressedSize they carry.
                        offset = offset + (cfh.compressedSize + (cfh.nextRecordOffset - i1));
                    }
                    if (!isEocdEntry) {
                        break;
                    }
                }
                // The walk found no local header, so the input is rejected.
                if (file_table.size() == 0) {
                    throw new ArchiveException("EOCD not found; not a Zip archive?");
                }
                return file_table;
            }
            // Repositions for the next, earlier window before reading again.
            is.seek((int) fileLength);
        }

           // The stream sits just past the end record's signature; the remaining fields are read
           // in their fixed order.
           cd.setSignature(ENDSIG);
           cd.setDiskNumber(is.readLittleEndianShort());
           cd.setStartDisk(is.readLittleEndianShort());
           cd.setDiskEntries(is.readLittleEndianShort());
           cd.setTotalEntries(is.readLittleEndianShort());
           cd.setCentralSize(is.readLittleEndianInt());
           cd.setCentralOffset(is.readLittleEndianInt());
           int commentLen = is.readLittleEndianShort();
           cd.setCommentLength(commentLen);
           // The archive comment is skipped rather than stored.
           if (commentLen > 0) {
           is.skip(commentLen);
        } else {
           cd.setComment(null);
        }
           // A getSplitCount above zero rejects the archive.
           if (cd.getSplitCount() > 0)
        {
              splitArchive = true;
              throw new ArchiveException("Split archives not supported");
           }
              else {
              splitArchive = false;
           }
              long centraldir_offset = cd.getCentralOffset();
           int entries_left = cd.getEntryCount();
           String fileName;
             endRecord = cd;
           // The offset comes from the end record; each pass of the loop below expects one central
           // record from there.
           is.seek((int) centraldir_offset);


           for (int j = 0; (j < entries_left); j++)
           {
                // Stops early at end of stream, even if fewer records than the counted entries
                // were read.
                if (is.isAtEnd())
                    break;
                int expectedSignature = is.readLittleEndianInt();
                // On a signature mismatch, scans forward in 256-byte reads for the next central
                // record signature.
                if (expectedSignature != CENSIG) {
                        boolean found = false;
                        int ix2 = 0;
                        int scanStart = is.getPosition();
                        while (true) {
                            int nx= is.read(arrayOfByte, 0, 256);
                            if (nx > 0) {
                                if (nx % 4 != 0) {
                                    nx = nx - nx % 4;
                                }
                                int idx = findSignature(arrayOfByte, nx, CENSIG);
                                if (idx > 0) {
                                    // Seeks to scanStart plus the bytes already scanned plus idx,
                                    // which is just past the signature found, so the next read is
                                    // the record's first field; the seek is skipped when the match
                                    // ends at the last byte counted.
                                    if (idx != nx) {
                                        int nd = scanStart + ix2 + idx;
                                        is.seek(nd);
                                    }
                                    found = true;
                                    break;
                                }
                                ix2=ix2+nx;
                                // Scanning continues until a read returns nothing or the bytes
                                // scanned reach fileLength.
                                if(ix2<fileLength){
                                    continue;
                                }
                            }
                            break;
                        }

                    // Without a match, the parse fails only if no entry has been read yet;
                    // otherwise the entries found so far are returned.
                    if (!found) {
                        if (file_table.size() == 0) {
                            throw new ArchiveException("Expected central directory entry not found (#" + (j + 1) + ")");
                        } else {
                            break;
                        }
                    } else {
                        expectedSignature = (int) CENSIG;
                    }
                }
            EntryHeader eh = new EntryHeader();
            eh.setNameLength(expectedSignature);
            // Fields are consumed in the central record's fixed order, each read advancing the
            // stream; the setter on each line is where that value is kept.
            eh.setExtraFieldLength(is.readLittleEndianShort());
            eh.setVersionMade(is.readLittleEndianShort());
            int versionDeflater = is.readLittleEndianShort();
            eh.setVersionNeeded(versionDeflater);
            // Bit 11 (2048) of this flag word decides the name charset below: set means UTF-8,
            // clear means GBK.
            eh.setDataDescriptor((versionDeflater & 2048) != 0);

               // Flag bit 0 set marks the entry as encrypted.
               if ((versionDeflater & 1) != 0) {
               eh.setStrongEncryption(true);
            }

               // After the shift, bit 0 is bit 3 of the original flag word.
               versionDeflater =  versionDeflater >> 3;
               eh.setUtf8((versionDeflater & 1) == 1);
               eh.setFlags(is.readLittleEndianShort());
               eh.setMethod(is.readLittleEndianShort());
               eh.setDiskNumber(is.readLittleEndianShort());
               eh.setCrc(is.readLittleEndianInt());
               // Masking with 0xFFFFFFFFL reads the 32-bit values as unsigned, so a stored -1
               // becomes 4294967295.
               eh.setCompressedSize(is.readLittleEndianInt() & 0xFFFFFFFFL);
               eh.setLocalHeaderOffset(is.readLittleEndianInt() & 0xFFFFFFFFL);

           int nameLen = is.readLittleEndianShort();
           eh.setInternalAttr(nameLen);

           int extraLen = is.readLittleEndianShort();
           eh.setExternalAttr(extraLen);

               commentLen = is.readLittleEndianShort();
               eh.setModTime(commentLen);

               eh.setMode(is.readLittleEndianShort());



               // These two reads are discarded; they keep the stream aligned for the final 32-bit
               // value of the fixed part.
               is.readLittleEndianShort();

               is.readLittleEndianInt();

               int size = is.readLittleEndianInt();
               long lSize = size & 0xFFFFFFFFL;
               eh.setUncompressedSize(lSize);

               if (nameLen > 0)
               {
                   byte[] fileName2 = new byte[nameLen];
                   is.read(fileName2);
                   if (eh.isDataDescriptor()) {
                       fileName = new String(fileName2, "UTF-8");
                   } else {
                       fileName = new String(fileName2, "gbk");
                   }
                   // Drops everything up to and including the first ':' followed by the platform
                   // separator; with '/' the name 'C:/docs/a.txt' becomes 'docs/a.txt'.
                   if (fileName.indexOf(":" + System.getProperty("file.separator")) >= 0) {
                       fileName = fileName.substring(fileName.indexOf(":" + System.getProperty("file.separator")) + 2);
                   }
                   eh.setFileName(fileName);
                   // A trailing slash of either kind marks a directory name.
                   boolean direc = (fileName.endsWith("/")||fileName.endsWith("\\"));
                   eh.setDirectory(direc);

                } else {
                   eh.setFileName(null);
                }

               // The extra block is read before the comment because it precedes the comment in the
               // record.
               if (extraLen > 0) {
                   readExtraRecords(eh, extraLen, is);
            }
               if (commentLen > 0) {
                   byte[] arrayOfByte2 = new byte[commentLen];
                   is.read(arrayOfByte2);
                   // The comment is decoded with the platform default charset.
                   eh.setComment(new String(arrayOfByte2));
            }

               // A repeated name, or a second nameless entry under the null key, replaces the
               // earlier value while keeping its first position.
               file_table.put(eh.getFileName(), eh);


           }
        return file_table;
        } catch (IOException e) {
            throw new ArchiveException("Probably not a zip file or a corrupted zip file");
        }
    }
    /**
     * Walks the extra block as id/length/data records until extraLen bytes are accounted for, and
     * applies a Zip64 record (id 1) to target.
     */
    private void readExtraRecords(EntryHeader target, int extraLen, SeekableBufferedStream is) throws ArchiveException {
        if (extraLen <= 0)
            return;
        int len = 0;
        try {
            // len counts 2 bytes of id, 2 of length and the data for each record.
            while (len < extraLen) {

                ExtraData extra = new ExtraData();
                extra.setId(is.readLittleEndianShort());
                len += 2;
                int dataLen = is.readLittleEndianShort();

                // A declared length that cannot fit is replaced by the next two bytes, read high
                // byte first; if that still does not fit, the rest of the block is left unread and
                // the method returns.
                if(dataLen+2>extraLen){
                    int h= is.read();
                    int l= is.read();
                    if(h<0){
                        throw new ArchiveException("unexpected end of file at position " + is.getPosition());
                    }else{
                        dataLen=(h << 8)+l;
                    }
                    if(dataLen+2>extraLen){
                        return;
                    }
                }


                extra.setDataSize(dataLen);
                len += 2;
                if (dataLen > 0) {
                    byte[] data = new byte[dataLen];
                    is.read(data);
                    extra.setData(data);
                    // Zip64 extended information: replaces the values stored as 0xFFFF
                    if (extra.getId() == 1L) {

                        Zip64ExtraField zip64Field = new Zip64ExtraField();
                        long localHeaderOffset = target.getLocalHeaderOffset();
                        long compressedSize = target.getCompressedSize();
                        long uncompressedSize = target.getUncompressedSize();
                        int mode = target.getMode();

                        // pos walks the data: each marked value takes the next 8 bytes in this
                        // fixed order, and unmarked ones take none, so when only the second is
                        // marked it is read from pos 0.
                        int pos = 0;
                        // A value counts as marked when its low 16 bits are all set.
                        if (((localHeaderOffset & 0xffffL) == 0xffffL) && extra.getDataSize() > 0) {
                            localHeaderOffset = readLittleEndianLong(data, pos);
                            zip64Field.setLocalHeaderOffset(localHeaderOffset);
                            target.setLocalHeaderOffset(localHeaderOffset);
                            pos += 8;
                        }
                        if (((compressedSize & 0xffffL) == 0xffffL) && pos < extra.getDataSize()) {
                            compressedSize = readLittleEndianLong(data, pos);
                            zip64Field.setCompressedSize(compressedSize);
                            target.setCompressedSize(compressedSize);
                            pos += 8;
                        }
                        if (((uncompressedSize & 0xffffL) == 0xffffL) && pos < extra.getDataSize()) {
                            uncompressedSize = readLittleEndianLong(data, pos);
                            zip64Field.setUncompressedSize(uncompressedSize);
                            target.setUncompressedSize(uncompressedSize);
                            pos += 8;
                        }
                        if (((mode & 0xFFFF) == 0xFFFF) && pos < extra.getDataSize()) {
                            // This value is assembled from 4 bytes little-endian, not 8.
                            mode = (data[pos] & 0xFF | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16 | (data[pos + 3] & 0xFF) << 24);
                            pos += 3;
                            zip64Field.setMode(mode);
                            target.setMode(mode);
                            }

                        }

                }
                len += dataLen;
            }
        } catch (IOException e) {
            throw new ArchiveException("readExtraDataRecords :err");
        }
    }

    /**
     * Assembles 8 bytes from offset, least significant first; masking each with 0xFFL stops sign
     * extension, so bytes FF 00 00 00 00 00 00 00 give 255, not -1.
     */
    private static long readLittleEndianLong(byte[] data, int offset)
    {

        return (data[(offset + 0)] & 0xFFL) | (data[(offset + 1)] & 0xFFL) << 8 | (data[(offset + 2)] & 0xFFL) << 16 | (data[(offset + 3)] & 0xFFL) << 24 | (data[(offset + 4)] & 0xFFL) << 32 | (data[(offset + 5)] & 0xFFL) << 40 | (data[(offset + 6)] & 0xFFL) << 48 | (data[(offset + 7)] & 0xFFL) << 56;
    }

}
