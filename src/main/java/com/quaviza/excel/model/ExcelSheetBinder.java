/*
 * Reads one worksheet substream of a BIFF workbook record by record, keeps what it finds, and then
 * writes the parts of the worksheet XML through the WorksheetPart callbacks. parseCharts must run
 * first: it sets globals, sheetData and the optional record lists that the write methods and the
 * anchor sizing read later. Cells go to a SheetDataBlock and to the listener, embedded charts
 * become ChartXmlWriter objects, and drawing records go to a SlideShapes object that loads its
 * shapes at EOF and gives each chart its chartInsets by chart index. Subclasses supply writeSax
 * for rows and cells and resolveAnchor for shapes; render turns anchor offsets into EMU from the
 * read column widths and row heights.
 */
package com.quaviza.excel.model;

import com.quaviza.biff.chart.ChartFormatOptions;
import com.quaviza.biff.chart.FrameDimensions;
import com.quaviza.biff.chart.SeriesText;
import com.quaviza.biff.chart.SheetWindowRecord;
import com.quaviza.biff.reader.BaseReader;
import com.quaviza.biff.reader.WorkbookGlobals;
import com.quaviza.biff.records.model.ColumnInfoRecord;
import com.quaviza.cell.edit.EditableCell;
import com.quaviza.chart.xml.ChartXmlWriter;
import com.quaviza.chart.xml.WorksheetPart;
import com.quaviza.excel.model.cell.SheetDataBlock;
import com.quaviza.excel.model.record.ChartItem;
import com.quaviza.excel.model.record.ChartObject;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.sheet.ItemRegistry;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.textmodel.shape.SlideShapes;
import com.quaviza.worksheet.PageMargins;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.apache.poi.xls.a.ClientAnchor;
import org.xml.sax.SAXException;

/**
 * One worksheet substream of a BIFF workbook, read from its BOF up to its EOF: rows and cells,
 * column widths, merged ranges, hyperlinks, window settings, drawings and embedded charts. As a
 * WorksheetPart it writes them back as worksheet XML.
 */
public abstract class ExcelSheetBinder implements WorksheetPart {
    public String mName;
    /**
     * Second int of DIMENSIONS; stays 0 when the sheet has none.
     */
    protected int rowCount = 0;
    protected SheetViewController controller;
    protected int sheetId;
    /** Offset of the substream's BOF in the workbook stream. */
    protected int offset;
    /** Writers of the charts embedded in the sheet, in file order. */
    protected Vector chartWriters = new Vector();
    protected SlideShapes drawingSettings = null;
    protected SheetDataBlock sheetData = null;
    protected ColumnInfoBlock columnTable = null;
    /** MERGECELLS records. */
    protected Vector drawingObjects = null;
    /** WINDOW2 records. */
    protected Vector sheetViews = null;
    /** HLINK records. */
    protected ItemRegistry itemRegistry = null;
    /** SCL: the zoom as a fraction. */
    protected FrameDimensions sheetSize = null;
    /** SELECTION records. */
    protected Vector texts = null;
    private WorkbookGlobals globals;
    /**
     * -1 means no DEFAULTROWHEIGHT or DEFCOLWIDTH record was read; writeSheetFormat then uses its
     * fallbacks.
     */
    private int defaultRowHeight = -1;
    private int defaultColumnWidth = -1;
    /**
     * Left, right, top and bottom, indexed by margin record type minus 0x26; these starting values
     * are written when the sheet has no margin records.
     */
    private double[] margins = {0.7, 0.7, 0.75, 0.75};

    public ExcelSheetBinder(SheetViewController controller, int sheetId, int offset) {
        this.controller = controller;
        this.sheetId = sheetId;
        this.offset = offset;
    }

    /**
     * The sheet data element; rows and cells come from sheetData.
     */
    public abstract void writeSax(TransformerHandler handler) throws SAXException;

    /**
     * Reads the substream, telling listener of every cell.
     */
    protected final void parseCharts(ChartListener listener, BaseReader data) {
        // data.document is taken to be the workbook globals, read before any sheet; it is kept for
        // writeColumns.
        WorkbookGlobals globals = (WorkbookGlobals) data.document;
        this.globals = globals;
        RecordReader records = new RecordReader(data, this.offset);
        // Consumes the sheet's own BOF first, so the loop does not take it for the BOF of an
        // embedded chart.
        records.readRecord(0x809);
        this.sheetData = new SheetDataBlock(globals);
        // The loop returns on EOF or record type 0; if the reader instead reaches data.limit, the
        // method ends without loading shapes.
        while (records.getOffset() < data.limit) {
            int type = records.peekNextType();
            Record rec;
            switch (type) {
                case 0:
                case 0x0A: // EOF
                    records.readRecord(type);
                    // Shapes are loaded only once the whole substream is read, so every chart
                    // writer exists when renderGroup is asked for its index.
                    if (this.drawingSettings != null) {
                        this.drawingSettings.loadShapes();
                        // The chart shapes are anchored in the order of the charts they hold.
                        for (int i = 0; i < this.chartWriters.size(); i++) {
                            ((ChartXmlWriter) this.chartWriters.get(i)).chartInsets = this.drawingSettings.renderGroup(i);
                        }
                    }
                    return;
                case 0x809: // BOF of an embedded chart
                    readChart(records);
                    break;
                case 0x200: // DIMENSIONS
                    rec = records.readRecord(type);
                    // The first int is skipped and the second taken as rowCount.
                    rec.readInt();
                    this.rowCount = rec.readInt();
                    break;
                case 0x55: // DEFCOLWIDTH
                    this.defaultColumnWidth = records.readRecord(type).readUnsignedWord();
                    break;
                case 0x225: // DEFAULTROWHEIGHT
                    rec = records.readRecord(type);
                    // The option word is skipped; the height after it is in twentieths of a point.
                    rec.readUnsignedWord();
                    this.defaultRowHeight = rec.readUnsignedWord();
                    break;
                case 0x26: // LEFTMARGIN .. BOTTOMMARGIN
                case 0x27:
                case 0x28:
                case 0x29:
                    // Types 0x26 to 0x29 map to indexes 0 to 3; e.g. TOPMARGIN 0x28 fills
                    // margins[2].
                    this.margins[type - 0x26] = records.readRecord(type).readDouble();
                    break;
                case 0x7D: { // COLINFO
                    ColumnInfoRecord info = new ColumnInfoRecord();
                    info.read(records.readRecord(type));
                    // Lists are made on first use, so a null list means the sheet had no such
                    // record, which the writers test for.
                    if (this.columnTable == null) {
                        this.columnTable = new ColumnInfoBlock();
                    }
                    this.columnTable.add(info);
                    break;
                }
                case 0x208: { // ROW
                    ChartFormatOptions row = new ChartFormatOptions();
                    row.read(records.readRecord(type));
                    this.sheetData.addRow(row);
                    break;
                }
                case 0x06: // FORMULA
                case 0x201: // BLANK
                case 0x203: // NUMBER
                case 0x204: // LABEL
                case 0x205: // BOOLERR
                case 0x27E: // RK
                case 0xBD: // MULRK
                case 0xBE: // MULBLANK
                case 0xD6: // RSTRING
                case 0xFD: { // LABELSST
                    EditableCell cell = new EditableCell(globals.sharedStrings.strings, globals);
                    // A record that parseRecord does not accept is skipped, and the listener is
                    // not told of it.
                    if (cell.parseRecord(this.sheetData, records)) {
                        // parseRecord adds a formula cell to its owner itself.
                        if (cell.recordType != 0x06) {
                            this.sheetData.add(cell);
                        }
                        // The listener is told of a formula cell too, though this method does not
                        // add it.
                        listener.onCell(cell);
                    } else {
                        records.skipRecord();
                    }
                    break;
                }
                case 0x23E: { // WINDOW2
                    SheetWindowRecord window = new SheetWindowRecord();
                    window.read(records.readRecord(type));
                    if (this.sheetViews == null) {
                        this.sheetViews = new Vector();
                    }
                    this.sheetViews.add(window);
                    break;
                }
                case 0xA0: // SCL
                    this.sheetSize = new FrameDimensions();
                    this.sheetSize.read(records.readRecord(type));
                    break;
                case 0x1D: { // SELECTION
                    SeriesText selection = new SeriesText();
                    selection.read(records.readRecord(type));
                    if (this.texts == null) {
                        this.texts = new Vector();
                    }
                    this.texts.add(selection);
                    break;
                }
                case 0xE5: { // MERGECELLS
                    ChartObject merged = new ChartObject();
                    merged.read(records.readRecord(type));
                    if (this.drawingObjects == null) {
                        this.drawingObjects = new Vector();
                    }
                    this.drawingObjects.add(merged);
                    break;
                }
                case 0x1B8: { // HLINK
                    ChartItem link = new ChartItem();
                    link.read(records.readRecord(type));
                    if (this.itemRegistry == null) {
                        this.itemRegistry = new ItemRegistry();
                    }
                    this.itemRegistry.add(link);
                    break;
                }
                case 0xEC: // MSODRAWING, with the OBJ and TXO records of its shapes
                case 0x5D:
                case 0x1B6:
                    if (this.drawingSettings == null) {
                        // Created on the first drawing record, with the workbook's drawing group
                        // from globals.
                        this.drawingSettings = new SlideShapes(this, data, globals.drawingGroup);
                        this.drawingSettings.setDrawContext(globals);
                    }
                    // parseShapes reads from the current offset and returns where it stopped,
                    // which may be several records on; the reader continues from there.
                    records.seekTo(this.drawingSettings.parseShapes(records.getOffset()));
                    break;
                default:
                    // Any other record type is passed over unread.
                    records.skipRecord();
                    break;
            }
        }
    }

    /**
     * An embedded chart substream becomes a chart writer; one that cannot be read is passed over
     * up to its EOF.
     */
    private void readChart(RecordReader records) {
        // Kept so a failed chart read can start again from the chart's BOF.
        int start = records.getOffset();
        // The second argument is the chart's position among the charts read so far, the same index
        // renderGroup gets at EOF.
        ChartXmlWriter chart = new ChartXmlWriter(-1, this.chartWriters.size());
        if (chart.readFrom(records)) {
            this.chartWriters.add(chart);
            return;
        }
        // Back at the BOF, it and every record up to the next EOF or type 0 are skipped, then that
        // closing record as well.
        records.seekTo(start);
        records.skipRecord();
        while (records.peekNextType() != 0x0A && records.peekNextType() != 0) {
            records.skipRecord();
        }
        records.skipRecord();
    }

    @Override
    public void writeSheetProperties(TransformerHandler handler) throws SAXException {
        // The BIFF sheet carries nothing of sheetPr that is read here.
    }

    @Override
    public void writeSheetViews(TransformerHandler handler) throws SAXException {
        handler.startElement("", "", "sheetViews", null);
        SaxAttributes attrs = new SaxAttributes();
        // Only the last WINDOW2 read is used; with none, only workbookViewId and any zoom are
        // written.
        SheetWindowRecord window = this.sheetViews != null && !this.sheetViews.isEmpty() ? (SheetWindowRecord) this.sheetViews.lastElement() : null;
        if (window != null) {
            if (window.selected) {
                attrs.addAttribute("tabSelected", "1");
            }
            if (!window.showGridLines) {
                attrs.addAttribute("showGridLines", "0");
            }
            if (!window.showRowColHeaders) {
                attrs.addAttribute("showRowColHeaders", "0");
            }
            // A null top-left cell or A1 is left out.
            if (window.topLeftCell != null && !"A1".equals(window.topLeftCell)) {
                attrs.addAttribute("topLeftCell", window.topLeftCell);
            }
        }
        if (this.sheetSize != null && this.sheetSize.height > 0) {
            // zoomScale is 100 times width over height, e.g. 3 over 4 gives 75; a zero height
            // writes no zoom and avoids dividing by zero.
            attrs.addAttribute("zoomScale", String.valueOf(100 * this.sheetSize.width / this.sheetSize.height));
        }
        // The view id is always written as 0.
        attrs.addAttribute("workbookViewId", "0");
        handler.startElement("", "", "sheetView", attrs);
        // Only the last SELECTION read is written, and sqref is left out when its text is blank.
        if (this.texts != null && !this.texts.isEmpty()) {
            SeriesText selection = (SeriesText) this.texts.lastElement();
            attrs = new SaxAttributes();
            attrs.addAttribute("activeCell", selection.getRange());
            if (!selection.getText().trim().isEmpty()) {
                attrs.addAttribute("sqref", selection.getText().trim());
            }
            handler.startElement("", "", "selection", attrs);
            handler.endElement("", "", "selection");
        }
        handler.endElement("", "", "sheetView");
        handler.endElement("", "", "sheetViews");
    }

    @Override
    public void writeSheetFormat(TransformerHandler handler) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        if (this.defaultColumnWidth >= 0) {
            attrs.addAttribute("baseColWidth", String.valueOf(this.defaultColumnWidth));
        }
        // Twentieths of a point become points, e.g. 300 gives 15.0; with no record, or a height of
        // 0, 15.0 is written.
        attrs.addAttribute("defaultRowHeight", String.valueOf(this.defaultRowHeight > 0 ? this.defaultRowHeight / 20.0f : 15.0f));
        handler.startElement("", "", "sheetFormatPr", attrs);
        handler.endElement("", "", "sheetFormatPr");
    }

    @Override
    public void writeColumns(TransformerHandler handler) throws SAXException {
        // With no COLINFO records no cols element is written at all.
        if (this.columnTable == null || this.columnTable.records.isEmpty()) {
            return;
        }
        handler.startElement("", "", "cols", null);
        for (int i = 0; i < this.columnTable.records.size(); i++) {
            ColumnInfoRecord info = (ColumnInfoRecord) this.columnTable.records.get(i);
            SaxAttributes attrs = new SaxAttributes();
            // COLINFO columns are 0-based and min and max are 1-based, so columns 0..2 become min
            // 1, max 3.
            attrs.addAttribute("min", String.valueOf(info.firstColumn + 1));
            attrs.addAttribute("max", String.valueOf(info.lastColumn + 1));
            // width is in 1/256 of a character, so 2560 gives 10.0.
            attrs.addAttribute("width", String.valueOf(info.width / 256.0f));
            attrs.addAttribute("customWidth", "1");
            // A negative result from toExternalXf means no style attribute for the column.
            int style = this.globals.toExternalXf(info.xfIndex);
            if (style >= 0) {
                attrs.addAttribute("style", String.valueOf(style));
            }
            if (info.hidden) {
                attrs.addAttribute("hidden", "1");
            }
            handler.startElement("", "", "col", attrs);
            handler.endElement("", "", "col");
        }
        handler.endElement("", "", "cols");
    }

    /**
     * The sheet data, then the merged ranges, which the schema places after it.
     */
    @Override
    public void writeSheetData(TransformerHandler handler) throws SAXException {
        writeSax(handler);
        if (this.drawingObjects == null || this.drawingObjects.isEmpty()) {
            return;
        }
        // The ranges of every MERGECELLS record go into one list so that count covers them all.
        Vector ranges = new Vector();
        for (int i = 0; i < this.drawingObjects.size(); i++) {
            ranges.addAll(((ChartObject) this.drawingObjects.get(i)).ranges);
        }
        SaxAttributes attrs = new SaxAttributes();
        attrs.addAttribute("count", String.valueOf(ranges.size()));
        handler.startElement("", "", "mergeCells", attrs);
        for (int i = 0; i < ranges.size(); i++) {
            attrs = new SaxAttributes();
            attrs.addAttribute("ref", (String) ranges.get(i));
            handler.startElement("", "", "mergeCell", attrs);
            handler.endElement("", "", "mergeCell");
        }
        handler.endElement("", "", "mergeCells");
    }

    @Override
    public void writePageMargins(TransformerHandler handler) throws SAXException {
        SaxAttributes attrs = new SaxAttributes();
        // Written in the left, right, top, bottom order the margin records filled; header and
        // footer are fixed at 0.3.
        attrs.addAttribute("left", String.valueOf(this.margins[0]));
        attrs.addAttribute("right", String.valueOf(this.margins[1]));
        attrs.addAttribute("top", String.valueOf(this.margins[2]));
        attrs.addAttribute("bottom", String.valueOf(this.margins[3]));
        attrs.addAttribute("header", "0.3");
        attrs.addAttribute("footer", "0.3");
        handler.startElement("", "", "pageMargins", attrs);
        handler.endElement("", "", "pageMargins");
    }

    /**
     * Sizes a shape's box from the cells its anchor names.
     */
    public abstract void resolveAnchor(ClientAnchor anchor);

    @Override
    public void addShape(ClientAnchor shape) {
        // Sizing is left to the subclass.
        resolveAnchor(shape);
    }

    /**
     * The anchor's cells, with the offsets into them turned into EMU: a column offset is in
     * 1/1024 of the column's width, a row offset in 1/256 of the row's height.
     */
    @Override
    public PageMargins render(ClientAnchor shape) {
        // The anchor travels in a PageMargins: leftMargin and topMargin hold the first column and
        // row, headerMargin and gutterWidth the second, and the other four hold the offsets in
        // EMU.
        PageMargins margins = new PageMargins();
        margins.leftMargin = shape.getCol1();
        // 9525 EMU per pixel; e.g. dx1 512 in a 69-pixel column gives 512/1024 × 69 × 9525 =
        // 328612.5, which the cast truncates to 328612.
        margins.rightMargin = (int) (shape.getDx1() / 1024.0f * columnWidth(shape.getCol1()) * 9525);
        margins.topMargin = shape.getRow1();
        // Row offsets use 256 steps, not 1024; e.g. dy1 128 in a 20-pixel row gives 0.5 × 20 ×
        // 9525 = 95250.
        margins.bottomMargin = (int) (shape.getDy1() / 256.0f * rowHeight(shape.getRow1()) * 9525);
        margins.headerMargin = shape.getCol2();
        margins.footerMargin = (int) (shape.getDx2() / 1024.0f * columnWidth(shape.getCol2()) * 9525);
        margins.gutterWidth = shape.getRow2();
        margins.gutterHeight = (int) (shape.getDy2() / 256.0f * rowHeight(shape.getRow2()) * 9525);
        return margins;
    }

    /**
     * Pixel width of a 0-based column as the column layout gives it: width in characters times
     * 8.4, plus 5.
     */
    private float columnWidth(int col) {
        if (this.columnTable != null) {
            for (int i = 0; i < this.columnTable.records.size(); i++) {
                ColumnInfoRecord info = (ColumnInfoRecord) this.columnTable.records.get(i);
                if (col >= info.firstColumn && col <= info.lastColumn) {
                    // The first COLINFO covering the column wins, and a hidden one counts as 0
                    // wide; e.g. width 2560 gives 10 × 8.4 + 5 = 89 pixels.
                    return info.hidden ? 0 : info.width / 256.0f * 8.4f + 5.0f;
                }
            }
        }
        // A column outside every COLINFO takes the controller's default width.
        return this.controller.getDefaultColumnWidth();
    }

    /**
     * Pixel height of a 0-based row as the row layout gives it.
     */
    private float rowHeight(int row) {
        ChartFormatOptions record = this.sheetData != null ? this.sheetData.getRow(row) : null;
        if (record == null) {
            return this.controller.getDefaultRowHeight();
        }
        // A ROW with rounded set counts as 0 pixels high.
        if (record.rounded) {
            return 0;
        }
        // A height of 0, or 0x8000 and above, falls back to the default; otherwise twentieths of a
        // point become points and then pixels by 18/13.5, e.g. 300 gives 15 points and 20 pixels.
        if (record.height > 0 && record.height < 0x8000) {
            return (float) ((double) record.height / 20 * 18 / 13.5);
        }
        return this.controller.getDefaultRowHeight();
    }
}
