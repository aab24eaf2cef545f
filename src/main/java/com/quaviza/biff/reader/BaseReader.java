package com.quaviza.biff.reader;

import com.quaviza.excel.xml.DocumentSource;
import com.quaviza.sheet.SheetView;

import java.util.ArrayList;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;

/**
 * State shared by a BIFF workbook reader and the globals parser: the workbook stream (read up to
 * bufferSize, with the globals as its document once they are parsed), the BOUNDSHEET table, the
 * views created so far and, for a FILEPASS-protected stream, the encryption info and the
 * decryptor of the legacy (XOR, RC4 or CryptoAPI) scheme.
 */
public abstract class BaseReader extends DocumentSource {
    protected WorkbookGlobals globals = null;
    protected SheetTable sheetTable = new SheetTable();
    protected int bufferSize = 0;
    protected ArrayList<SheetView> sheetList = new ArrayList<SheetView>();
    protected EncryptionInfo encryptionInfo = null;
    protected Decryptor legacyDecryptor = null;
}
