/*
 * Wraps the InputStream from a StreamSource with a read-ahead buffer and an absolute byte
 * position, so archive code can decode little-endian fields and jump to offsets. read() refills
 * the buffer in whole blocks. The array read drains what is buffered and then reads the rest
 * straight from the underlying stream without refilling. skip and seek keep position in step with
 * the bytes consumed. IOExceptions from the underlying stream escape undeclared through
 * sneakyThrow.
 */
package com.quaviza.cache.zip;

import com.IxraNia.StreamSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream over a StreamSource with a 1024-byte read-ahead buffer. It tracks the absolute
 * position so callers can seek. Moving backwards means reopening the source.
 */
final class SeekableBufferedStream extends InputStream {
    /**
     * Not final because seek swaps in a new stream when moving backwards.
     */
    private InputStream input;
    private final StreamSource source;
    private int bufferedCount;
    private final byte[] buffer;
    private int bufferPos;
    /**
     * Count of bytes consumed since the start of the source, advanced by every read, skip and
     * seek.
     */
    private int position;

    private SeekableBufferedStream(StreamSource source, int bufferSize) throws ArchiveException, FileNotFoundException {
        this.source = source;
        this.input = this.source.getInputStream();
        // A null stream from the source becomes an ArchiveException at construction, so later
        // methods use input without checking it.
        if (this.input == null) {
            throw new ArchiveException("MyBufferedInputStream:myFileInputStream is null");
        }
        this.buffer = new byte[1024];
        this.bufferedCount = 0;
        this.bufferPos = 0;
    }

    public SeekableBufferedStream(StreamSource source) throws ArchiveException, FileNotFoundException {
        this(source, 1024);
    }

    public final int available() throws IOException {
        // Sums the buffered bytes and whatever the underlying stream reports.
        return this.input.available() + this.bufferedCount;
    }

    public final long getLength() {
        return this.source.getLength();
    }

    final int getPosition() {
        return this.position;
    }

    /**
     * Copies buffered bytes first, then makes one read from the underlying stream for the
     * remainder, so it may return fewer bytes than asked. With 10 buffered and toRead 25, it
     * copies 10; if input then gives 7 it returns 17 and adds 17 to position, and if input is at
     * its end it returns 10. A request for 0 bytes returns -1.
     */
    public final int read(byte[] cache, int offset, int toRead) {
        try {
            int toCopy = this.bufferedCount;
            if (toRead < toCopy) {
                toCopy = toRead;
            }
            if (toCopy > 0) {
                System.arraycopy(this.buffer, this.bufferPos, cache, offset, toCopy);
                toRead -= toCopy;
                this.bufferedCount -= toCopy;
                this.bufferPos += toCopy;
                offset += toCopy;
            }
            if (toRead > 0) {
                int fromStream = this.input.read(cache, offset, toRead);
                if (fromStream >= 0) {
                    toCopy += fromStream;
                }
            }
            this.position += toCopy;
            if (toCopy > 0) {
                return toCopy;
            }
            return -1;
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    public final int read() throws IOException {
        // Position advances before the end check, so a call that returns -1 still moves it by one.
        this.position++;
        if (this.bufferedCount <= 0) {
            this.bufferPos = 0;
            // The buffer is refilled from offset 0 only once it is empty.
            this.bufferedCount = this.input.read(this.buffer);
            if (this.bufferedCount <= 0) {
                return -1;
            }
        }
        this.bufferedCount--;
        byte[] buf = this.buffer;
        int i = this.bufferPos;
        this.bufferPos = i + 1;
        return buf[i] & 255;
    }

    /**
     * Low byte first, so bytes 0x34 then 0x12 give 0x1234; an end of file on the second byte
     * throws with the current position.
     */
    final int readLittleEndianShort() {
        try {
            int value = read();
            int b = read();
            if (b >= 0) {
                return (b << 8) + value;
            }
            throw new ArchiveException("unexpected end of file at position " + this.position);
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Assembles four bytes low first, so 0x78, 0x56, 0x34, 0x12 give 0x12345678; a fourth byte of
     * 0x80 or more yields a negative int.
     */
    final int readLittleEndianInt() {
        try {
            int value = read();
            int b = read();
            int c = read();
            int d = read();
            if (d >= 0) {
                return (d << 24) + (c << 16) + (b << 8) + value;
            }
            throw new ArchiveException("unexpected end of file at position " + this.position);
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    public final boolean isAtEnd() {
        // True only when position equals the source length exactly.
        return this.position == this.source.getLength();
    }

    /**
     * Takes the bytes from the buffer when it holds enough. Otherwise it drops the buffer, asks
     * the underlying skip for the rest, and reads into the buffer to discard what skip left. With
     * 100 buffered and a skip of 300, 200 remain; if skip returns 150, one read of up to 50
     * finishes and 300 is returned. If the source ends first, only the bytes actually passed are
     * added to position and returned.
     */
    public final long skip(long offset) {
        try {
            if (((long) this.bufferedCount) >= offset) {
                this.bufferedCount = (int) (((long) this.bufferedCount) - offset);
                this.bufferPos = (int) (((long) this.bufferPos) + offset);
                this.position = (int) (((long) this.position) + offset);
                return offset;
            }
            long toSkip = offset - ((long) this.bufferedCount);
            this.bufferedCount = 0;
            long skipped = this.input.skip(toSkip);
            while (true) {
                toSkip -= skipped;
                if (toSkip <= 0) {
                    break;
                }
                // Bytes read here are discarded, because bufferedCount stays 0 and the buffer
                // contents are never served.
                int skippedBuffered = this.input.read(this.buffer, 0, Math.min((int) toSkip, this.buffer.length));
                if (skippedBuffered <= 0) {
                    break;
                }
                skipped = (long) skippedBuffered;
            }
            this.position = (int) (((long) this.position) + (offset - toSkip));
            return offset - toSkip;
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Moving backwards reopens the source and skips forward from its start
    public final void seek(int newPosition) {
        try {
            if (this.position < newPosition) {
                // A forward move only skips and keeps the current underlying stream.
                skip((long) (newPosition - this.position));
                return;
            }
            int offset = this.position - newPosition;
            if (offset > 0) {
                this.input.close();
                this.input = this.source.getInputStream();
                this.bufferedCount = 0;
                this.bufferPos = 0;
                // target equals newPosition: at 500, seeking 200 reopens and skips 200 bytes from
                // 0; seeking to the current position does nothing.
                int target = this.position - offset;
                this.position = 0;
                skip((long) target);
            }
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    public final void close() throws IOException {
        if (this.input != null) {
            this.input.close();
        }
        // input is closed but kept, and zeroing the count stops read from serving buffered bytes.
        this.bufferedCount = 0;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime and callers let T be inferred as
        // RuntimeException, so the original checked exception propagates unchanged; the throw
        // sneakyThrow(ex) form tells the compiler the path ends there.
        throw (T) thrown;
    }
}
