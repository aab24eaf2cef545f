/*
 * Reads cell values and ranges from a sheet source through a CellEvaluator, builds a separate
 * formula evaluator, and keeps range results in concurrent maps. setSource must run before any
 * read, since it creates the reader and the evaluator. getValues fills the numeric map, getTexts
 * works only on keys that getValues has stored, and clearCaches empties both maps and the record
 * of early reads.
 */
package com.quaviza.sheet;

import com.quaviza.cache.StyleCache;
import com.quaviza.spreadsheet.adapter.BookAdapter;
import com.quaviza.spreadsheet.adapter.CellEvaluator;
import com.quaviza.spreadsheet.adapter.SharedFormula;
import com.quaviza.spreadsheet.adapter.WorkbookBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.functions.FreeRefFunction;
import org.apache.poi.ss.formula.udf.AggregatingUDFFinder;
import org.apache.poi.ss.formula.udf.DefaultUDFFinder;
import org.apache.poi.ss.formula.udf.UDFFinder;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.util.AreaReference;

/**
 * Wires a sheet source to the data reader and formula evaluator, and caches per-sheet
 * numeric values.
 */
public final class SheetReader {
    /**
     * Maps a function name to its implementation; buildNameIndex turns it into the UDF finder
     * given to both evaluators.
     */
    private Map<String, FreeRefFunction> nameMap;

    /**
     * Built from the first XlsxWorkbook source and kept; for other sources it stays null.
     */
    private WorkbookBridge stringTable;
    private FormulaEvaluator evaluator = null;

    private StyleCache pool;

    public ArrayList<CellNode> listeners;
    public ArrayList<String> pending;

    private CellEvaluator dataReader;

    /**
     * Range key to values; a read that returned null is stored as an empty array.
     */
    private Map<String, double[]> cache;

    /**
     * Range key to cell texts, filled lazily by getTexts.
     */
    private Map<String, String[]> texts;

    private SheetSource source;

    /**
     * Keys read while their sheet was INIT or PARSING.
     */
    private Set<String> earlyReads;

    public final void setSource(SheetSource source) {
        this.source = source;
        // A later setSource keeps the first string table, while the reader and evaluator are
        // rebuilt each time.
        if (this.stringTable == null &&
                source instanceof XlsxWorkbook) {
            this.stringTable = new WorkbookBridge();
            this.stringTable.load((XlsxWorkbook) source);
        }

        // One bridge serves both the data reader and the formula evaluator.
        ParserBridge bridge = new ParserBridge(this);

        this.dataReader = new CellEvaluator
                (new BookAdapter(source),
                        bridge, buildNameIndex());

        this.evaluator = SharedFormula.create
                (this.stringTable, bridge,
                buildNameIndex());

    }

    public final void addListener(CellNode node) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        this.listeners.add(node);
    }

    public final boolean loadCell(SheetView sheet, CellNode cell, boolean forceRead) {
        // Both loaders delegate to the CellEvaluator built by setSource, which is null until then.
        return this.dataReader.updateCell(sheet, cell, forceRead);
    }

    public final boolean loadCellDefault(SheetView sheet, CellNode cell) {
        return this.dataReader.evaluate(sheet, cell);
    }

    public final void clearCaches() {
        // Clears the reader's own cache and all three local collections, so every key is read
        // again.
        this.dataReader.clearCache();
        this.cache.clear();
        this.texts.clear();
        this.earlyReads.clear();
    }

    public static CellType toCellType(int cellTypeCode) {
        // Codes 0, 4 and 5 all give STRING; 6 and any code outside 0 to 8 give _NONE.
        switch (cellTypeCode) {
            case 0:
                return CellType.STRING;
            case 1:
                return CellType.BOOLEAN;
            case 2:
                return CellType.NUMERIC;
            case 3:
                return CellType.ERROR;
            case 4:
            case 5:
                return CellType.STRING;
            case 6:
            default:
                return CellType._NONE;
            case 7:
                return CellType.FORMULA;
            case 8:
                return CellType.BLANK;
        }
    }

    /**
     * The names and functions are wrapped in a DefaultUDFFinder inside an AggregatingUDFFinder,
     * and each setSource call builds one for each evaluator.
     */
    private UDFFinder buildNameIndex() {
        String[] names = new String[this.nameMap.size()];
        FreeRefFunction[] refs = new FreeRefFunction[this.nameMap.size()];

        for (Map.Entry<String, FreeRefFunction> entry : this.nameMap.entrySet()) {
            names[0] = entry.getKey();
            refs[0] = entry.getValue();
        }
        DefaultUDFFinder bridge = new DefaultUDFFinder(names, refs);
        return new AggregatingUDFFinder(bridge);
    }

    /**
     * A cached entry is returned first; with useCache set, a miss returns null without reading.
     * A read made while the sheet it refers to is still loading is dropped once that sheet is
     * loaded, so the next read sees its cells.
     */
    public final double[] getValues(String sheetName, boolean useCache) {
        double[] cached = this.cache.get(sheetName);
        // For example, a first read while the sheet is PARSING stores the values and marks the
        // key. A read after the sheet is READY finds the mark, drops the values, texts and mark,
        // and reads again.
        if (cached != null && this.earlyReads.contains(sheetName) && !isLoading(sheetName)) {
            this.earlyReads.remove(sheetName);
            this.cache.remove(sheetName);
            this.texts.remove(sheetName);
            cached = null;
        }

        if (cached != null) {
            return cached;
        }

        if (useCache) {
            return null;
        }

        double[] loaded = this.dataReader.evaluateRange(sheetName);
        // The check comes after the read, so a sheet that finished loading during the read is not
        // marked.
        if (isLoading(sheetName)) {
            this.earlyReads.add(sheetName);
        }
        if (loaded != null) {
            this.cache.put(sheetName, loaded);
        } else {
            // A failed read is stored as an empty array, so later calls return that array instead
            // of reading again, while this call returns null.
            this.cache.put(sheetName, new double[0]);
        }

        return loaded;
    }

    /**
     * The text of the cells that getValues read for the same reference, read on the first call
     * after them; null until getValues has read them.
     */
    public final String[] getTexts(String sheetName) {
        // computeIfAbsent stores nothing when evaluateTexts returns null, so such a key is read
        // again on the next call.
        return this.cache.containsKey(sheetName) ? this.texts.computeIfAbsent(sheetName, this.dataReader::evaluateTexts) : null;
    }

    private boolean isLoading(String ref) {
        // The key must be a reference AreaReference can parse. A key like "Sheet2!A1:B3" gives
        // sheet name Sheet2, and a key without a sheet name counts as not loading.
        String name = new AreaReference(ref, SpreadsheetVersion.EXCEL2007).getFirstCell().getSheetName();
        SheetView view = name == null ? null : this.source.getView(this.source.indexOfSheet(name));
        // Only INIT and PARSING count as loading; READY, FAILED and the other states do not.
        return view != null && (view.getLoadState() == LoadState.INIT || view.getLoadState() == LoadState.PARSING);
    }

    public SheetReader() {
        super();
        this.evaluator = null;
        this.dataReader = null;
        this.stringTable = null;
        pool = new StyleCache();
        this.nameMap = new HashMap();
        this.listeners = null;
        this.pending = null;
        this.cache = (Map) new ConcurrentHashMap();
        this.texts = (Map) new ConcurrentHashMap();
        this.earlyReads = ConcurrentHashMap.newKeySet();
    }
}
