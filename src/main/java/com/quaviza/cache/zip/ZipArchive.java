/*
 * Parses the central directory of an archive once from a StreamSource into a map from entry name
 * to EntryHeader, then answers lookups and opens EntryInputStreams for entries. load must succeed
 * before getEntry or getInputStream, which throw until it has. Each stream from openSource is
 * queued in openStreams and removed by closeQuietly or by the entry stream's close; close shuts
 * whatever is still queued. status and lastError are written both here and by EntryInputStream.
 */
package com.quaviza.cache.zip;

import com.IxraNia.StreamSource;
import com.quaviza.worksheet.zip.EndOfCentralDirectory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Queue;

public final class ZipArchive {
    public int lastError = 1;
    /**
     * Replaced wholesale by the parser's map on a successful load.
     */
    private LinkedHashMap entries = new EntryCache(this);
    private EndOfCentralDirectory keys = null;
    private boolean loaded = false;
    private boolean opened = false;
    private final Queue openStreams = new LinkedList();
    private String commentText = "";
    private String prefixText = "";
    private boolean flag = false;
    private String password = "";
    private int status = 5;
    private final StreamSource source;

    public ZipArchive(StreamSource input) {
        this.source = input;
        this.opened = false;
    }

    public final Collection getEntries() {
        return this.entries.values();
    }

    public final int load() {
        return loadCentralDirectory();
    }

    private int loadCentralDirectory() {
        // This early exit and a successful parse both return 8. A failure returns 7 and clears
        // opened so load can be retried. After close, opened stays true, so load returns 8 without
        // re-reading.
        if (this.opened) {
            return 8;
        }
        SeekableBufferedStream reader = null;
        try {
            this.opened = true;
            reader = openSource();
            reader.seek(0);
            this.entries.clear();
            this.loaded = true;
            ZipArchiveParser parser = new ZipArchiveParser();
            this.entries = parser.readEntries(reader);
            this.keys = parser.endRecord;
            setStatus(0);
            return 8;
        } catch (Exception ex) {
            setStatus(7);
            this.opened = false;
            this.lastError = 1;
            return 7;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Unregisters the stream before closing it; close errors are printed, not thrown.
     */
    private synchronized void closeQuietly(SeekableBufferedStream seekableBufferedStream) {
        if (seekableBufferedStream != null) {
            releaseStream(seekableBufferedStream);
            try {
                seekableBufferedStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each call opens a separate underlying stream from the source with its own position,
     * registered so that close can shut it if the caller does not.
     */
    final synchronized SeekableBufferedStream openSource() throws ArchiveException, FileNotFoundException {
        SeekableBufferedStream reader;
        reader = new SeekableBufferedStream(this.source);
        this.openStreams.add(reader);
        return reader;
    }

    final synchronized void releaseStream(SeekableBufferedStream seekableBufferedStream) {
        // A stream not in the queue, such as one already drained by closeAllStreams, is ignored,
        // and releasing does not close it.
        if (this.openStreams.contains(seekableBufferedStream)) {
            this.openStreams.remove(seekableBufferedStream);
        }
    }

    /**
     * Polls until the queue is empty, closing each stream; failures are printed so the rest still
     * close. Its caller close holds the lock.
     */
    final void closeAllStreams() {
        while (true) {
            SeekableBufferedStream stream = (SeekableBufferedStream) this.openStreams.poll();
            if (stream == null) {
                break;
            }
            try {
                stream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        this.openStreams.clear();
    }

    public final synchronized void close() {
        // opened is left true, so afterwards getEntry returns null for the emptied map.
        this.status = 9;
        closeAllStreams();
        this.entries.clear();
    }

    /**
     * Opens its own stream, seeks to the offset taken from the entry's getUncompressedSize, and
     * parses the local header there. Local header fields that are zero or negative are filled from
     * the entry's directory values, and the password is copied over. The stream is closed on every
     * path.
     */
    private ZipEntryHeader readHeader(EntryHeader localEntry) throws ArchiveException, FileNotFoundException {
        ZipEntryHeader header = new ZipEntryHeader();
        SeekableBufferedStream stream = openSource();
        try {
            long offset = localEntry.getUncompressedSize();
            stream.seek((int) offset);
            header.readHeader(stream);
            header.localHeaderOffset = offset;
            if (header.crc32 <= 0) {
                header.crc32 = localEntry.getCrc();
            }
            if (header.compressedSize <= 0) {
                header.compressedSize = (int) localEntry.getCompressedSize();
            }
            if (header.uncompressedSize <= 0) {
                header.uncompressedSize = (int) localEntry.getLocalHeaderOffset();
            }
            header.password = localEntry.getPassword();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            // I/O failures arrive here undeclared from SeekableBufferedStream
            ex.printStackTrace();
            throw new ArchiveException("Entry header read failed: " + ex.getMessage());
        } finally {
            closeQuietly(stream);
        }
        return header;
    }

    private EntryInputStream openEntryStream(EntryHeader entry) throws ArchiveException, FileNotFoundException {
        ZipEntryHeader zipEntry = readHeader(entry);
        if (!Decompressor.isSupported(zipEntry)) {
            setStatus(6);
            throw new ArchiveException("Unsupported method of compression");
        } else if (zipEntry.nextRecordOffset - zipEntry.localHeaderOffset <= 4) {
            setStatus(5);
            StringBuilder sb = new StringBuilder("Entry ");
            sb.append(entry.getFileName());
            sb.append("open stream failed");
            throw new ArchiveException(sb.toString());
        } else {
            try {
                // Constructor failures are wrapped with lastError reset to 1, after the
                // constructor has already released its raw stream.
                return new EntryInputStream(this, zipEntry);
            } catch (Exception ex) {
                ex.printStackTrace();
                this.lastError = 1;
                StringBuilder sb2 = new StringBuilder("failed to create ZipInputStream or");
                sb2.append(ex.getMessage());
                throw new ArchiveException(sb2.toString());
            }
        }
    }

    public final boolean hasEntry(String entryName) {
        try {
            if (getEntry(entryName) != null) {
                return true;
            }
        } catch (IOException ex) {
        }
        return false;
    }

    public final boolean isDirectoryEntry(String entryName) {
        boolean found = false;
        EntryHeader header = null;
        try {
            header = getEntry(entryName);
        } catch (IOException ex) {
        }
        if (header != null) {
            return header.isDirectory();
        }
        // An empty name makes charAt throw here. Without an exact match, only names ending in '/'
        // can count as directories.
        if (entryName.charAt(entryName.length() - 1) != '/') {
            return found;
        }
        Collection locals = this.entries.values();
        EntryHeader dir = new EntryHeader();
        dir.setFileName(entryName);
        Iterator it = locals.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            EntryHeader obj = (EntryHeader) it.next();
            // Takes the first entry whose name starts with the prefix and caches a directory
            // header copying its compressed size and local offset; with only img/a.png loaded,
            // img/ is added and later found directly by getEntry.
            if (obj != null && obj.getFileName().startsWith(entryName)) {
                found = true;
                dir.setCompressedSize(obj.getCompressedSize());
                dir.setDirectory(true);
                dir.setLocalHeaderOffset(obj.getLocalHeaderOffset());
                break;
            }
        }
        if (found) {
            this.entries.put(entryName, dir);
        }
        return found;
    }

    public final InputStream getInputStream(String entryName) throws ArchiveException, FileNotFoundException {
        return openEntryStream(getEntry(entryName));
    }

    public final void setStatus(int newStatus) {
        // Status 1 sets lastError to 1 unless the current status is 7, and status 11 is dropped
        // while the status is 1 or 2, so status 2 followed by setStatus(11) stays 2.
        if (this.status != 7 && newStatus == 1) {
            this.lastError = 1;
        }
        if (newStatus == 11) {
            int i = this.status;
            if (i == 1 || i == 2) {
                return;
            }
        }
        this.status = newStatus;
    }

    private void applyPassword(EntryHeader entryHeader) {
        if (entryHeader != null && !this.password.equals("")) {
            entryHeader.setPassword(this.password.toCharArray());
        }
    }

    public final EntryHeader getEntry(String entryPath) throws ArchiveException {
        // Throws until load has succeeded, returns null when the map is empty, and throws for a
        // name missing from a non-empty map; an entry that is found gets the archive password
        // applied first.
        if (!this.opened) {
            StringBuilder sb = new StringBuilder("Entry ");
            sb.append(entryPath);
            sb.append(" open failed");
            throw new ArchiveException(sb.toString());
        } else if (!this.entries.isEmpty()) {
            EntryHeader entry = (EntryHeader) this.entries.get(entryPath);
            if (entry != null) {
                applyPassword(entry);
                return entry;
            }
            if (!this.opened) {
                return null;
            }
            StringBuilder sb2 = new StringBuilder("Entry ");
            sb2.append(entryPath);
            sb2.append(" is not found");
            throw new ArchiveException(sb2.toString());
        } else {
            return null;
        }
    }
}
