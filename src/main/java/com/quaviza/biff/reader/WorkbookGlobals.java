package com.quaviza.biff.reader;

import com.quaviza.biff.chart.BoundSheetRecord;
import com.quaviza.biff.chart.LayoutRecord;
import com.quaviza.cell.edit.StyleSheet;
import com.quaviza.common.Finishable;
import com.quaviza.excel.biff.SheetInfo;
import com.quaviza.excel.xml.Document;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.sheet.SheetViewController;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Vector;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

/**
 * The workbook globals substream: version and code page, the sheet list, the windows, the style
 * tables and the shared strings, read from the workbook BOF up to its EOF.
 */
public final class WorkbookGlobals extends Document {
    public StyleSheet styleTable = null;
    public Vector windows = new Vector();
    public SharedStringTable sheetData = new SharedStringTable();

    /**
     * Reads the globals that start with the BOF at offset and returns the offset just past their
     * EOF. A FILEPASS record installs the legacy decryptor; unless the default password opens the
     * stream, callback parks the loading thread until a password verifies. When loading stops
     * first, the end of the stream is returned so nothing more is read.
     */
    public final int parse(SheetViewController controller, BaseReader reader, Finishable callback, int offset) {
        reader.limit = reader.bufferSize;
        reader.document = this;
        RecordReader records = new RecordReader(reader, offset);
        Record bof = records.readRecord(0x809);
        if (bof != null) {
            this.version = bof.readUnsignedWord();
        }
        while (records.getOffset() < reader.bufferSize) {
            int type = records.peekNextType();
            switch (type) {
                case 0x0A: // EOF
                    records.readRecord(type);
                    return records.getOffset();
                case 0x2F: { // FILEPASS
                    Decryptor decryptor = readFilePass(records.readRecord(type));
                    if (decryptor == null) {
                        break;
                    }
                    reader.legacyDecryptor = decryptor;
                    try {
                        if (!decryptor.verifyPassword(Decryptor.DEFAULT_PASSWORD)) {
                            while (decryptor.getSecretKey() == null) {
                                callback.refresh();
                                if (decryptor.getSecretKey() == null && controller.pageReady) {
                                    return reader.bufferSize;
                                }
                            }
                        }
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                        return reader.bufferSize;
                    }
                    reader.setDecryptor(decryptor);
                    break;
                }
                case 0x42: // CODEPAGE
                    this.codePage = records.readRecord(type).readUnsignedWord();
                    break;
                case 0x3D: { // WINDOW1
                    LayoutRecord window = new LayoutRecord();
                    window.read(records.readRecord(type));
                    this.windows.add(window);
                    break;
                }
                case 0x31: // FONT starts the style tables
                    this.styleTable = new StyleSheet();
                    this.styleTable.readFrom(records);
                    break;
                case 0x85: { // BOUNDSHEET
                    new BoundSheetRecord().read(records.readRecord(type));
                    int id = this.sheets.size() - 1;
                    SheetInfo info = getSheet(id);
                    reader.sheetTable.add(new SheetEntry(id, info.visibility, info.name, info.streamPosition));
                    break;
                }
                case 0xFC: // SST
                    this.sheetData.read(records);
                    break;
                default:
                    records.skipRecord();
                    break;
            }
        }
        return records.getOffset();
    }

    /**
     * RC4 and CryptoAPI encryption give a decryptor; XOR obfuscation is not supported and gives
     * null.
     */
    private static Decryptor readFilePass(Record record) {
        byte[] payload = record.getPayload();
        LittleEndianByteArrayInputStream in = new LittleEndianByteArrayInputStream(payload);
        int type = in.readUShort();
        if (type != 1) {
            return null;
        }
        try {
            return new EncryptionInfo(in, EncryptionMode.cryptoAPI).getDecryptor();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
