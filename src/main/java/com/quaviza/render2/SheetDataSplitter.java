/*
 * Scans worksheet XML in 5 MB chunks for the byte offsets where the sheetData element starts and
 * ends, reporting the start, row positions, the end with all bytes after it, and then done or
 * failure to a SplitListener. setInput resets the state before splitXml, which scans in one call
 * and closes the stream on success. Each buffer after the first begins with the last 12 bytes of
 * the one before, so a tag cut by a chunk boundary is still found; offsets subtract that overlap.
 * writeHead and writeTail then copy a fresh stream's bytes before and after the sheet data.
 */
package com.quaviza.render2;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.sheet.SheetViewController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SheetDataSplitter
{
    /**
     * Matched as prefixes with no closing bracket, so the opening tag is found whether it carries
     * attributes or is self-closed.
     */
    private final String sheetDataTag = "<sheetData";
    private final String rowTag = "<row";
    private int chunkSize = 1024*1024*5; //5M
    /**
     * Absolute stream offsets of the opening tag and of the closing or self-closed tag; -1 until
     * found.
     */
    private int sheetDataStart = -1;
    private int sheetDataEnd = -1;

    private boolean headerRead = false;
    private boolean finished = false;
    // last bytes of the previous chunk, so tags split across chunks are still found
    private byte[] tailBuffer = null;
    private byte[] pendingBytes = null;
    /**
     * Bytes consumed by earlier chunks, not counting the current one; the base for turning buffer
     * positions into stream offsets.
     */
    private int totalRead = 0;
    private boolean startFound = false;
    /**
     * available() at the start of the first scan, taken as the whole stream length when sizing
     * pendingBytes.
     */
    private int totalAvailable = 0;

    private InputStream input = null;

    public final void setInput(InputStream inputStream, int num)
    {
        // Every scan field is reset except totalAvailable, which the next scan sets again because
        // tailBuffer is null.
        this.input = inputStream;
        this.chunkSize = (1024*1024*5);
        this.finished = false;
        this.headerRead = false;
        this.tailBuffer = null;
        this.pendingBytes = null;
        this.totalRead = 0;
        this.startFound = false;
        this.sheetDataStart = -1;
        this.sheetDataEnd = -1;
    }

    public final void splitXml(SheetViewController host, SplitListener listener)
            throws DocumentException, IOException
    {
        if (this.finished) {
            listener.onDone();
            return;
        }

        byte[] tagBytes = this.sheetDataTag.getBytes();
        byte[] rowBytes = this.rowTag.getBytes();

        int realRead = 0;
        int posLength = 0;
        int pos = -1;
        int tmpLength = 0;
        int pLength = 0;
        byte[] buf = null;
        byte[] tmp = tailBuffer;
        // tailBuffer is still null only before the first chunk, which is read without an overlap
        // prefix.
        if (tmp == null)
        {
            try {
                totalAvailable = this.input.available();

                // 12 bytes, the length of both </sheetData> and <sheetData/>, the longest tags
                // searched.
                this.tailBuffer = new byte["</sheetData>".length()];
                buf = new byte[chunkSize];
                realRead = readFully(input, buf, 0, chunkSize);
                posLength = realRead - tailBuffer.length;
                // With a full first read of 5,242,880 bytes, posLength is 5,242,868 and the tail
                // is the last 12 bytes; a read of 12 bytes or fewer leaves the tail zeroed.
                if (realRead > tailBuffer.length)
                    System.arraycopy(buf, posLength, tailBuffer, 0, tailBuffer.length);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                new StringBuilder(" iStream av:").append(this.input.available()).append(" buf size:").append(buf.length).append(" src pos:").append(realRead - this.tailBuffer.length);
                listener.onFailed();
            }
        } else {
            buf = new byte[tmp.length + chunkSize];
            System.arraycopy(tmp, 0, buf, 0, tmp.length);
            realRead = readFully(input, buf, tailBuffer.length, chunkSize);

            tmpLength = tailBuffer.length;
            pLength = tailBuffer.length;
            // With tmpLength equal to pLength this is realRead, so the copy takes the last 12
            // valid bytes of the buffer.
            posLength = tmpLength + realRead - pLength;

            System.arraycopy(buf, posLength, tailBuffer, 0, pLength);
        }

        ByteArrayOutputStream tmpBuff = new ByteArrayOutputStream();
        while (realRead > 0) {
            if (host != null) {
                host.checkModifiable();
            }

            if (!this.startFound) {
                pos = (indexOf(buf, 0, buf.length, tagBytes, 0, tagBytes.length, 0));
                if (-1 != pos) {
                    this.startFound = true;
                    if (buf.length > this.chunkSize) {
                        // A buffer with the 12-byte prefix starts 12 bytes before totalRead: with
                        // totalRead 5,242,880 and a match at buffer index 20, the start is
                        // 5,242,888.
                        this.sheetDataStart = (this.totalRead + pos - (buf.length - this.chunkSize));
                    } else
                        this.sheetDataStart = (this.totalRead + pos);
                    listener.onSheetDataStart(this.sheetDataStart);
                }
            } else {
                pos = 0;
            }

            // rows are only searched once the sheet data start is known
            if (-1 != pos) {
                // Only the first row tag in each buffer is reported, so onRowStart fires at most
                // once per chunk, and in the chunk holding the start only rows after it count.
                int rPos = indexOf(buf, 0, buf.length, rowBytes, 0, rowBytes.length, pos);
                if (-1 != rPos) {
                    rPos = this.totalRead + rPos;
                    if (buf.length > this.chunkSize) {
                        rPos -= (buf.length - this.chunkSize);
                    }
                    listener.onRowStart(rPos);
                }
            }

            // End tags are searched only when available() minus totalRead is at most one chunk.
            if (this.input.available() - this.totalRead <= this.chunkSize) {
                try {
                    String dataTag = "</sheetData>";
                    String tag = "<sheetData/>";

                    // The closing tag is tried first; the self-closed form is the fallback for
                    // empty sheet data.
                    int sheetDataIndex = indexOf(buf, 0, buf.length, dataTag.getBytes(), 0, dataTag.getBytes().length, 0);
                    if (-1 != sheetDataIndex) {
                        this.sheetDataEnd = (this.totalRead + sheetDataIndex);
                        if (buf.length > this.chunkSize)
                            this.sheetDataEnd -= (buf.length - this.chunkSize);
                    }
                    else {
                        sheetDataIndex = indexOf(buf, 0, buf.length, tag.getBytes(), 0, tag.getBytes().length, 0);
                        if (-1 != sheetDataIndex) {
                            this.sheetDataEnd = (this.totalRead + sheetDataIndex);
                            if (buf.length > this.chunkSize) {
                                this.sheetDataEnd -= (buf.length - this.chunkSize);
                            }
                        }
                    }

                    if (this.sheetDataEnd > 0) {
                        posLength = buf.length -
                                this.chunkSize + realRead - (sheetDataIndex + dataTag.length());
                        new StringBuilder("realRead:").append(realRead);
                        // Bytes after the tag in the whole stream; any beyond the buffer are read
                        // straight into pendingBytes. With 3,000 available and the end at 2,500
                        // this is 488, so nothing more is read.
                        int tail = this.totalAvailable - (this.sheetDataEnd + dataTag.length());
                        this.pendingBytes = new byte[tail];
                        System.arraycopy(buf, sheetDataIndex + dataTag.length(), this.pendingBytes, 0, posLength);
                        if (this.input.available() > 0)
                            readFully(this.input, this.pendingBytes, posLength, tail - posLength);

                        listener.onSplitData(this.sheetDataStart, this.sheetDataEnd, this.pendingBytes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.sheetDataEnd = -1;
                    this.pendingBytes = null;
                }
            }

            if (this.sheetDataEnd > 0) {
                this.finished = true;
                listener.onDone();
                // The input is closed here, so writeHead and writeTail need their own fresh
                // stream.
                if (this.input != null)
                    this.input.close();
                return;
            }
            else
            {
                tmp = this.tailBuffer;
                // tmp is the same array as tailBuffer, so it must be copied into the new buffer
                // before the tail is overwritten below.
                buf = new byte[tmp.length + this.chunkSize];
                System.arraycopy(tmp, 0, buf, 0, tmp.length);
                this.totalRead += realRead;
                realRead = readFully(this.input, buf, this.tailBuffer.length, this.chunkSize);
                if (realRead > this.tailBuffer.length)
                    System.arraycopy(buf, realRead, this.tailBuffer, 0, this.tailBuffer.length);
            }
        }

        if ((this.sheetDataStart == -1) || (this.sheetDataEnd == -1)) {
            listener.onFailed();
            throw new DocumentException(ErrorCode.CORRUPT_STREAM, "Splite xml failed.");
        }
    }

    /**
     * Reads until len bytes are stored at off or the stream ends, in pieces of at most 16,384
     * bytes; 5,242,880 bytes take at least 320 reads. A count below len means end of stream.
     */
    public static int readFully(InputStream in, byte[] b, int off, int len)
            throws IOException
    {
        int total = 0;
        while (total < len)
        {
            int result = in.read(b, off + total, Math.min(len - total, 16384));
            if (result == -1)
                break;
            total += result;
        }
        return total;
    }

    /**
     * Byte-array form of String.indexOf: returns the first match of target at or after fromIndex,
     * relative to sourceOffset, or -1; an empty target matches at fromIndex.
     */
    private static int indexOf(byte[] source, int sourceOffset, int sourceCount, byte[] target, int targetOffset, int targetCount, int fromIndex)
    {
        if (fromIndex >= sourceCount) {
            return targetCount == 0 ? sourceCount : -1;
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        if (targetCount == 0) {
            return fromIndex;
        }

        int target_offset = targetOffset;

        byte first = target[targetOffset];
        // Last start position where the whole target still fits; a 100-byte source and 12-byte
        // target give 88.
        int max = sourceOffset + (sourceCount - targetCount);

        for (int i = sourceOffset + fromIndex; i <= max; i++)
        {
            if (source[i] != first) {
                while (++i <= max && source[i] != first);
            }

            if (i <= max)
            {
                int j = i + 1;
                int end = j + targetCount - 1;

                int k = target_offset + 1; while ((j < end) && (source[j] == target[k])) { j++; k++; }

                if (j == end)
                {
                    return i - sourceOffset;
                }
            }

        }
        return -1;
    }

    /**
     * Copies a fresh stream from its start through the opening sheetData tag, and needs splitXml
     * to have found the start. Returns false on a missing stream, unknown start, early end of
     * stream or read error.
     */
    public final boolean writeHead(InputStream stream, OutputStream out)
    {
        if (stream == null) {
            return false;
        }
        if (this.sheetDataStart < 0) {
            return false;
        }
        try
        {
            // Equal offsets mean the self-closed tag was matched: the bytes before it are copied
            // and an 11-byte opening <sheetData> is appended in its place.
            if (this.sheetDataStart == this.sheetDataEnd) {
                byte[] buff = new byte[this.sheetDataStart + 11];
                int realRead = 0;
                while (realRead < this.sheetDataStart) {
                    int length = this.sheetDataStart - realRead;
                    if (length > 0) {
                        int n = stream.read(buff, realRead, length);
                        if (n < 0)
                            return false;
                        realRead += n;
                    }
                }
                System.arraycopy("<sheetData>".getBytes(), 0, buff, this.sheetDataStart, 11);
                out.write(buff);
            } else {
                // A start of 1,000 writes 1,011 bytes: everything before the tag, the ten bytes of
                // <sheetData and the byte after them.
                byte[] buff = new byte[this.sheetDataStart + 10 + 1];
                int realRead = 0;
                while (realRead < buff.length) {
                    int length = buff.length - realRead;
                    if (length > 0) {
                        int n = stream.read(buff, realRead, length);
                        if (n < 0)
                            return false;
                        realRead += n;
                    }
                }
                out.write(buff);
            }
            out.flush();
            return true;
        } catch (IOException e){
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }return false;
    }

    /**
     * Copies a fresh stream from the end tag to its close, relying on available() reporting the
     * full remaining length; returns false when the end is unknown, the stream is shorter, or a
     * read fails.
     */
    public final boolean writeTail(InputStream stream, OutputStream out) {
        if (stream == null) {
            return false;
        }
        long toSkip = this.sheetDataEnd;
        try {
            int len = stream.available();
            if (this.sheetDataEnd < 0 || len < this.sheetDataEnd) {
                return false;
            }
            if (this.sheetDataStart == this.sheetDataEnd) {
                // Self-closed case: skip past the 12-byte <sheetData/>, then write </sheetData>
                // and the rest, pairing the head's opening tag. With 5,000 bytes and the end at
                // 4,000 it skips 4,012 and writes 1,000: 12 tag bytes and 988 read.
                toSkip = this.sheetDataEnd + "</sheetData>".length();
                long remaining = toSkip;
                while (remaining > 0L) {
                    // skip may pass fewer bytes than asked, so it repeats until all are passed.
                    remaining -= stream.skip(remaining);
                }
                int left = (int)(len - toSkip + "</sheetData>".length());
                byte[] buff = new byte[left];
                System.arraycopy("</sheetData>".getBytes(), 0, buff, 0, "</sheetData>".length());
                int realRead = "</sheetData>".length();
                while (realRead < left) {
                    int length = left - realRead;
                    if (length > 0) {
                        int n = stream.read(buff, realRead, length);
                        if (n < 0)
                            return false;
                        realRead += n;
                    }
                }
                out.write(buff);
            } else {
                while (toSkip > 0L) {
                    toSkip -= stream.skip(toSkip);
                }
                len -= this.sheetDataEnd;
                byte[] buff = new byte[len];
                int realRead = 0;
                while (realRead < len) {
                    int length = len - realRead;
                    if (length > 0) {
                        int n = stream.read(buff, realRead, length);
                        if (n < 0)
                            return false;
                        realRead += n;
                    }
                }
                out.write(buff);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }return false;
    }
}
