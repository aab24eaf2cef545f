package com.quaviza.ole2.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;

/**
 * An OLE2 compound file opened for reading. For a BIFF workbook it holds the bytes of the
 * "Workbook" (or older "Book") stream; for an OOXML package encrypted into a compound file it holds
 * the encryption info, and decrypt writes the plain package to a file.
 */
public final class DocumentStream {
    private POIFSFileSystem fileSystem = null;
    private EncryptionInfo encryptionInfo = null;
    private Decryptor decryptor = null;
    private byte[] data = null;
    private boolean decrypted = false;

    public DocumentStream(File file) throws IOException {
        this.fileSystem = new POIFSFileSystem(file, true);
        try {
            DirectoryNode root = this.fileSystem.getRoot();
            if (root.hasEntry("EncryptionInfo")) {
                this.encryptionInfo = new EncryptionInfo(this.fileSystem);
                this.decryptor = this.encryptionInfo.getDecryptor();
            } else {
                String name = root.hasEntry("Workbook") ? "Workbook" : "Book";
                try (InputStream in = this.fileSystem.createDocumentInputStream(name)) {
                    this.data = IOUtils.toByteArray(in);
                }
            }
        } catch (IOException | RuntimeException e) {
            try {
                this.fileSystem.close();
            } catch (IOException ce) {
                e.addSuppressed(ce);
            }
            throw e;
        }
    }

    public final boolean isEncrypted() {
        return this.encryptionInfo != null;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final int getSize() {
        return this.data != null ? this.data.length : 0;
    }

    /**
     * A null password or one the decryptor rejects gives false.
     */
    public final boolean verifyPassword(String password) {
        if (password == null) {
            return false;
        }
        try {
            return this.decryptor.verifyPassword(password);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the decrypted package to the given path. Needs a password verified before.
     */
    public final void decrypt(String path) throws IOException {
        try (InputStream in = this.decryptor.getDataStream(this.fileSystem);
             OutputStream out = new FileOutputStream(path)) {
            IOUtils.copy(in, out);
            this.decrypted = true;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public final boolean isDecrypted() {
        return this.decrypted;
    }

    public final void toFinish() {
        try {
            this.fileSystem.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
