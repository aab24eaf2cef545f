/*
 * Passes the bytes of a stored entry straight through from the source stream, capping output at
 * the header's uncompressed size by counting delivered bytes in position, so reads, skip and
 * available all stop at the entry's end even when the source goes on.
 */
package com.quaviza.cache.zip;

import java.io.IOException;
import java.io.InputStream;

public final class StoredEntryStream extends Decompressor {
    private final ZipEntryHeader header;
    private int position;
    private final InputStream source;

    public StoredEntryStream(InputStream source, ZipEntryHeader header) {
        this.header = header;
        this.source = source;
    }

    @Override
    public final int read(byte[] dst, int dstPos, int dstLength) throws IOException {
        // Clamps the request to the bytes left: with size 100, position 90 and a request of 50, at
        // most 10 are read, and -1 comes back once nothing is left.
        if (dstLength > this.header.uncompressedSize - this.position) {
            dstLength = this.header.uncompressedSize - this.position;
            if (dstLength == 0) {
                return -1;
            }
        }
        int n = this.source.read(dst, dstPos, dstLength);
        if (n > 0) {
            this.position += n;
        }
        return n;
    }

    @Override
    public final int read() throws IOException {
        StringBuilder sb = new StringBuilder("read:,myCurrentPosition=");
        sb.append(this.position);
        sb.append(",myHeader.UncompressedSize:");
        sb.append(this.header.uncompressedSize);
        if (this.position >= this.header.uncompressedSize) {
            return -1;
        }
        // position is counted before the source read, so it advances even when the source returns
        // -1.
        this.position++;
        return this.source.read();
    }

    @Override
    public final int available() {
        return this.header.uncompressedSize - this.position;
    }

    @Override
    public final void close() throws IOException {
        this.source.close();
    }

    public final long skip(long length) throws IOException {
        // Negative lengths are rejected and longer ones are clamped to the remaining bytes.
        if (length < 0) {
            throw new IOException("NoCompressionDecompressor:skip err");
        }
        if (length > ((long) (this.header.uncompressedSize - this.position))) {
            length = (long) (this.header.uncompressedSize - this.position);
        }
        long skipped = this.source.skip(length);
        this.position += (int) skipped;
        return skipped;
    }
}
