package com.quaviza.biff.reader;

import com.quaviza.biff.chart.BoundSheetRecord;
import com.quaviza.biff.chart.LayoutRecord;
import com.quaviza.cell.edit.StyleSheet;
import com.quaviza.common.Finishable;
import com.quaviza.excel.biff.ExternSheet;
import com.quaviza.excel.biff.SheetInfo;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.ShapeTextRecord;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.excel.xml.Document;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.spreadsheet.adapter.NameRef;
import com.quaviza.textmodel.shape.RecordHolder;
import com.quaviza.worksheet.CellReferences;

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
    public SharedStringTable sharedStrings = new SharedStringTable();
    private static final String[] BUILTIN_NAMES = {"Consolidate_Area", "Auto_Open", "Auto_Close", "Extract", "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form", "Auto_Activate", "Auto_Deactivate", "Sheet_Title", "_FilterDatabase"};
    private Vector supBooks = new Vector();
    /** The EXTERNNAME texts that follow each SUPBOOK (add-in functions, names in other books). */
    private Vector externNames = new Vector();
    /** The drawing group (MSODRAWINGGROUP and its CONTINUE records) the sheets' drawings use. */
    public RecordHolder drawingGroup = new RecordHolder();
    /** DATEMODE: dates count from 1904. */
    public boolean date1904 = false;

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
                case 0x22: // DATEMODE
                    this.date1904 = records.readRecord(type).readUnsignedWord() == 1;
                    break;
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
                case 0x1AE: { // SUPBOOK: 0x401 in place of a name length marks this workbook
                    Record supBook = records.readRecord(type);
                    supBook.readUnsignedWord();
                    this.supBooks.add(Boolean.valueOf(supBook.readUnsignedWord() == 0x401));
                    this.externNames.add(new Vector());
                    break;
                }
                case 0x23: { // EXTERNNAME: options and 4 reserved bytes, then the name
                    Record externName = records.readRecord(type);
                    if (!this.externNames.isEmpty()) {
                        externName.skipBytes(6);
                        TextValue text = new TextValue(RecordConstants.BIFF8_STRING);
                        text.readFrom(externName);
                        ((Vector) this.externNames.lastElement()).add(text.getValue());
                    }
                    break;
                }
                case 0x17: // EXTERNSHEET
                    readExternSheets(records.readRecord(type));
                    break;
                case 0x18: // NAME
                    this.definedNames.add(readName(records.readRecord(type)));
                    break;
                case 0xEB: // MSODRAWINGGROUP
                    this.drawingGroup.parseRecord(records.readRecordTree(0).getFullPayload(), 0);
                    break;
                case 0xFC: // SST
                    this.sharedStrings.read(records);
                    break;
                default:
                    records.skipRecord();
                    break;
            }
        }
        return records.getOffset();
    }

    /**
     * Each BIFF8 XTI entry (SUPBOOK index, first and last sheet) becomes the sheet prefix of the
     * references through it: "Sheet1" or "Sheet1:Sheet3" in this workbook, empty otherwise; and
     * the external names of its SUPBOOK.
     */
    private void readExternSheets(Record record) {
        if (this.version < 1536) {
            return;
        }
        int count = record.readUnsignedWord();
        for (int i = 0; i < count; i++) {
            int book = record.readUnsignedWord();
            int first = record.readUnsignedWord();
            int last = record.readUnsignedWord();
            ExternSheet sheet = new ExternSheet();
            sheet.sheetName = "";
            sheet.names = book < this.externNames.size() ? (Vector) this.externNames.get(book) : new Vector();
            if (book < this.supBooks.size() && ((Boolean) this.supBooks.get(book)).booleanValue() && first < this.sheets.size()) {
                sheet.sheetName = CellReferences.quoteName(getSheet(first).name, "");
                if (last != first && last < this.sheets.size()) {
                    sheet.sheetName += ":" + CellReferences.quoteName(getSheet(last).name, "");
                }
            }
            this.externSheets.add(sheet);
        }
    }

    /**
     * A NAME record: the name text, the sheet it belongs to (itab, 1-based; 0 for the whole book)
     * and the formula it stands for. A built-in name is a one-character code, e.g. 6 for
     * "_xlnm.Print_Area". The function flag marks a function's name, e.g. "_xlfn.IFERROR".
     */
    private static NameRef readName(Record record) {
        int options = record.readUnsignedWord();
        boolean builtIn = (options & 0x20) != 0;
        record.readUnsignedByte();
        int length = record.readUnsignedByte();
        int formulaLength = record.readUnsignedWord();
        record.skipBytes(2);
        int sheet = record.readUnsignedWord();
        record.skipBytes(4);
        TextValue text = new TextValue(RecordConstants.SIZED_TEXT);
        text.setSize(length);
        text.readFrom(record);
        String name = text.getValue();
        if (builtIn && name != null && name.length() == 1 && name.charAt(0) < BUILTIN_NAMES.length) {
            name = "_xlnm." + BUILTIN_NAMES[name.charAt(0)];
        }
        ShapeTextRecord formula = new ShapeTextRecord(false);
        formula.readSized(record, formulaLength);
        NameRef nameRef = new NameRef(name, sheet - 1, formula.toText(false));
        nameRef.function = (options & 0x02) != 0;
        return nameRef;
    }

    /**
     * XOR obfuscation (type 0) and RC4 or CryptoAPI encryption (type 1) give a decryptor; other
     * types give null.
     */
    private static Decryptor readFilePass(Record record) {
        byte[] payload = record.getPayload();
        LittleEndianByteArrayInputStream in = new LittleEndianByteArrayInputStream(payload);
        int type = in.readUShort();
        if (type != 0 && type != 1) {
            return null;
        }
        try {
            return new EncryptionInfo(in, type == 0 ? EncryptionMode.xor : EncryptionMode.cryptoAPI).getDecryptor();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
