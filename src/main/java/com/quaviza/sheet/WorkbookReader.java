/*
 * Reads a BIFF workbook stream and exposes its sheets, defined names, date mode and styles to the
 * sheet viewer, and saves the workbook back through WorkbookWriter. openStream walks the records,
 * parses the globals substream and creates a view for each worksheet, chart and macro substream,
 * passing each to the view callback; only worksheets go into sheets, which backs indexOfSheet,
 * getSheetNameAt, getSheetCount and getView. Password entry is shared between threads on this
 * object's monitor: decryptXlsxStream and the globals' ContentCallback wait, and checkPassword
 * stores the password and notifies. getView starts a sheet's parse on its first request.
 */
package com.quaviza.sheet;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviza.biff.reader.BaseReader;
import com.quaviza.biff.reader.SheetEntry;
import com.quaviza.biff.reader.WorkbookGlobals;
import com.quaviza.biff.chart.LayoutRecord;
import com.quaviza.biff.writer.WorkbookWriter;
import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.io.FileUtils;
import com.quaviza.ole2.io.DocumentStream;
import com.quaviza.ole2.FileBuffer;
import com.quaviza.spreadsheet.adapter.NameRef;
import com.quaviza.spreadsheet.adapter.NullPage;
import com.quaviza.spreadsheet.adapter.SheetPage;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.sheet.update.ModificationProcessor;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class WorkbookReader extends BaseReader implements SheetSource {
    /**
     * Set by checkPassword and read by decryptXlsxStream after it wakes.
     */
    private String password = null;
    /**
     * Records stream.isDecrypted after decryptXlsxStream decrypts the stream.
     */
    private boolean decrypted = false;
    private boolean dirty = false;
    /**
     * Set when restoreState finishes, whether or not the save succeeded.
     */
    private boolean saveDone = false;
    SheetViewController context = null;
    /**
     * Worksheet views only, in stream order; the index used by getView and getSheetNameAt is a
     * position in this list.
     */
    private ArrayList sheets = new ArrayList();
    /**
     * Bound to the globals' style table once the globals are parsed, and also returned as the
     * stream source processor.
     */
    private StyleConverter cache = null;

    public WorkbookReader(SheetViewController sheetViewController) {
        this.context = null;
        this.context = sheetViewController;
        // sheetTable comes from BaseReader and is filled while the globals are parsed.
        sheetTable.setController(this.context);
        this.cache = new StyleConverter(this.context);
    }

    public final StyleConverter getConfig() {
        return this.cache;
    }

    /**
     * Whether dates count from 1904, as the globals' DATEMODE record says.
     */
    @Override
    public final boolean getFormatOptions() {
        return this.globals != null && this.globals.date1904;
    }

    /**
     * The globals' NAME records, each with its sheet (-1 for the whole book) and formula text.
     */
    @Override
    public final List<NameRef> getDefinedNames() {
        return this.globals != null ? this.globals.definedNames : Collections.emptyList();
    }

    /**
     * Returns the active tab of the first window record, or 0 while no globals or window records
     * have been parsed.
     */
    @Override
    public final int getActiveSheet() {
        if (this.globals != null) {
            if (this.globals.windows != null && !this.globals.windows.isEmpty()) {
                Iterator it = this.globals.windows.iterator();
                if (it.hasNext()) {
                    LayoutRecord windowRecord = (LayoutRecord) it.next();
                    return windowRecord.activeTab;
                }
            }
        }
        return 0;
    }

    /**
     * Each record is a 2-byte type, a 2-byte length, then the body. The walk returns
     * UNEXPECTED_FORMAT when no worksheet was found, and CORRUPT_FILE when the compound file could
     * not be read. An encrypted stream is not parsed here: the callback is switched to PHASE_TWO
     * and UNKNOWN_ERROR is returned, or CANCELLED when the password prompt was cancelled (as it is
     * when the globals' prompt is).
     */
    @Override
    public final ErrorCode openStream(ViewCallback viewCallback) {
        // Clearing first keeps offsets from an earlier open from matching this stream's
        // substreams.
        this.sheetTable.clear();
        DocumentStream stream = this.context.getDataSource().getStream();
        // A compound file that cannot be read gives no stream; getStream has logged why.
        if (stream == null) {
            return ErrorCode.CORRUPT_FILE;
        }
        if (stream.isEncrypted()) {
            viewCallback.onScrollTo(LoadMode.PHASE_TWO);
            return this.context.pageReady ? ErrorCode.CANCELLED : ErrorCode.UNKNOWN_ERROR;
        }
        // Each pass reads the header at i, then moves i past the record, or to the offset the
        // globals parse returns.
        this.data = stream.getData();
        this.bufferSize = stream.getSize();
        System.out.println("loadContent BUFSIZE: " + this.bufferSize);
        int i = 0;
        while (i < this.bufferSize) {
            short shortAt;
            int unsignedShortAt;
            try {
                shortAt = FileBuffer.shortAt(this.data, i);
                unsignedShortAt = FileBuffer.unsignedShortAt(this.data, i + 2);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
            int next;
            // 2057 is a BOF record; the substream type follows its version field
            if (shortAt == 2057) {
                short shortAt2 = FileBuffer.shortAt(this.data, i + 4 + 2);
                if (shortAt2 == 5) {
                    StringBuilder append2 = new StringBuilder("BOF_ST_WORKBOOK offset: ");
                    append2.append(i);
                    this.globals = new WorkbookGlobals();
                    // The parse returns the offset where the walk resumes, after the globals
                    // substream.
                    next = this.globals.parse(this.context, this, new ContentCallback(this, viewCallback), i);
                    // The password prompt was cancelled: the open ends without reading on.
                    if (this.context.pageReady) {
                        return ErrorCode.CANCELLED;
                    }
                    // Binding here, after the globals are parsed, gives the style converter the
                    // workbook's own style table.
                    this.cache.bind(this.globals.styleTable);
                } else {
                    if (shortAt2 == 16) {
                        // A worksheet BOF matches its sheet entry by stream offset, falling back
                        // to the nearest entry.
                        long offset = i;
                        SheetEntry entry = this.sheetTable.findByOffset(offset);
                        if (entry == null) {
                            entry = this.sheetTable.findNearest(offset);
                        }
                        StringBuilder append3 = new StringBuilder(" SHEET_INFO_DEBUG BOF_ST_WORKSHEET offset: ");
                        append3.append(i);
                        append3.append(" idx:");
                        append3.append(entry.id);
                        append3.append(" state:");
                        append3.append(entry.state);
                        append3.append(" name:");
                        append3.append(entry.name);
                        BiffSheetView sheetView2 = new BiffSheetView(this.context, entry.id, i);
                        // Kept both in sheetList, which decides the open's result, and in sheets,
                        // which backs the index lookups.
                        this.sheetList.add(sheetView2);
                        sheetView2.mName = entry.name;
                        sheetView2.setVisibility(entry.state);
                        viewCallback.onViewReady(sheetView2);
                        this.sheets.add(sheetView2);
                    } else if (shortAt2 == 32) {
                        SheetEntry entry = this.sheetTable.findByOffset((long) i);
                        if (entry != null) {
                            StringBuilder append4 = new StringBuilder(" SHEET_INFO_DEBUG BOF_ST_CHART offset: ");
                            append4.append(i);
                            append4.append(" idx:");
                            append4.append(entry.id);
                            append4.append(" state:");
                            append4.append(entry.state);
                            append4.append(" name:");
                            append4.append(entry.name);
                            // Chart and macro substreams go only to the view callback, so they are
                            // not counted by getSheetCount.
                            SheetPage chartSheet = new SheetPage(this.context, entry.id, i);
                            chartSheet.mName = entry.name;
                            chartSheet.setVisibility(entry.state);
                            viewCallback.onViewReady(chartSheet);
                        }
                    } else if (shortAt2 == 64) {
                        SheetEntry entry = this.sheetTable.findByOffset((long) i);
                        if (entry != null) {
                            NullPage relations = new NullPage(entry.id);
                            relations.mName = entry.name;
                            relations.setVisibility(entry.state);
                            viewCallback.onViewReady(relations);
                            StringBuilder append5 = new StringBuilder("SHEET_INFO_DEBUG BOF_ST_MACRO offset: ");
                            append5.append(i);
                            append5.append(" idx:");
                            append5.append(entry.id);
                        }
                    }
                    // Sheet bodies are not parsed here; with next at 0 the walk steps into the
                    // substream record by record.
                    next = 0;
                }
            } else {
                if (shortAt == 10) {
                    // EOF is only logged; the walk goes on to the next substream.
                    System.out.println("loadContent EOF");
                }
                next = 0;
            }
            if (next == 0) {
                // A record at offset 100 with length 16 puts the next header at 100 + 4 + 16 =
                // 120.
                i += 4;
                i += unsignedShortAt;
            } else {
                i = next;
            }
        }
        // The open succeeds only when at least one worksheet was found.
        return this.sheetList.isEmpty() ? ErrorCode.UNEXPECTED_FORMAT : ErrorCode.SUCCESS;
    }

    /**
     * Decrypts the stream with str once a password verifies; the default password is tried first,
     * and otherwise this thread waits for checkPassword, reporting each failed try through
     * notifyStateChange(false) before waiting again.
     */
    public final void decryptXlsxStream(String str) {
        DocumentStream stream = this.context.getDataSource().getStream();
        try {
            if (stream == null || !stream.isEncrypted()) {
                return;
            }
            // Without the default password, wait for the user to enter one until it verifies or loading stops
            if (!stream.verifyPassword("VelvetSweatshop")) {
                synchronized (this) {
                    this.context.pauseLoading();
                    // Woken by checkPassword, which stores the password and notifies.
                    wait();
                }
                // A cancel (no password) stops loading before anything is verified.
                if (this.context.pageReady) {
                    return;
                }
                boolean verified = stream.verifyPassword(this.password);
                while (!verified) {
                    synchronized (this) {
                        this.context.notifyStateChange(false);
                        wait();
                    }
                    if (this.context.pageReady) {
                        return;
                    }
                    verified = stream.verifyPassword(this.password);
                }
                // Reports success once a password verifies.
                this.context.notifyStateChange(true);
            }
            stream.decrypt(str);
            this.decrypted = stream.isDecrypted();
        } catch (IOException e) {
            this.context.logError(ErrorCode.PASSWORD_REQUIRED, "|decryptXlsxStream", e);
            e.printStackTrace();
        } catch (InterruptedException e2) {
            this.context.logError(ErrorCode.PASSWORD_REQUIRED, "|decryptXlsxStream", e2);
            e2.printStackTrace();
        } finally {
            if (stream != null) {
                // The stream is finished on every path, including failures and the early returns.
                stream.toFinish();
            }
        }
    }

    /**
     * For an encrypted stream the password is handed to the thread waiting in decryptXlsxStream
     * and false is returned, since that thread verifies it; otherwise the encryption info
     * decryptor, or the legacy one, verifies it here.
     */
    public final boolean checkPassword(String str) {
        try {
            DocumentStream stream = this.context.getDataSource().getStream();
            if (stream != null && stream.isEncrypted()) {
                synchronized (this) {
                    this.password = str;
                    notify();
                }
                return false;
            } else if (this.encryptionInfo != null) {
                return this.encryptionInfo.getDecryptor().verifyPassword(str);
            } else {
                return this.legacyDecryptor != null && this.legacyDecryptor.verifyPassword(str);
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final ModificationProcessor getSheetData() {
        // globals is set only when openStream meets the workbook BOF record, so this needs a
        // completed open.
        return this.globals.sharedStrings;
    }

    @Override
    public final ModificationProcessor getStreamSource() {
        return this.cache;
    }

    /**
     * Writes the workbook with WorkbookWriter and reports the outcome in a new bundle under
     * "errcode" (0 or -1) and "filename". With "destfile" set, the original is first copied to
     * "backupfile" when that is given, then the output is copied to destfile. Without it,
     * "replaceorg" (true by default) makes the saved file take the original's place. An exception
     * leaves the bundle without an errcode.
     */
    @Override
    public final Bundle restoreState(Bundle bundle) {
        String filePath = this.context.host.getFilePath();
        String tempPath = this.context.host.getTempPath();
        String string = bundle.getString("destfile", "");
        String string2 = bundle.getString("backupfile", "");
        boolean z = bundle.getBoolean("replaceorg", true);
        WorkbookWriter writer = new WorkbookWriter(this.context);
        Bundle bundle2 = new Bundle();
        try {
            writer.init(filePath, this, tempPath);
            writer.prepare();
            writer.write();
            String outputPath = writer.getOutputPath();
            // An empty output path means the writer produced nothing, so -1 is reported.
            if (TextUtils.isEmpty(outputPath)) {
                bundle2.putInt("errcode", -1);
            } else if (!TextUtils.isEmpty(string)) {
                if (!TextUtils.isEmpty(string2)) {
                    FileUtils.copyFile(filePath, string2);
                }
                boolean copied = FileUtils.copyFile(outputPath, string);
                int i = -1;
                if (copied) {
                    i = 0;
                }
                bundle2.putInt("errcode", i);
                bundle2.putString("filename", string);
            } else {
                String fileName = z ? replaceOriginal(filePath, writer.getSaveInfo()) : writer.getSaveInfo();
                bundle2.putInt("errcode", fileName != null ? 0 : -1);
                bundle2.putString("filename", fileName);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            this.saveDone = true;
            // Runs on every path so the writer's resources are released even after a failed write.
            writer.release();
        }
        return bundle2;
    }

    /**
     * The saved package takes the original's place under the original's name with an .xlsx
     * extension, and the original is deleted. Returns the new name, or null when the copy fails.
     */
    private static String replaceOriginal(String original, String saved) {
        int dot = original.lastIndexOf('.');
        // "/data/book.xls" becomes "/data/book.xlsx"; in "/dir.v2/book" the dot comes before the
        // last separator, so the result is "/dir.v2/book.xlsx".
        String target = (dot > original.lastIndexOf(java.io.File.separatorChar) ? original.substring(0, dot) : original) + ".xlsx";
        if (!FileUtils.copyFile(saved, target)) {
            return null;
        }
        // When the original already ends in .xlsx the target is the original itself, so nothing is
        // deleted.
        if (!target.equals(original)) {
            new java.io.File(original).delete();
        }
        return target;
    }

    @Override
    public final int indexOfSheet(String str) {
        if (this.sheets == null || this.sheets.isEmpty() || TextUtils.isEmpty(str)) {
            return -1;
        }
        for (int i = 0; i < this.sheets.size(); i++) {
            // Names are compared trimmed and ignoring case, and the first match wins.
            if (((BiffSheetView) this.sheets.get(i)).getName().trim().equalsIgnoreCase(str.trim())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final String getSheetNameAt(int i) {
        if (i < 0 || i >= this.sheets.size()) {
            return null;
        }
        return ((BiffSheetView) this.sheets.get(i)).mName;
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final int getSheetCount() {
        return this.sheets != null ? this.sheets.size() : 0;
    }

    @Override
    public final com.quaviza.sheet.SheetView getView(int i) {
        try {
            com.quaviza.sheet.SheetView sheetView = (com.quaviza.sheet.SheetView) this.sheets.get(i);
            // A sheet still in INIT is marked PARSING before its parse starts, so later calls
            // return it without parsing again.
            if (sheetView.getLoadState() == LoadState.INIT) {
                sheetView.setLoadState(LoadState.PARSING);
                sheetView.onParse(RenderTaskType.SHEET_DATA, null);
            }
            return sheetView;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e2) {
            e2.printStackTrace();
            return null;
        } catch (DocumentException e3) {
            e3.printStackTrace();
            return null;
        }
    }
}
