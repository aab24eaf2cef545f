/*
 * Presents each named entry of a zip file as an ArchiveEntry; listing, existence, size and
 * directory checks, streaming and extraction all go through a ZipArchive obtained from getArchive.
 * Archives are kept in a static map keyed by FileNode and guarded by synchronizing on that map, so
 * entries of a registered file share one ZipArchive until releaseArchive closes and drops it.
 * Extraction copies the entry stream into a file under a destination folder and reports the
 * outcome as an int code. register(false) and close set a cancel flag that the copy loop checks.
 */
package com.quaviza.cache.zip;

import android.text.TextUtils;

import com.quaviza.archive.core.ArchiveEntry;
import com.quaviza.archive.core.FileNode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ZipEntryFile
        extends ArchiveEntry {


    /**
     * Maps each FileNode to its ZipArchive; every access holds this map's monitor.
     */
    private static HashMap archiveCache = new HashMap();

    /**
     * Entries with an empty or null name are left out; a failure to open the archive yields an
     * empty list.
     */
    public static List<ZipEntryFile> listArchive(FileNode archiveFile) {
        try {
            ZipArchive archive = getArchive(archiveFile);
            Collection<EntryHeader> entries = archive.getEntries();
            if (entries.isEmpty()) {
                return Collections.emptyList();
            }
            ArrayList<ZipEntryFile> list = new ArrayList<ZipEntryFile>(entries.size());
            for (EntryHeader entry : entries) {
                if (TextUtils.isEmpty(entry.getFileName()))
                    continue;
                list.add(new ZipEntryFile(archiveFile, entry.getFileName()));
            }
            return list;
        } catch (IOException e) {

        }
        return Collections.emptyList();
    }

    public static int getArchiveType(FileNode archiveFile) {
        try {
            ZipArchive archive = getArchive(archiveFile);
            // Returns whatever load reports, or -1 when opening or loading fails.
            return archive.load();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Reuses the cached archive only for a registered node; otherwise it registers the node,
     * builds a new archive over a ZipStreamSource, and caches it only if the node is registered
     * afterwards.
     */
    private static ZipArchive getArchive(FileNode archiveFile) throws ArchiveException {

        synchronized (archiveCache) {
            ZipArchive archive = null;

            if (archiveFile.isRegistered()) {
                archive = (ZipArchive) archiveCache.get(archiveFile);
            }
            if (archive == null) {
                archiveFile.register(true);
                archive = new ZipArchive(new ZipStreamSource(archiveFile));

                if (archiveFile.isRegistered()) {
                    archiveCache.put(archiveFile, archive);
                }
            }
            return archive;
        }
    }

    /**
     * Closes the cached archive if there is one and removes the map entry either way, so the next
     * getArchive builds a fresh archive.
     */
    public static void releaseArchive(FileNode archiveFile) {
        synchronized (archiveCache) {
            ZipArchive zipArchive = (ZipArchive) archiveCache.get(archiveFile);

            if (zipArchive != null) {
                zipArchive.close();
            }
            archiveCache.remove(archiveFile);
        }
    }


    public ZipEntryFile(FileNode archiveFile, String entryName) {
        super(archiveFile, entryName);
    }

    @Override
    protected List<ZipEntryFile> listChildren() {
        // getParent is the archive file; without one there is nothing to list, and null is
        // returned rather than an empty list.
        FileNode archiveFile = getParent();
        if (archiveFile == null) {
            return null;
        }
        // Every named entry of the archive is listed, not only those under this entry's name; a
        // read failure yields an empty list.
        ArrayList<ZipEntryFile> list = new ArrayList<ZipEntryFile>();
        try {
            ZipArchive archive = getArchive(archiveFile);
            Collection<EntryHeader> entries = archive.getEntries();
            if (!entries.isEmpty()) {
                for (EntryHeader entry : entries) {
                    if (TextUtils.isEmpty(entry.getFileName())) {
                        continue;
                    }
                    list.add(new ZipEntryFile(archiveFile, entry.getFileName()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean exists() {
        try {
            // False when the archive file is gone, the name is absent, or the archive cannot be
            // opened.
            return (this.parent.exists() && getArchive(this.parent).hasEntry(this.entryName));
        } catch (IOException ioex) {
            return false;
        }
    }

    @Override
    public long size() {
        try {
            ZipArchive archive = getArchive(this.parent);
            EntryHeader fh = archive.getEntry(this.entryName);
            // Reports the value kept through setLocalHeaderOffset for this entry, narrowed to int,
            // and 0 when the entry or archive is missing.
            return ((fh != null) ? (int) fh.getLocalHeaderOffset() : 0);
        } catch (IOException localIOException) {
            return 0L;
        }
    }

    @Override
    public boolean isDirectory() {
        try {
            ZipArchive archive = getArchive(this.parent);
            return archive.isDirectoryEntry(this.entryName);
        } catch (IOException localIOException) {
        }
        return false;
    }

    @Override
    public InputStream getInputStream()
            throws ArchiveException, FileNotFoundException {
        ZipArchive archive = getArchive(this.parent);
        return archive.getInputStream(this.entryName);
    }

    @Override
    public int readAt(String destBasePath)
            throws IOException {
        return extractFile(destBasePath, false);
    }

    /**
     * Return codes: 0 for success or skip, 10 for too little free space, 11 for a missing entry or
     * read failure, 12 for cancelled. label is reset here and set to the output path only when the
     * file is written or already present.
     */
    private int extractFile(String destBasePath, boolean preservePath)
            throws IOException {
        this.label = "";
        this.cancelled = false;
        ZipArchive archive = getArchive(this.parent);
        EntryHeader fileHeader = (archive != null) ? archive.getEntry(this.entryName) : null;
        if (fileHeader == null) {
            return 11;
        }
        int errCode = 0;
        String extractPath = "";

        extractPath = destBasePath + File.separator + fileHeader.getFileName();

        File outputFile = new File(extractPath);
        // Comparing canonical paths rejects entry names such as '../x' that would resolve outside
        // destBasePath.
        if (!isInsideDirectory(new File(destBasePath + File.separator), outputFile)) {
            throw new IOException("Entry is outside of the target directory: " + fileHeader.getFileName());
        }
        // An earlier extraction is reused when the file exists, the header is marked checked, and
        // the file length matches the header's value.
        if (outputFile.exists() && fileHeader.checked && outputFile.length() == fileHeader.getLocalHeaderOffset()) {
            this.label = outputFile.getAbsolutePath();
            return errCode;
        }

        // Requires getFreeSpace() minus bufferSize to be at least the header's value; the failure
        // code is also stored on the archive through setStatus.
        if (fileHeader.getLocalHeaderOffset() > getFreeSpace() - bufferSize) {
            errCode = 10;
            archive.setStatus(errCode);
            return errCode;
        }

        File parent = outputFile.getParentFile();
        // Parent folders are created first, for directory entries as well as files.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (fileHeader.isDirectory()) {
            outputFile.mkdir();
            return errCode;
        }
        InputStream iSteam = getInputStream();
        // A stream with nothing available for an entry whose value is above zero is treated as a
        // read failure.
        if ((fileHeader.getLocalHeaderOffset() > 0L) && (iSteam.available() <= 0)) {
            iSteam.close();
            errCode = 11;
            archive.setStatus(errCode);
            return errCode;
        }
        OutputStream oStream;
        try {
            outputFile.createNewFile();
            oStream = new FileOutputStream(outputFile);
        } catch (IOException e) {
            iSteam.close();
            throw e;
        }

        // Copies in 512 KiB chunks; cancel is checked after each write, so at most one more chunk
        // is written after cancelling.
        byte[] buff = new byte[1024 * 512];
        int read;
        try {
            while ((read = iSteam.read(buff)) > 0) {

                oStream.write(buff, 0, read);

                if (this.cancelled) {
                    break;
                }
            }
        } catch (Exception e) {
            // On any copy error, both streams are closed and the partial file is deleted before
            // returning code 11.
            e.printStackTrace();
            iSteam.close();
            oStream.close();
            outputFile.delete();
            errCode = 11;
            archive.setStatus(errCode);
            return errCode;
        }

        iSteam.close();
        oStream.close();

        // A cancelled copy leaves no file behind; a finished one marks the header checked so later
        // calls can skip it.
        if (this.cancelled) {
            errCode = 12;
            archive.setStatus(errCode);
            outputFile.delete();
        } else {
            this.label = outputFile.getAbsolutePath();
            fileHeader.checked = true;
        }

        return errCode;
    }


    /**
     * Set by register(false) and close, and cleared at the start of each extraction.
     */
    private boolean cancelled = false;

    /**
     * Accepts the base itself or any path under it; the appended separator keeps '/data/out' from
     * matching '/data/outside/x'.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    @Override
    public void register(boolean r) {
        // Unregistering cancels a running extraction and closes the archive's open streams before
        // the base class updates registration.
        if (!r) {
            this.cancelled = true;
            try {
                ZipArchive archive = getArchive(this.parent);
                archive.closeAllStreams();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.register(r);
    }

    @Override
    public void close() {
        try {
            this.cancelled = true;
            // Streams are closed only when this entry is not already closed; cancel is set either
            // way.
            if (!this.closed) {
                ZipArchive archive = getArchive(this.parent);
                archive.closeAllStreams();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.close();
    }
}
