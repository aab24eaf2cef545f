/*
 * Little-endian byte buffer with one shared cursor, filled from a caller's array or by reading a
 * whole file into memory. The absolute readXAt methods move the cursor to the given offset,
 * clamped to 0 through length, then call checkPosition and advance past the bytes read, so
 * relative reads continue after the last absolute one. Block helpers read fixed-size sectors and
 * follow sector chains through a next-index map. The record limit, listener and readString handle
 * strings split across CONTINUE records, and the static xxxAt helpers decode raw arrays without
 * touching the cursor.
 */
package com.quaviza.ole2;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.quaviza.textmodel.RecordListener;

/**
 * 带一个文件指针的Byte流Buffer
 *
 */
public class FileBuffer {

    /**
     * Count of bytes treated as valid; it can be smaller than data.length, and position never
     * exceeds it.
     */
    private int length = 0;
    public byte[] data = null;

    /**
     * Only stored here; the compound-file header parser sets it to the number of sectors after the
     * header.
     */
    private int blockCount = 0;
    protected int position = 0;

    /** Record listener. */
    protected RecordListener listener = null;

    /**
     * Length is capped at the array size, e.g. a 100-byte array with len 200 gives length 100.
     */
    public FileBuffer(byte[] array, final int len) {
        super();
        data = array;
        position = 0;
        length = Math.min(array.length, len);
    }

    /**
     * Allocates the full file size and fills it in chunks of up to 4096 bytes; length becomes the
     * bytes actually read. The file is closed in every case, and any failure is rethrown
     * unchecked.
     */
    private FileBuffer(RandomAccessFile raf) {
        super();

        try {
            data = new byte[(int) raf.length()];
            int len = Math.min(4096, data.length);
            len = readInto(raf, data, 0, len);
            int cc = 0;
            if (len > 0)
                cc += len;
            // Once cc reaches data.length the request is 0 bytes, readInto returns 0 and the loop
            // ends; an early end of file returns -1 instead.
            while (len > 0) {
                len = Math.min(4096, data.length - cc);
                len = readInto(raf, data, cc, len);
                if (len > 0)
                    cc += len;
            }
            position = 0;
            length = cc;
        } catch (Exception ignored) {
            throw sneakyThrow(ignored);
        } finally {
            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads repeatedly until len bytes arrive or the stream ends, returning the partial count,
     * e.g. 1000 when 4096 are asked with 1000 left; -1 comes back only if nothing was read.
     */
    private static int readInto(RandomAccessFile raf, byte[] array, final int off, final int len) throws IOException {
        int cnt = 0;
        do {
            final int r = raf.read(array, off + cnt, len - cnt);
            if (r < 0) {
                if (cnt == 0) {
                    cnt = -1;
                }
                break;
            }
            cnt += r;
        } while (cnt != len);
        return cnt;
    }

    public FileBuffer(byte[] bytes) {
        this(bytes, bytes.length);
    }

    /**
     * Opens the file read-only and loads all of it; later read errors escape unchecked.
     */
    public FileBuffer(String fileLoc) throws FileNotFoundException {
        this(new RandomAccessFile(fileLoc, "r"));
    }

    public final void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public final void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public final int getBlockCount() {
        return blockCount;
    }

    /**
     * 从data数组中读取指定索引的块
     * 计算公式为：blockIndex * blockSize + offset
     *
     * @param blockIndex 从0索引开始
     * @param blockSize 块大小（字节）
     * @param offset 起始偏移
     *
     * @return byte[]
     */
    public final byte[] readBlock(final int blockIndex, final int blockSize, final int offset) {
        final byte[] block;
        // Example: block 3 of size 512 with offset 512 starts at byte 2048; the last block can
        // come back shorter than blockSize.
        int p = (blockIndex * blockSize) + offset;
        setPosition(p);

        int len = blockSize;
        if (getRemaining() < blockSize)
            len = getRemaining();
        block = new byte[len];
        System.arraycopy(data, p, block, 0, len);
        // Leaves the cursor just after the copied bytes.
        position += len;
        return block;
    }

    /** 按块链依次读取各块的数据
     * @throws IOException */
    public final byte[] readChain(
            int blockIndex,
            final int blockSize,
            final Map<Integer, Integer> blocks,
            final int offset) throws IOException {

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final Set<Integer> visited = new HashSet<Integer>();

        // -2 表示链结束
        while (blockIndex != -2 && getRemaining() >= 0) {
            // visited.add returns false for a repeated index, which stops cyclic chains.
            if (blockIndex < 0 || !visited.add(blockIndex)) {
                throw new IOException("Invalid block chain at index " + blockIndex);
            }
            baos.write(readBlock(blockIndex, blockSize, offset));
            final Integer next = blocks.get(blockIndex);
            if (next == null) {
                throw new IOException("Missing next block for index " + blockIndex);
            }
            blockIndex = next;
        }

        return baos.toByteArray();
    }

    public final int getLength() {
        return length;
    }

    public final int getRemaining() {
        return length - position;
    }

    /**
     * Counts bytes to the end of the whole buffer, while subclasses may check record limits
     * instead; every absolute read calls it after clamping the cursor.
     */
    public void checkPosition(int bytes) throws IOException {
        if (getRemaining() < bytes) {
            throw new IOException("FileBuffer: checkPosition currentPos=" + this.position +
                    " need " + bytes + " bytes,"
                    + " bytes left: " + getRemaining());
        }
    }

    /**
     * 跳过指定字节数，不超过数据末尾
     *
     * @param bytes int
     * @return 实际跳过的字节数
     */
    public final int skip(int bytes) {
        // Non-positive counts do nothing; larger ones are clamped, e.g. position 90, length 100
        // and 20 requested move 10 and return 10.
        if (bytes > 0) {
            if ((position + bytes) > length) {
                bytes = (length - position);
            }
            position += bytes;
            return bytes;
        } else {
            return 0;
        }
    }

    public final int seek(final int pos) {
        return setPosition(pos);
    }

    /**
     * Because of the clamping, an out-of-range offset never throws here; the checkPosition that
     * follows reports it.
     */
    private int setPosition(final int pos) {
        if (pos < 0) {
            position = 0;
        } else {
            if (pos > length) {
                position = length;
            } else {
                position = pos;
            }
        }
        return position;
    }

    public final byte readByte() throws IOException {
        return readByteAt(position);
    }

    /**
     * 从指定位置读取Byte
     *
     * @param pos int
     * @return byte
     * @throws IOException
     */
    public final byte readByteAt(final int pos) throws IOException {
        setPosition(pos);
        checkPosition(1);
        byte val;
        val = data[position];
        position += 1;
        return val;
    }

    /** Read a unsigned byte.
     * @return unsigned byte in an int */
    public final int readUnsignedByte() throws IOException {
        return readByteAt(position) & 0xFF;
    }

    public static short unsignedByteAt(final byte[] b, final int pos) {
        return (short) (b[ pos ] & 0xFF);
    }

    public final short readShort() throws IOException {
        return readShortAt(position);
    }

    /**
     * Bytes 34 12 give 0x1234; the cast keeps the sign, so FF FF gives -1.
     */
    public final short readShortAt(final int pos) throws IOException {
        setPosition(pos);
        checkPosition(2);
        short val;
        val = (short) (
            ((data[ position+1 ] & 0xFF) << 8) + (data[ position ] & 0xFF)
        );
        position += 2;
        return val;
    }

    public static short shortAt(final byte[] b, final int pos) {
        return (short) (((b[ pos + 1 ] & 0xFF) << 8) + (b[ pos ] & 0xFF));
    }

    // ------------------------------- unsigned short -------------------------

    public final int readUnsignedShort() throws IOException {
        // Passing the current position only re-clamps it; the result is unsigned, 0 to 65535.
        setPosition(position);
        checkPosition(2);
        int val;
        val = data[position++] & 0xFF;
        val += (data[position++] & 0xFF) << 8;
        return val;
    }

    public static int unsignedShortAt(final byte[] b, final int pos) {
        return (b[ pos ] & 0xFF) + ((b[ pos + 1 ] & 0xFF) << 8);
    }

    // --------------------------------- signed int ---------------------------

    public final int readInt() throws IOException {
        return readIntAt(position);
    }

    public final int readIntAt(int pos) throws IOException {
        setPosition(pos);
        checkPosition(4);

        // p and pos alternate as indexes, so b1 through b4 come from position through position +
        // 3, lowest first; 01 00 00 00 gives 1.
        int p = position;
        pos = p + 1;
        final int b1 = data[ p ] & 0xFF;
        p = pos + 1;
        final int b2 = data[ pos ] & 0xFF;
        pos = p + 1;
        final int b3 = data[ p ] & 0xFF;
        final int b4 = data[ pos ] & 0xFF;
        position += 4;

        return (b4 << 24) + (b3 << 16) + (b2 << 8) + b1;
    }

    public static int intAt(final byte[] b, final int pos) {
        int p = pos;
        final int byte0 = b[ p++ ] & 0xFF;
        final int byte1 = (b[ p++ ] & 0xFF) << 8;
        final int byte2 = (b[ p++ ] & 0xFF) << 16;
        final int byte3 = (b[ p ] & 0xFF) << 24;
        return byte3 + byte2 + byte1 + byte0;
    }

    // ------------------------------- signed long ----------------------------

    /**
     * Read in a signed long from the given position.
     *
     * @return A 64bit java long value
     */
    public final long readLongAt(final int pos) throws IOException {
        long retVal = 0;
        setPosition(pos);
        checkPosition(8);
        // retVal starts with the highest byte, but the eight 8-bit shifts in the loop push that
        // copy out entirely, leaving the eight bytes in little-endian order.
        retVal = data[ position + (8 -1) ] & 0xFF;
        for (int i = position + (8 - 1); i >= position; i--) {
            retVal = (retVal << 8) | (data[ i ] & 0xFF);
        }
        position += 8;
        return retVal;
    }

    /**
     * Same decoding as readLongAt on a raw array, without the cursor or any bounds check beyond
     * the array's own.
     */
    public static long longAt(final byte[] b, final int pos) {
        long retVal = 0;
        retVal = b[ pos + (8 - 1) ] & 0xFF;
        for (int i = (pos + (8 - 1)); i >= pos; i--) {
            retVal = (retVal << 8) | (b[ i ] & 0xFF);
        }
        return retVal;
    }

    // ----------------------------- Continue record --------------------------

    public final void setRecordLimit(final int limit) {
        recordLimit = limit;
    }

    /** Get the current limit of the continued record.
     * @return int */
    public final int getRecordRemaining() {
        // Negative until setRecordLimit is called, because the limit starts at -1.
        return recordLimit - position;
    }

    /** 读取 len 个字符的字符串，必要时跨越 CONTINUE 记录继续读取。
     * @param markup true 表示单字节压缩字符，false 表示双字节字符
     * @param len 字符数 */
    public String readString(final int len, final boolean markup) {
        // Reads up to the current record limit, then crosses CONTINUE records; here
        // atContinueRecord consumes the record id, so the next two bytes read are the body length.
        boolean compressed = markup;
        int charsRead = 0;
        try {
            if ((len < 0) || (len > (1024 * 1024))) {
                throw new IOException("Bad requested string length (" + len + ")");
            }
            char[] buf = new char[len];
            for (;;) {
                int avail = getRecordRemaining();
                if (!compressed) avail /= 2; // two byte chars
                if ((len - charsRead) <= avail) {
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
                if (!atContinueRecord()) {
                    throw new IOException("Expected to find a ContinueRecord"
                            + " in order to read remaining " + (len - charsRead)
                            + " of " + len + " chars");
                }
                // A positive remainder in the current record at this point ends the loop with the
                // odd-byte error below.
                if (getRecordRemaining() > 0) {
                    break;
                }
                // 读取 CONTINUE 记录的长度并设定新的记录边界
                final int recordLen = readUnsignedShort();
                int p = position;
                setRecordLimit(p + recordLen);
                RecordListener x = this.listener;
                if (x != null) {
                    x.prepareRange(p, recordLen, 0);
                }
                // Option flag of the new segment: 0 means one-byte characters.
                compressed = readByte() == 0;
            }
            throw new IOException("Odd number of bytes(" + getRecordRemaining() + ") left behind");
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** 读取记录类型并判断是否为 CONTINUE 记录，会移动文件指针 */
    public boolean atContinueRecord() throws IOException {
        // Consumes two bytes even when the answer is false; 60 is the CONTINUE id 0x3c.
        return readShort() == 60;
    }

    /**
     * Reads charCount two-byte little-endian units from buff's cursor, with no record-limit
     * handling.
     */
    public static String readChars(final FileBuffer buff, int charCount) throws IOException {
        final char[] _buffer = new char[charCount];
        for (int j = 0; j < _buffer.length; j++) {
            _buffer[j] = (char) buff.readUnsignedShort();
        }
        return new String(_buffer);
    }

    /**
     * Lets checked exceptions leave methods that have no throws clause, through an unchecked
     * generic cast.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Position id in current i/o position at the end of the so far known
     * continued record. */
    private int recordLimit = -1;
}
