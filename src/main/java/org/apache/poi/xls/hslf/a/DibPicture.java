package org.apache.poi.xls.hslf.a;

import org.apache.poi.util.LittleEndian;

/**
 * Device independent bitmap. The data lacks the file header, which is put in front before
 * decoding.
 */
public final class DibPicture extends BitmapPicture {
    @Override
    public int getType() {
        return 7;
    }

    @Override
    public byte[] getFileData() {
        byte[] dib = getData();
        byte[] file = new byte[14 + dib.length];
        file[0] = 'B';
        file[1] = 'M';
        LittleEndian.putInt(file, 2, file.length);
        // the pixels follow the info header and the colour table
        int colors = LittleEndian.getInt(dib, 32);
        int bitCount = LittleEndian.getUShort(dib, 14);
        if (colors == 0 && bitCount <= 8) {
            colors = 1 << bitCount;
        }
        int headerSize = LittleEndian.getInt(dib, 0);
        // BI_BITFIELDS with the 40-byte header: three colour masks follow it
        if (headerSize == 40 && LittleEndian.getInt(dib, 16) == 3) {
            colors += 3;
        }
        LittleEndian.putInt(file, 10, 14 + headerSize + colors * 4);
        System.arraycopy(dib, 0, file, 14, dib.length);
        return file;
    }
}
