/*
 * Parses the fixed header at the start of a compound (OLE2) file from a FileBuffer and keeps the
 * sector geometry along with the start sectors and counts of the FAT, DIFAT, mini FAT and
 * directory. The constructor rejects ZIP-based, BIFF2 and other inputs with a DocumentException.
 * It then reads each field at its fixed byte offset, stores in the buffer how many sectors follow
 * the header and leaves the buffer's cursor at the first of them. The int-per-sector helpers
 * derive counts and masks from the parsed sector size.
 */
package com.quaviza.ole2;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import java.io.IOException;

/**
 * 复合文档文件头结构解析
 *
 */
public final class CompoundFileHeader {

    /**
     * Sector size in 4-byte ints: 128 for 512-byte sectors and 1024 for 4096-byte sectors.
     */
    public final int getIntsPerSector() {
        return sectorSize / 4;
    }
    /**
     * Byte-offset mask aligned to ints, e.g. with 512-byte sectors 127 << 2 = 508.
     */
    public final int getSectorOffsetMask() {
        return getIntsPerSectorMask() << 2;
    }
    public final int getIntsPerSectorMask() {
        return sectorSize / 4 - 1;
    }

    private int sectorSize;
    public final int getSectorSize() {
        return sectorSize;
    }

    /**
     * DIFAT start sector
     */
    private int difStart;
    public final int getDifStart() {
        return difStart;
    }

    /**
     * Number of DIFAT sectors
     */
    private int difCount;
    public final int getDifCount() {
        return difCount;
    }

    /**
     * Number of sectors in the FAT
     */
    private int fatSectorCount;
    public final int getFatSectorCount() {
        return fatSectorCount;
    }

    /**
     * Start sector number of the Miniature FAT
     */
    private int miniFatStart;
    public final int getMiniFatStart() {
        return miniFatStart;
    }

    /**
     * Number of sectors in the Miniature FAT
     */
    private int miniFatCount;
    public final int getMiniFatCount() {
        return miniFatCount;
    }
    public final int getMiniSectorSize() {
        return miniSectorSize;
    }
    private int miniSectorSize;

    /**
     * Start sector number of the Directory
     */
    private int directoryStart;
    public final int getDirectoryStart() {
        return directoryStart;
    }

    /**
     * Mini stream cutoff size
     */
    private int miniStreamCutoff;
    public final int getMiniStreamCutoff() {
        return miniStreamCutoff;
    }

    /**
     * Every field is read by absolute offset, so the cursor position on entry does not matter,
     * though each read moves that cursor.
     */
    public CompoundFileHeader(FileBuffer bufferedInputStream) throws DocumentException, IOException {

        // Verify a header record follows
        long signature = bufferedInputStream.readLongAt(0);
        // The first eight bytes, read little-endian, must equal the compound-file signature;
        // otherwise the checks below choose the most specific error.
        if (signature != -2226271756974174256L) {
            byte[] zip = ZipSignature.signature;
            if (bufferedInputStream.readByteAt(0) == zip[0] && bufferedInputStream.readByteAt(1) == zip[1]
                    && bufferedInputStream.readByteAt(2) == zip[2] && bufferedInputStream.readByteAt(3) == zip[3]) {
                throw new DocumentException(ErrorCode.UNEXPECTED_FORMAT, "打开的文件类型为Office 2007+ XML格式. 仅支持XLS格式.");
            }
            // Masks out some bits of the same eight bytes before comparing, so a small range of
            // header values all report BIFF2.
            if ((signature & ~0x70000000000000L) == 4503608217567241L) {
                throw new DocumentException(ErrorCode.UNEXPECTED_FORMAT, "打开的XLS文件为 BIFF2 格式.  仅支持 BIFF8 格式.");
            }
            throw new DocumentException(ErrorCode.UNEXPECTED_FORMAT, "不能识别的文件头. 不是一个有效的 OLE2 文档.");
        }

        // 扇区大小的位移量: 2^9 或 2^12
        byte sectorShift = bufferedInputStream.readByteAt(30);

        // Only shifts 9 and 12 are accepted; any other value ends parsing with an IOException
        // before the later fields are read.
        if (sectorShift == 12) {
            sectorSize = 4096;
        } else if (sectorShift == 9) {
            sectorSize = 512;
        } else {
            throw new IOException(
                    "Unsupported blocksize  (2^" + (int) sectorShift + "). " +
                            "Expected 2^9 or 2^12."
            );
        }

        // number of sectors in the FAT
        fatSectorCount = bufferedInputStream.readIntAt(44);

        // 目录起始扇区
        directoryStart = bufferedInputStream.readIntAt(48);

        // The mini FAT start and count and the DIFAT start and count are little-endian ints at
        // consecutive offsets from 60 to 72.
        miniFatStart = bufferedInputStream.readIntAt(60);
        miniFatCount = bufferedInputStream.readIntAt(64);
        difStart = bufferedInputStream.readIntAt(68);
        difCount = bufferedInputStream.readIntAt(72);

        // Figure out our mini stuff
        short miniSectorShift = bufferedInputStream.readShortAt(32);

        // A shift of 6, or one larger than the sector shift, gives 64-byte mini sectors; otherwise
        // the size is 2 to the shift, e.g. 5 gives 32.
        if (miniSectorShift == 6 || miniSectorShift > sectorShift) {
            miniSectorSize = 64;
        } else {
            miniSectorSize = (int) Math.pow(2, miniSectorShift);
        }
        miniStreamCutoff = bufferedInputStream.readIntAt(56);

        // 512 | 4096
        bufferedInputStream.setBlockCount(bufferedInputStream.getLength() / sectorSize - 1);
        // 文件指针跳过文件头所在的第一个扇区
        bufferedInputStream.seek(sectorSize);
    }
}
