/*
 * Streams one archive entry's bytes from a stream of its own, positioned at the entry data,
 * through an optional DecryptingInputStream and then the Decompressor chosen for the header. Array
 * and single-byte reads count the bytes they deliver and fold them into a CRC32. On close that
 * count is compared with the header's uncompressed size, and for encryption method 1 after a full
 * read the CRC is checked against the header. Results go back to the owning ZipArchive through
 * setStatus and lastError, and the raw stream is registered by openSource and released on close.
 */
package com.quaviza.cache.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;

final class EntryInputStream extends InputStream {
    private boolean checkCrc = false;
    private boolean closed;
    private CRC32 crc = null;
    private long bytesRead = 0;
    private long compressedSize = 0;
    private DecryptingInputStream decryptStream;
    private final Decompressor decompressor;
    private boolean encrypted = false;
    private long expectedCrc = 0;
    private boolean hadError = false;
    private final SeekableBufferedStream rawStream;
    private long uncompressedSize = 0;
    private final ZipArchive zipFile;

    public EntryInputStream(ZipArchive file, ZipEntryHeader header) throws IOException {
        this.zipFile = file;
        this.rawStream = this.zipFile.openSource();
        try {
            // Positions the fresh stream at the header's nextRecordOffset before any decoder wraps
            // it, since the decoders read from wherever the stream currently is.
            this.rawStream.seek(header.nextRecordOffset);
            this.crc = new CRC32();
            // Masking with 0xFFFFFFFF turns the int CRC into its unsigned 32-bit value, so it can
            // equal CRC32.getValue() even when the top bit is set.
            this.expectedCrc = header.crc32 & 4294967295L;
            this.encrypted = header.encrypted;
            if (header.encrypted) {
                if (header.encryptionMethod == 1) {
                    // Only encryption method 1 gets a CRC check on close; other encrypted entries
                    // are decrypted but not verified.
                    this.checkCrc = true;
                }
                this.decryptStream = new DecryptingInputStream(this.rawStream, header);
                this.decompressor = Decompressor.create(this.decryptStream, header);
            } else {
                this.decompressor = Decompressor.create(this.rawStream, header);
            }
        } catch (IOException | RuntimeException e) {
            // Marking closed makes a later close or finalize do nothing, and the stream is
            // unregistered and closed before rethrowing; a failure while closing is attached as a
            // suppressed exception.
            this.closed = true;
            this.zipFile.releaseStream(this.rawStream);
            try {
                this.rawStream.close();
            } catch (IOException ce) {
                e.addSuppressed(ce);
            }
            throw e;
        }
        this.uncompressedSize = (long) header.uncompressedSize;
        this.compressedSize = (long) header.compressedSize;
    }

    public final int available() {
        return this.decompressor.available();
    }

    public final int read(byte[] b, int off, int len) throws ArchiveException {
        if (b == null) {
            throw new NullPointerException();
        }
        // The off + len < 0 test catches int overflow: off 1 with len Integer.MAX_VALUE wraps
        // negative and would pass the other checks.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        } else {
            try {
                int read = this.decompressor.read(b, off, len);
                if (read > 0) {
                    this.bytesRead += (long) read;
                    if (b != null && read > 0) {
                        this.crc.update(b, off, read);
                    }
                }
                return read;
            } catch (Exception ex) {
                this.hadError = true;
                // A failure whose cause is a DataFormatException sets status 1, any other
                // IOException sets status 2, and other exceptions leave the status alone; every
                // case is rethrown as an ArchiveException carrying only the message.
                if (ex.getCause() == null || !(ex.getCause() instanceof DataFormatException)) {
                    if (ex instanceof IOException) {
                        this.zipFile.setStatus(2);
                    }
                } else {
                    this.zipFile.setStatus(1);
                }
                throw new ArchiveException(ex.getMessage());
            }
        }
    }

    /**
     * Unlike the array read, errors here pass through without setting hadError or the archive
     * status.
     */
    public final int read() throws IOException {
        int ret = this.decompressor.read();
        if (ret >= 0) {
            this.bytesRead++;
            this.crc.update(ret);
        }
        return ret;
    }

    public final void close() throws ArchiveException {
        if (!this.closed) {
            this.closed = true;
            // Only bytes delivered by read are counted, not bytes passed by skip, so skipping
            // leaves this false and suppresses both the lastError update and the CRC check;
            // reading 60 bytes of a 100-byte entry and then closing never throws.
            boolean atStreamEnd = this.bytesRead == this.uncompressedSize;
            this.zipFile.releaseStream(this.rawStream);
            Decompressor.closeQuietly(this.decompressor);
            if (!this.hadError && atStreamEnd && this.encrypted) {
                this.zipFile.lastError = 2;
            }
            // Throws only when CRC checking is on, the whole entry was read, and the masked CRC
            // differs from the header's.
            if (!(this.expectedCrc == (this.crc.getValue() & 4294967295L) || !this.checkCrc || !atStreamEnd)) {
                this.zipFile.setStatus(1);
                throw new ArchiveException("invalid CRC for file:- Wrong Password?");
            }
        }
        // These resets run on every call, including repeated closes.
        this.checkCrc = false;
        this.decryptStream = null;
        this.expectedCrc = 0;
    }

    public final long skip(long n) throws IOException {
        return this.decompressor.skip(n);
    }

    /**
     * Closes a stream that was never closed once it is collected, which also releases it from the
     * archive's list.
     */
    public final void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }
}
