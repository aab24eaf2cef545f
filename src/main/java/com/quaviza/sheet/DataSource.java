package com.quaviza.sheet;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.ole2.ZipSignature;
import com.quaviza.ole2.io.DocumentStream;
import com.quaviza.workbook.view.ZipArchiveHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The file being opened: parts of a zip package by name, or the OLE2 compound file. Both are
 * opened on first use.
 */
public final class DataSource {
    private final SheetViewController controller;
    private String filePath;
    private ZipArchiveHandler archive = null;
    private DocumentStream stream = null;

    /**
     * The file is the one the host is showing, until open names another.
     */
    public DataSource(SheetViewController controller) {
        this.controller = controller;
        this.filePath = controller.host != null ? controller.host.getFilePath() : null;
    }

    /**
     * Takes the file to read; its parts are opened on first use.
     */
    public final ErrorCode open(String path) {
        this.filePath = path;
        return new File(path).exists() ? ErrorCode.SUCCESS : ErrorCode.FILE_NOT_FOUND;
    }

    /**
     * 2 for a zip package, 1 for an OLE2 compound file (xls, or an encrypted package), -1 for
     * anything else, which is read as text.
     */
    public static int detectType(String path) {
        byte[] head = new byte[8];
        int read = 0;
        try (InputStream in = new FileInputStream(path)) {
            while (read < head.length) {
                int n = in.read(head, read, head.length - read);
                if (n <= 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return -1;
        }
        if (read >= 4 && head[0] == ZipSignature.signature[0] && head[1] == ZipSignature.signature[1]
                && head[2] == ZipSignature.signature[2] && head[3] == ZipSignature.signature[3]) {
            return 2;
        }
        if (read == 8 && (head[0] & 0xff) == 0xD0 && (head[1] & 0xff) == 0xCF && head[2] == 0x11
                && (head[3] & 0xff) == 0xE0 && (head[4] & 0xff) == 0xA1 && (head[5] & 0xff) == 0xB1
                && head[6] == 0x1A && (head[7] & 0xff) == 0xE1) {
            return 1;
        }
        return -1;
    }

    /**
     * Returns null when the package cannot be opened or has no such part. Part names may start
     * with '/', as absolute targets in relationships do.
     */
    public final synchronized InputStream openInputStream(String name) {
        if (archive == null) {
            archive = new ZipArchiveHandler(controller);
            try {
                archive.open(filePath);
            } catch (DocumentException e) {
                controller.logError(e.error, "open package failed: " + filePath, e);
            }
        }
        if (name != null && name.startsWith("/")) {
            name = name.substring(1);
        }
        return archive.openStream(name);
    }

    /**
     * A name that is not full may be a reference such as 'My Sheet'!A1; only the sheet part is
     * looked up.
     */
    public final int getSheetIndex(String name, boolean isFullName) {
        if (!isFullName) {
            int i = name.lastIndexOf('!');
            if (i >= 0) {
                name = name.substring(0, i);
            }
            if (name.length() > 1 && name.startsWith("'") && name.endsWith("'")) {
                name = name.substring(1, name.length() - 1).replace("''", "'");
            }
        }
        return controller.getSheetModel().indexOfSheet(name);
    }

    /**
     * The file path.
     */
    public final String getTag() {
        return filePath;
    }

    /**
     * Returns null when the file is not an OLE2 compound file or its body is damaged (the file
     * system reports a broken block chain as an IndexOutOfBoundsException).
     */
    public final synchronized DocumentStream getStream() {
        if (stream == null) {
            try {
                stream = new DocumentStream(new File(filePath));
            } catch (IOException | RuntimeException e) {
                controller.logError(ErrorCode.CORRUPT_FILE, "open compound file failed: " + filePath, e);
            }
        }
        return stream;
    }

    public final synchronized void destroy() {
        if (archive != null) {
            archive.close();
            archive = null;
        }
        if (stream != null) {
            stream.toFinish();
            stream = null;
        }
    }
}
