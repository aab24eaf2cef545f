/*
 * Loads an xlsx package in two stages and writes edits back into it. The constructor follows the
 * root relationships to the workbook part, then reads that part's relationships, the 1904 date
 * flag, the active tab, the sheet list and the defined names, creating one sheet provider for each
 * sheet whose relationship resolves to a path. openStream then reads the theme, styles and shared
 * strings that the sheets share, marks the workbook loaded, and only after that initialises each
 * sheet and hands it to the callback. restoreState unpacks the archive to a temporary folder,
 * overwrites the parts of edited sheets, added strings and rewritten styles, repacks it and copies
 * the result to the chosen target. One XmlParser serves every part, with a handler attached for
 * each parse.
 */
package com.quaviza.sheet;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.error.ErrorCode;
import com.quaviza.io.FileUtils;
import com.quaviza.ooxml.common.OpenXmlNamespaces;
import com.quaviza.ooxml.style.CellStyleElement;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.StyleSheetRewriter;
import com.quaviza.spreadsheet.adapter.NameRef;
import com.quaviza.theme.Theme;
import com.quaviza.workbook.view.CellParseUtils;
import com.quaviza.workbook.view.ZipArchiveHandler;
import com.quaviza.xlsx.parse.OfficeDocumentHandler;
import com.quaviza.xlsx.parse.PackageRelationshipsHandler;
import com.quaviza.xlsx.parse.StyleSheetHandler;
import com.quaviza.xlsx.parse.WorkbookHandler;
import com.quaviza.xml.RootHandler;
import com.quaviza.xml.ThemeHandler;
import com.quaviza.xml.parser.XmlParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An xlsx package: the workbook part with its sheets, shared strings, styles and theme. Edits are
 * written back by save through restoreState.
 */
public final class XlsxWorkbook implements SheetSource {
    /**
     * Supplies part streams, the temporary folder, the data source and error logging to every
     * method here.
     */
    private SheetViewController context;
    /** The worksheets in workbook order, as SheetProvider. */
    public ArrayList sheets = new ArrayList();
    /**
     * settings, sharedStrings and theme stay null until openStream runs, so their getters return
     * null before then; theme also stays null when the package has no theme relationship.
     */
    private SheetSettings settings = null;
    private SharedStrings sharedStrings = null;
    private Theme theme = null;
    /**
     * Handed to the settings in openStream and used again by restoreState to rewrite the styles
     * part.
     */
    private StyleSheetRewriter styleSheet = new StyleSheetRewriter();
    /** Sheet parts larger than this are read in row blocks by HugeSheetLoader. */
    private static final int HUGE_SHEET_SIZE = 10485760;
    /**
     * Shared by every parsePart call; parsePart attaches each handler only for its own parse, so
     * only the current handler receives events.
     */
    private XmlParser parser = new XmlParser(false, StandardCharsets.UTF_8);
    /**
     * Kept when the root relationships name no office document or give an empty target.
     */
    private String workbookPath = "xl/workbook.xml";
    /** The workbook part's relationships, by id and by TAG_Key_ name. */
    private ChartNode relations = null;
    /**
     * Both paths are set in openStream; addSharedStringsPart can fill sharedStringsPath during a
     * save.
     */
    private String stylesPath = null;
    private String sharedStringsPath = null;
    /**
     * Taken from the first workbookView and kept at 0 or above.
     */
    private int activeTab = 0;
    private boolean date1904 = false;
    private boolean loaded = false;
    /** The workbook part's definedNames. */
    private ArrayList<NameRef> definedNames = new ArrayList<NameRef>();

    /**
     * Reads the package relationships and the workbook part, so the sheets are known from the
     * start; the tables they share are read by openStream.
     */
    public XlsxWorkbook(SheetViewController context) {
        this.context = context;
        // The office document target arrives in document.value; a leading "/" is cut so
        // "/xl/workbook.xml" becomes the archive path "xl/workbook.xml" before resolveRelative.
        ChartNode document = parsePart("_rels/.rels", new OfficeDocumentHandler(new ParseContext(context)));
        if (document != null && !TextUtils.isEmpty(document.value)) {
            workbookPath = OpenXmlNamespaces.resolveRelative(document.value.startsWith("/") ? document.value.substring(1) : document.value);
        }
        // Relationship targets are relative to the workbook part's folder, so the handler is given
        // that folder before the relationships part is read.
        PackageRelationshipsHandler relsHandler = new PackageRelationshipsHandler(new ParseContext(context));
        relsHandler.setPath(OpenXmlNamespaces.parentPath(workbookPath));
        relations = parsePart(OpenXmlNamespaces.relsPathFor(workbookPath), relsHandler);
        ChartNode workbook = parsePart(workbookPath, new WorkbookHandler(new ParseContext(context)));
        // Without either part no sheet is added, so openStream later fails with FORMAT_ERROR.
        if (relations == null || workbook == null) {
            return;
        }
        ChartNode workbookPr = workbook.getChild("workbookPr");
        if (workbookPr != null) {
            String value = workbookPr.getAttribute("date1904");
            // Only "1" or "true" in any case turns the flag on; a missing attribute gives null,
            // which matches neither.
            date1904 = "1".equals(value) || "true".equalsIgnoreCase(value);
        }
        ChartNode views = workbook.getChild("bookViews");
        if (views != null && views.getChildCount() > 0) {
            // Math.max turns the -1 default of a missing or unreadable activeTab into tab 0.
            activeTab = Math.max(0, CellParseUtils.parseIntOrMinusOne(views.getChildAt(0).getAttribute("activeTab"), -1));
        }
        ChartNode list = workbook.getChild("sheets");
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            ChartNode ref = list.getChildAt(i);
            // The sheet's id is looked up among the workbook relationships; a sheet without a
            // resolvable path is skipped, so positions in sheets can differ from positions in the
            // workbook's own list.
            String path = keyPath(relations, ref.getAttribute("id"));
            if (path == null) {
                continue;
            }
            // sheets.size() is the position the sheet is about to take; a part over 10485760 bytes
            // (10 × 1024 × 1024) goes to HugeSheetLoader.
            SheetProvider sheet = partSize(path) > HUGE_SHEET_SIZE
                    ? new HugeSheetLoader(context, sheets.size(), ref.getAttribute("name"), path)
                    : new SheetProvider(context, sheets.size(), ref.getAttribute("name"), path);
            // Visibility changes only when the state attribute is present.
            if (ref.getAttribute("state") != null) {
                sheet.setVisibility(ref.getAttribute("state"));
            }
            sheets.add(sheet);
        }
        ChartNode names = workbook.getChild("definedNames");
        for (int i = 0; names != null && i < names.getChildCount(); i++) {
            ChartNode name = names.getChildAt(i);
            // a name without localSheetId belongs to the whole book, sheet -1
            definedNames.add(new NameRef(name.getAttribute("name"), CellParseUtils.parseIntOrMinusOne(name.getAttribute("localSheetId"), -1), name.value));
        }
    }

    /**
     * Parses one part with the given handler; null when the part is missing.
     */
    private ChartNode parsePart(String path, RootHandler handler) {
        // A missing part gives a null stream and a null result, which callers test.
        InputStream in = context.openSheetStream(path);
        if (in == null) {
            return null;
        }
        try {
            // The handler is removed in finally, even when parsing throws, so it never sees a
            // later part; a failed close is only printed.
            parser.addListener(handler);
            parser.parse(in);
        } finally {
            parser.removeListener(handler);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return handler.getElement();
    }

    /**
     * Uncompressed size of a part, 0 when it is missing.
     */
    private int partSize(String path) {
        InputStream in = context.openSheetStream(path);
        if (in == null) {
            return 0;
        }
        try {
            // available() on a fresh stream stands for the size; an IOException gives 0, which
            // keeps the sheet on the normal loader.
            return in.available();
        } catch (IOException e) {
            return 0;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Key_Path attribute of the relationship entry, or null when relations or the
     * entry is absent.
     */
    private static String keyPath(ChartNode relations, String key) {
        ChartNode entry = relations != null ? relations.getChild(key) : null;
        return entry != null ? entry.getAttribute("Key_Path") : null;
    }

    /**
     * Reads the shared tables and sets up the sheets, or returns FORMAT_ERROR when the constructor
     * found none. The theme is read first because loadStyles takes it; a missing styles part
     * leaves loadStyles uncalled.
     */
    @Override
    public ErrorCode openStream(ViewCallback callback) {
        if (sheets.isEmpty()) {
            return ErrorCode.FORMAT_ERROR;
        }
        String themePath = keyPath(relations, "TAG_Key_Theme");
        if (themePath != null) {
            theme = (Theme) parsePart(themePath, new ThemeHandler(new ParseContext(context)));
        }
        // A new settings object is made on each call, sharing this workbook's styleSheet.
        settings = new SheetSettings(context);
        settings.setStyleSheet(styleSheet);
        stylesPath = keyPath(relations, "TAG_Key_Styles");
        ChartNode styles = stylesPath != null ? parsePart(stylesPath, new StyleSheetHandler(new ParseContext(context))) : null;
        if (styles != null) {
            settings.loadStyles((CellStyleElement) styles, theme);
        }
        sharedStringsPath = keyPath(relations, "TAG_Key_SharedStrings");
        sharedStrings = new SharedStrings(context);
        // With no shared strings part, load still runs with a null stream, so sharedStrings is
        // never null once openStream has passed this point.
        InputStream in = sharedStringsPath != null ? context.openSheetStream(sharedStringsPath) : null;
        sharedStrings.load(in);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The tables are complete before any sheet is set up, since initSheet takes them.
        loaded = true;
        // Each sheet is initialised and reported to the callback before the next one is touched.
        for (int i = 0; i < sheets.size(); i++) {
            SheetProvider sheet = (SheetProvider) sheets.get(i);
            sheet.initSheet();
            callback.onViewReady(sheet);
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Saves the edits: the package is unpacked, the changed sheets, shared strings and styles are
     * written over their parts, and it is packed again. "destfile" takes the result, after the
     * original is copied to "backupfile" when given; otherwise, with "replaceorg" (default true),
     * the original is replaced. The result holds "errcode" (0 or -1) and "filename".
     */
    @Override
    public Bundle restoreState(Bundle bundle) {
        // errcode starts at -1, so an early return or an exception reports failure unless a later
        // step puts 0.
        Bundle result = new Bundle();
        result.putInt("errcode", -1);
        String filePath = context.getTag();
        // The work folder is named by the current time; the package is unpacked into its "package"
        // folder and repacked to a file named like the original inside it.
        String work = context.host.getTempPath() + File.separator + "xlsx_save_" + System.currentTimeMillis();
        String dir = work + File.separator + "package";
        String output = work + File.separator + new File(filePath).getName();
        ZipArchiveHandler archive = new ZipArchiveHandler(context);
        try {
            FileUtils.ensureDirectory(dir);
            archive.open(filePath);
            // Not closed: the archive node is shared with the open document, which still reads
            // its parts below.
            int ret = archive.dumpFiles(dir);
            // A nonzero unpack result is passed on as errcode; finally still removes the folders.
            if (ret != 0) {
                result.putInt("errcode", ret);
                return result;
            }
            // One map serves the collectors of all sheets in this save.
            HashMap updated = new HashMap();
            for (int i = 0; i < sheets.size(); i++) {
                SheetProvider sheet = (SheetProvider) sheets.get(i);
                // A sheet is rewritten when isReadOnly reports true or its grid has pending
                // writes; any other sheet keeps its unpacked part unchanged.
                if (sheet.isReadOnly() || (sheet.cellGrid != null && sheet.cellGrid.hasPendingWrites())) {
                    OutputStream out = new FileOutputStream(dir + File.separator + sheet.getSheetPath());
                    try {
                        sheet.writeTo(out, new CellCollector(this, updated, sheet));
                    } finally {
                        out.close();
                    }
                }
            }
            // When the package has no shared strings part, addSharedStringsPart registers one and
            // sets sharedStringsPath before the write, so the path below is never null.
            if (sharedStrings.isDirty()) {
                if (sharedStringsPath == null || !new File(dir, sharedStringsPath).exists()) {
                    addSharedStringsPart(dir);
                }
                OutputStream out = new FileOutputStream(dir + File.separator + sharedStringsPath);
                try {
                    sharedStrings.write(out);
                } finally {
                    out.close();
                }
            }
            // Styles go to a separate file first and replace the unpacked part only when
            // rewriteStyles returns true; a missing styles stream is passed on as null.
            if (stylesPath != null) {
                InputStream in = context.openSheetStream(stylesPath);
                File styles = new File(work, "styles.xml");
                OutputStream out = new FileOutputStream(styles);
                boolean written;
                try {
                    written = styleSheet.rewriteStyles(context, in, out);
                } finally {
                    out.close();
                    if (in != null) {
                        in.close();
                    }
                }
                if (written) {
                    FileUtils.copyFile(styles.getPath(), dir + File.separator + stylesPath);
                }
            }
            ZipArchiveHandler.zipDirectory(dir, output);
            // Target choice: with destfile the result goes there, after the original is copied to
            // backupfile if one is named; with replaceorg false it stays at the repacked file in
            // the work folder; by default it overwrites the opened file.
            String destFile = bundle.getString("destfile", "");
            String target = filePath;
            if (!TextUtils.isEmpty(destFile)) {
                String backupFile = bundle.getString("backupfile", "");
                if (!TextUtils.isEmpty(backupFile)) {
                    FileUtils.copyFile(filePath, backupFile);
                }
                target = destFile;
            } else if (!bundle.getBoolean("replaceorg", true)) {
                target = output;
            }
            // When the target is the repacked file itself no copy is needed; otherwise errcode 0
            // is put only if the copy succeeds.
            if (target == output || FileUtils.copyFile(output, target)) {
                result.putInt("errcode", 0);
                result.putString("filename", target);
                // The undo history ends only with a save that succeeded.
                if (context.isClearRevert()) {
                    for (int i = 0; i < sheets.size(); i++) {
                        SheetProvider sheet = (SheetProvider) sheets.get(i);
                        if (sheet.cellGrid != null) {
                            sheet.cellGrid.clearModifications();
                        }
                    }
                }
                if (target == filePath) {
                    // The open package is stale now; its parts are opened again on next use.
                    context.getDataSource().destroy();
                }
            }
        } catch (Exception e) {
            // Any exception is logged as SAVE_FAILED rather than thrown, and the result is still
            // returned.
            context.logError(ErrorCode.SAVE_FAILED, "XlsxWorkbook:save", e);
        } finally {
            // The unpacked package and the styles file always go; the work folder stays only when
            // the result filename is the repacked file inside it.
            FileUtils.delete(new File(dir));
            new File(work, "styles.xml").delete();
            if (!output.equals(result.getString("filename"))) {
                FileUtils.delete(new File(work));
            }
        }
        return result;
    }

    /**
     * Registers a shared strings part, for a package that had none, in the content types and the
     * workbook relationships of the unpacked package.
     */
    private void addSharedStringsPart(String dir) throws IOException {
        // The part sits in the workbook part's folder, matching the relative Target
        // "sharedStrings.xml" of the relationship added below.
        sharedStringsPath = OpenXmlNamespaces.parentPath(workbookPath) + "/sharedStrings.xml";
        // PartName is absolute in the content types, hence the leading "/".
        insertBefore(new File(dir, "[Content_Types].xml"), "</Types>", "<Override PartName=\"/" + sharedStringsPath
                + "\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml\"/>");
        // The current time after "rIdSst" gives the new relationship an id unlike the numbered
        // ones already there.
        insertBefore(new File(dir, OpenXmlNamespaces.relsPathFor(workbookPath)), "</Relationships>",
                "<Relationship Id=\"rIdSst" + System.currentTimeMillis() + "\" Type=\"http://schemas.openxmlformats.org/"
                + "officeDocument/2006/relationships/sharedStrings\" Target=\"sharedStrings.xml\"/>");
    }

    /**
     * Reads the file as UTF-8, puts text just before the last occurrence of tag and writes it
     * back; "<Types>…</Types>" becomes "<Types>…text</Types>". Without the tag it throws before
     * the file is opened for writing.
     */
    private static void insertBefore(File file, String tag, String text) throws IOException {
        InputStream in = new java.io.FileInputStream(file);
        String xml;
        try {
            xml = new String(com.quaviza.io.StreamUtils.readAllBytes(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
        int index = xml.lastIndexOf(tag);
        if (index < 0) {
            throw new IOException("no " + tag + " in " + file);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write((xml.substring(0, index) + text + xml.substring(index)).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Text with the five XML special characters escaped.
     */
    public static String escapeXml(String text) {
        // null gives an empty string, never null.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only these five characters change: "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;".
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public final SheetSettings getSettings() {
        return settings;
    }

    public final SharedStrings getSharedStrings() {
        return sharedStrings;
    }

    public final Theme getTheme() {
        return theme;
    }

    /**
     * The same object as getSettings.
     */
    @Override
    public SheetSettings getConfig() {
        return settings;
    }

    /**
     * True when the workbook uses the 1904 date system.
     */
    @Override
    public boolean getFormatOptions() {
        return date1904;
    }

    /**
     * The list itself is returned, not a copy.
     */
    @Override
    public List<NameRef> getDefinedNames() {
        return definedNames;
    }

    /**
     * The number of sheets.
     */
    @Override
    public int getSheetCount() {
        return sheets.size();
    }

    /**
     * Sheet names compare without regard to case; -1 when there is no such sheet.
     */
    @Override
    public int indexOfSheet(String sheetName) {
        // The first sheet whose name matches without regard to case wins.
        for (int i = 0; i < sheets.size(); i++) {
            if (((SheetProvider) sheets.get(i)).getName().equalsIgnoreCase(sheetName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getSheetNameAt(int position) {
        // An index out of range gives null rather than an exception.
        if (position < 0 || position >= sheets.size()) {
            return null;
        }
        return ((SheetProvider) sheets.get(position)).getName();
    }

    @Override
    public boolean isLoaded() {
        // True only after openStream has read the shared tables.
        return loaded;
    }

    /**
     * Content edits add their text to the shared strings.
     */
    @Override
    public ModificationProcessor getSheetData() {
        return sharedStrings;
    }

    /**
     * Style edits add their formats to the style tables.
     */
    @Override
    public ModificationProcessor getStreamSource() {
        return settings;
    }

    @Override
    public int getActiveSheet() {
        return activeTab;
    }

    /**
     * Returns the sheet at index, or null when out of range, parsing it first if it has not been
     * loaded yet.
     */
    @Override
    public SheetView getView(int index) {
        if (index < 0 || index >= sheets.size()) {
            return null;
        }
        SheetView sheet = (SheetView) sheets.get(index);
        // A sheet not shown yet is parsed here, so formulas reading it find its cells.
        if (sheet.getLoadState() == LoadState.INIT) {
            // Setting PARSING before onParse means a getView for the same sheet made during that
            // parse skips this branch.
            sheet.setLoadState(LoadState.PARSING);
            sheet.onParse(RenderTaskType.SHEET_DATA, null);
        }
        return sheet;
    }
}
