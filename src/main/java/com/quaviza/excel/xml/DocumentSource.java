package com.quaviza.excel.xml;

import com.quaviza.excel.biff.record.FontRecord;
import com.quaviza.textmodel.RecordListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.BitSet;

import javax.crypto.Cipher;

import org.apache.poi.hssf.record.PaletteRecord;
import org.apache.poi.hssf.record.crypto.Biff8DecryptingStream;
import org.apache.poi.poifs.crypt.ChunkedCipherInputStream;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.xor.XORDecryptor;
import org.apache.poi.util.IOUtils;

/**
 * The bytes of a BIFF workbook stream up to limit, with the workbook globals its records refer
 * to (a BIFF workbook reader is one). Once a FILEPASS record has given a decryptor, prepare decrypts each record body in place
 * the first time it is read: the RC4 key stream runs over the whole stream and is re-keyed every
 * 1024 bytes, record headers included, as in [MS-XLS] 2.2.10. XOR obfuscation keys each byte by
 * its stream offset and its record's length.
 */
public class DocumentSource extends RecordListener {
    public int limit;
    public Document document;
    private Decryptor decryptor = null;
    private Cipher cipher = null;
    private BitSet prepared = new BitSet();

    protected DocumentSource() {
    }

    public DocumentSource(byte[] data, int limit, Document document) {
        this.data = data;
        this.limit = limit;
        this.document = document;
    }

    public final void setDecryptor(Decryptor decryptor) {
        this.decryptor = decryptor;
    }

    @Override
    public final void prepareRange(int start, int length, int skip) {
        prepare(start, length, skip);
    }

    /**
     * A colour of the workbook's PALETTE, else of the default palette; 0 for an index neither has.
     */
    @Override
    public final int getColor(int index) {
        String rgb = this.document != null ? this.document.getColor(index) : null;
        if (rgb != null) {
            return 0xFF000000 | Integer.parseInt(rgb, 16);
        }
        byte[] c = new PaletteRecord().getColor(index);
        return c == null ? 0 : 0xFF000000 | (c[0] & 0xFF) << 16 | (c[1] & 0xFF) << 8 | c[2] & 0xFF;
    }

    /**
     * A FontIndex skips 4, so indexes from 5 name the FONT record one before.
     */
    @Override
    public final FontRecord getFontRecord(int index) {
        int i = index >= 4 ? index - 1 : index;
        return this.document != null && i >= 0 && i < this.document.fonts.size() ? (FontRecord) this.document.fonts.get(i) : null;
    }

    /**
     * dataStart is the offset of a record body of the given length; its first skip bytes are
     * stored in plain text (the stream offset of BOUNDSHEET).
     */
    public final void prepare(int dataStart, int length, int skip) {
        if (this.decryptor == null || this.prepared.get(dataStart)) {
            return;
        }
        this.prepared.set(dataStart);
        int sid = (this.data[dataStart - 4] & 0xFF) | (this.data[dataStart - 3] & 0xFF) << 8;
        if (Biff8DecryptingStream.isNeverEncryptedRecord(sid)) {
            return;
        }
        int pos = dataStart + skip;
        int end = dataStart + length;
        try {
            if (this.decryptor instanceof XORDecryptor) {
                // The stream starts at the record header, which it passes through as plain.
                ChunkedCipherInputStream in = (ChunkedCipherInputStream) this.decryptor.getDataStream(
                        new ByteArrayInputStream(this.data, dataStart - 4, length + 4), length + 4, dataStart - 4);
                in.readPlain(new byte[4], 0, 4);
                in.setNextRecordSize(length);
                byte[] plain = IOUtils.toByteArray(in, length);
                System.arraycopy(plain, skip, this.data, pos, end - pos);
                return;
            }
            while (pos < end) {
                int block = pos / 1024;
                int blockEnd = Math.min(end, (block + 1) * 1024);
                this.cipher = this.decryptor.initCipherForBlock(this.cipher, block);
                int lead = pos - block * 1024;
                if (lead > 0) {
                    this.cipher.update(new byte[lead]);
                }
                byte[] plain = this.cipher.update(this.data, pos, blockEnd - pos);
                System.arraycopy(plain, 0, this.data, pos, plain.length);
                pos = blockEnd;
            }
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
    }
}
