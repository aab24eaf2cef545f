/*
 * Loads one BIFF-backed sheet into three layers (a cell layout, a column/row writer and a text
 * overlay) and answers the renderer's geometry, style, text and selection queries from them.
 * onParse runs each render task under one ReentrantLock; the SHEET_DATA task fills the layers,
 * turns each chart writer into chartSpace XML, parses it back into a ShapeAnchor, and moves the
 * view to READY. isEditable then picks the first viewport, scale and selection, and does so only
 * once the view is READY. Drawing must be bracketed by onBeforeDraw and onAfterDraw, which take
 * the same lock as onParse, hasCell, loadCells and setRenderOptions. buildText turns shared rich
 * text into Android spans using the painter given to setCallback.
 */
package com.quaviza.sheet;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;

import com.quaviza.chart.parse.ChartSpaceRootParser;
import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.biff.reader.BaseReader;
import com.quaviza.biff.reader.SharedStringTable;
import com.quaviza.excel.model.ChartListener;
import com.quaviza.chart.xml.ChartXmlWriter;
import com.quaviza.excel.model.ExcelSheetBinder;
import com.quaviza.cell.edit.EditableCell;
import com.quaviza.cell.edit.FormulaCellRecord;
import com.quaviza.excel.model.cell.SheetDataBlock;
import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.excel.model.record.ChartItem;
import com.quaviza.excel.model.record.ChartObject;
import com.quaviza.biff.chart.SeriesText;
import com.quaviza.biff.chart.SheetWindowRecord;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.ooxml.common.CellReference;
import com.quaviza.core.ParseContext;
import com.quaviza.render2.PageLayout;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.style.ColumnFilters;
import com.quaviza.style.FilteredSheet;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.textmodel.CharacterFont;
import com.quaviza.text.model.RichText;
import com.quaviza.xml2.ParseException;
import com.quaviza.xml.parser.XmlParser;

import org.apache.poi.xls.a.ClientAnchor;
import org.apache.poi.ss.util.CellRangeAddress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class BiffSheetView extends ExcelSheetBinder implements ChartListener, SheetView
{
    /**
     * Volatile because isEditable and getLoadState read it without taking the lock that onParse
     * holds while it writes it.
     */
    private volatile LoadState state = LoadState.INIT;
    /**
     * Painter used by buildText (through each TextRun's owner) and by setRenderOptions; stays null
     * until setCallback is called.
     */
    private SheetRenderer painter = null;
    /**
     * Reentrant, so hasCell can lock again when onParse already holds the lock on the same thread
     * during CLEANUP_SHEET.
     */
    private ReentrantLock lock = new ReentrantLock();
    private SheetViewController context = null;
    private SheetLayout cellLayer = null;
    private SheetRowWriter columnLayer = null;
    private TextSink overlayLayer = null;
    private StyleConverter styleSheet = null;
    private SharedStringTable sharedStrings = null;
    /**
     * Returned by getTitle; holds "visible" until setVisibility replaces it.
     */
    private String visibility = "visible";
    private int activeSheetIndex = -1;
   
    /**
     * Set together with colHeadersVisible from the same window-record field, so the two flags
     * agree once SHEET_DATA has read a window record.
     */
    private boolean rowHeadersVisible = true;
    private boolean colHeadersVisible = true;
    /**
     * Keyed by shared index and filled by onCell; getSharedFormula reads from it.
     */
    private SparseArray drawingsById = new SparseArray();
    /**
     * ShapeAnchors built during SHEET_DATA; getPendingRows hands out this same Vector, so changes
     * a caller makes show up here.
     */
    private Vector charts = new Vector();
    /**
     * Created on the first INIT_FILTER_COLUMN task and reused by later filter tasks.
     */
    private ColumnFilters filterHandler;
    private SheetViewState selection;
    /**
     * Range of the last series text, captured by isEditable and returned by getDescription; it
     * keeps its old value when no series text exists.
     */
    private String anchorRef;
    
    /**
     * Gets one row section.
     * 
     * @param rowIndex row index
     * 
     * @return RowSection covering the specified index
     */
    @Override
    public final RowSection getRowSection(int rowIndex)
    {
        return getRowData(rowIndex);
    }

    /**
     * All three layers and the selection state are created here and never reassigned, so the
     * methods below can rely on them after construction.
     */
    public BiffSheetView(SheetViewController controller, int sheetId, int pageSize)
    {
        // The superclass must be set up first, because SheetViewState and the layers receive this
        // half-built view.
        super(controller, sheetId, pageSize);
        context = controller;
        cellLayer = new SheetLayout(controller, this);
        columnLayer = new SheetRowWriter(controller);
        overlayLayer = new TextSink();
        selection = new SheetViewState(this);
        
        // The style sheet and shared strings are only available for a WorkbookReader model.
        // Otherwise getCellStyle, getSheetName and buildText return null.
        if(controller.getSheetModel() instanceof WorkbookReader) {
            WorkbookReader wb = (WorkbookReader) context.getSheetModel();
            styleSheet = wb.getConfig();
            // The sheet data of a WorkbookReader must be a SharedStringTable, or this cast throws
            // and construction fails; styleSheet and sharedStrings are therefore either both set
            // or both null.
            sharedStrings = (SharedStringTable) wb.getSheetData();
        }
    }
    
    @Override
    public final LoadState getLoadState()
    {
        return state;
    }

    /**
     * Lets callers mark the view CANCEL; a later CLEANUP_EXPIRED_BLOCK task then turns that into
     * FAILED.
     */
    @Override
    public final void setLoadState(LoadState state)
    {
        this.state = state;
    }

    @Override
    public final LoadStrategy getLoadStrategy()
    {
        return LoadStrategy.NORMAL;
    }

    @Override
    public final void setCallback(SheetRenderer view)
    {
        painter = view;
    }

    /**
     * Dispatches on the task type with the lock held throughout. Any exception, including the
     * DocumentException raised for a cancelled view, is printed and leaves state at FAILED. Task
     * types not listed here do nothing.
     */
    @Override
    public final void onParse(RenderTaskType action, Bundle extras)
    {
        try {
            lock.lock();
            if(action == RenderTaskType.CLEANUP_SHEET) {
                // With a null callback, a modified pending edit is still committed through
                // hasCell, but nobody is notified.
                visitCells((CellCallback)null);
            } else if(action == RenderTaskType.SHEET_DATA) {
                long start = System.currentTimeMillis();
                // Only BaseReader models load sheet data; any other model goes straight to
                // applyCharts and READY with empty layers.
                if(context.getSheetModel() instanceof BaseReader) {
                    BaseReader data = (BaseReader) context.getSheetModel();
                    parseCharts(this, data);
                    new StringBuilder("SHEET_DATA Parse cost:")
                        .append(System.currentTimeMillis() - start);
                    
                    // For each chart writer: build a DOM, serialize it to bytes, parse the bytes
                    // with ChartSpaceRootParser, and wrap the resulting element in a ShapeAnchor.
                    for(Iterator it = this.chartWriters.iterator(); it.hasNext();) {
                        ChartXmlWriter chart = (ChartXmlWriter)it.next();

                        this.context.checkModifiable();
                        SheetViewController controller = this.context;
                        // Local alias of the field; anchors added here land in the same Vector
                        // that getPendingRows returns.
                        Vector charts = this.charts;

                        try {
                            Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                            // The prefixes are declared as plain attributes so the serialized text
                            // carries xmlns bindings for the c:, a: and r: names that writeChart
                            // emits.
                            Element root = dom.createElementNS("http://schemas.openxmlformats.org/drawingml/2006/chart", "c:chartSpace");
                            dom.appendChild(root);
                            root.setAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                            root.setAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
                            root.setAttribute("xmlns:c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                            Element lang = dom.createElement("c:lang");
                            lang.setAttribute("val", "zh-CN");
                            root.appendChild(lang);
                            // writeChart fills the chartSpace root that was prepared above.
                            chart.writeChart(root, dom);

                            try {
                                Transformer transducer = TransformerFactory.newInstance().newTransformer();
                                transducer.setOutputProperty("encoding", "UTF-8");
                                transducer.setOutputProperty("version", "1.0");
                                transducer.setOutputProperty("method", "xml");
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                OutputStreamWriter writer = new OutputStreamWriter(out);
                                StreamResult stream = new StreamResult(writer);
                                transducer.setOutputProperty("standalone", "yes");
                                transducer.transform(new DOMSource(dom), stream);
                                // The anchor is created before parsing, so a ParseException still
                                // adds an anchor, only without a shapeNode.
                                ShapeAnchor anchor1 = new ShapeAnchor(controller);

                                try {
                                    if (false) {
                                        throw (ParseException) null;
                                    }

                                    // The parser reads a stream, so the serialized bytes are
                                    // wrapped again rather than passing the DOM directly.
                                    InputStream in = new ByteArrayInputStream(out.toByteArray());
                                    ParseContext ctx = new ParseContext(controller);
                                    ChartSpaceRootParser root1 = new ChartSpaceRootParser(ctx);
                                    XmlParser parser = new XmlParser(false, Charset.defaultCharset());
                                    parser.addListener(root1);
                                    parser.parse(in);
                                    parser.removeListener(root1);
                                    in.close();
                                    anchor1.shapeNode = root1.getElement();
                                } catch (ParseException ex) {
                                    ex.printStackTrace();
                                }

                                // Without chartInsets the anchor keeps its default cell positions
                                // and no chart reference.
                                anchor1.anchorType = ParseMode.MODE_TWO;
                                if (chart.chartInsets != null) {
                                    anchor1.chart = chart;
                                    // The eight inset values give the anchor's start and end cells
                                    // and their offsets: top/bottom margins for the first row,
                                    // gutter width/height for the last row, left/right margins for
                                    // the first column, header/footer margins for the last column.
                                    anchor1.fromRow = chart.chartInsets.topMargin;
                                    anchor1.fromRowOffset = chart.chartInsets.bottomMargin;
                                    anchor1.toRow = chart.chartInsets.gutterWidth;
                                    anchor1.toRowOffset = chart.chartInsets.gutterHeight;
                                    anchor1.fromCol = chart.chartInsets.leftMargin;
                                    anchor1.fromColOffset = chart.chartInsets.rightMargin;
                                    anchor1.toCol = chart.chartInsets.headerMargin;
                                    anchor1.toColOffset = chart.chartInsets.footerMargin;
                                }

                                // The anchor is added before the streams are closed, so an
                                // IOException on close still leaves it in charts.
                                charts.add(anchor1);
                                out.close();
                                writer.close();
                            } catch (TransformerConfigurationException ex) {
                                ex.printStackTrace();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } catch (TransformerException ex) {
                                ex.printStackTrace();
                            }
                        } catch (ParserConfigurationException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Runs after every chart anchor has been added, and receives the same charts
                    // Vector.
                    ShapeLoader.loadHslfShapes(context,charts,drawingSettings);
                    new StringBuilder("SHEET_DATA Parse cost 2:")
                    .append(System.currentTimeMillis() - start);
                    if(sheetData != null) {
                        // bind runs before attach, so the block already knows the controller and
                        // layout when it hands its rows over.
                        sheetData.bind(context, cellLayer);
                        sheetData.attach(cellLayer);
                    }
                    new StringBuilder("SHEET_DATA Parse cost 3:")
                    .append(System.currentTimeMillis() - start);
                    if(columnTable != null) {
                        columnTable.attach(columnLayer);
                    }
                    if(drawingObjects != null) {
                        // Every drawing object is applied to the overlay first; only then does the
                        // cell layer apply the overlay to its blocks, so the blocks see all the
                        // collected objects.
                        for(Iterator it = drawingObjects.iterator(); it.hasNext();) {
                            ChartObject obj = (ChartObject)it.next();
                            obj.applyTo(overlayLayer);
                        }
                        cellLayer.applyToBlocks(overlayLayer);
                    }
                    if(sheetViews != null && !sheetViews.isEmpty()) {
                        // Only the last window record counts; one field drives both header flags.
                        SheetWindowRecord view = (SheetWindowRecord)sheetViews.lastElement();
                        rowHeadersVisible = view.showRowColHeaders;
                        colHeadersVisible = view.showRowColHeaders;
                    }
                }
                new StringBuilder("SHEET_DATA Parse & convert cost:")
                .append(System.currentTimeMillis() - start);
                // Chart bounds are computed after the layers are filled, because updateBounds
                // measures against this view.
                applyCharts();
                // READY is set only after every step above has succeeded; an exception on the way
                // skips it and the push below.
                state = LoadState.READY;
                context.onModificationPushed(this);
            } else if(action == RenderTaskType.CLEANUP_EXPIRED_BLOCK) {
                // The only effect of this task is to turn a cancelled view into FAILED, through
                // the catch below.
                if(state == LoadState.CANCEL) {
                    throw new DocumentException(ErrorCode.INVALID_ARGUMENT,"");
                }
            } else if(action == RenderTaskType.INIT_FILTER_COLUMN) {
                // Created once and kept, so APPLY_FILTER later reuses the same filter state.
                if(filterHandler == null) {
                    filterHandler = new ColumnFilters();
                }
                // Filters the column at the current focus cell.
                filterHandler.applyFilter(context, this, selection.getFocusRow(),selection.getFocusCol());
            } else if(action == RenderTaskType.APPLY_FILTER) {
                // A new FilteredSheet is built for each task around the current filterHandler,
                // which is still null if INIT_FILTER_COLUMN has not run.
                new FilteredSheet(context, this, filterHandler).onParse(action, extras);
            } else if(action == RenderTaskType.DRAWING){
                // Recomputes chart bounds after layout changes without reloading sheet data.
                applyCharts();
                context.onModificationPushed(this);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            state = LoadState.FAILED;
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * Each anchor first updates its bounds against this view's rows and columns and then loads its
     * drawable; the result is true when there is at least one chart.
     */
    private boolean applyCharts() 
    {
        if(!charts.isEmpty()) {
            Iterator it = charts.iterator();
            while(it.hasNext()) {
                ShapeAnchor chart = (ShapeAnchor)it.next();
                chart.updateBounds(this);
                chart.loadDrawable();
            }
        }
        
        return !charts.isEmpty();
    }
    
    @Override
    public final void invalidate()
    {
        context.notifyHostRefresh();
    }
    
    @Override
    public final boolean findCell(float x, float y, CellFilter filter)
    {
        return columnLayer.forEachColumn(x, y, filter);
    }

    @Override
    public final ColumnSpan getColumnAt(float left)
    {
        return columnLayer.getColumnAtX(left);
    }
    
    @Override
    public final ArrayList getCellsInRangeFiltered(float top, float bottom, boolean usedRange)
    {
        // usedRange is ignored here; false is passed in its place.
        return cellLayer.getRowsByPos(top, bottom, false);
    }
    
    @Override
    public final boolean tryRead(float top, float bottom, boolean usedRange, RowSectionVisitor visitor)
    {
        // usedRange is ignored here; true is passed in its place.
        return cellLayer.visitRowsByPos(top, bottom, true, visitor);
    }

    @Override
    public final ArrayList getCellsInRange(float left, float right)
    {
        return cellLayer.getRowsInRange(left, right);
    }
    
    @Override
    public final int columnAt(float x)
    {
        // Delegates to the cell layer's row lookup by position.
        return cellLayer.getRowIndexByPos(x);
    }
    
    @Override
    public final String getSheetName(int id)
    {
        // id is an index into the shared string table; without a table the result is null.
        if(sharedStrings != null) {
            return sharedStrings.getString(id);
        }
        
        return null;
    }
    
    @Override
    public final Vector getPendingRows()
    {
        return charts;
    }

    /**
     * Must be paired with onAfterDraw on the same thread; it keeps onParse from changing the
     * layers while a frame is drawn.
     */
    @Override
    public final void onBeforeDraw()
    {
        lock.lock();
    }

    @Override
    public final void onAfterDraw()
    {
        lock.unlock();
    }

    @Override
    public final TreeMap getRowMap(float top, float bottom)
    {
        return columnLayer.getColumnsInRange(top, bottom);
    }
    
    @Override
    public final void reset()
    {
        // Clears the marks that isProcessed reports.
        if(overlayLayer != null) {
            overlayLayer.clearProcessed();
        }
    }

    @Override
    public final CellStyle getCellStyle(int textIndex)
    {
        if(styleSheet == null) {
            return null;
        }
        return styleSheet.getCellStyle(textIndex);
    }
    
    /**
     * row and col are 1-based and are shifted to the 0-based absolute CellAddress that ChartItem
     * checks; row 3, col 2 becomes (2, 1). The text of the first item containing the cell is
     * returned, and null when there is no registry, no items or no match.
     */
    @Override
    public final String getCellRef(int row, int col)
    {
        if(itemRegistry == null) {
            return null;
        }
        
        if(itemRegistry.items != null && !itemRegistry.items.isEmpty()) {
            Vector dataRefInfos = itemRegistry.items;
            CellAddress address = new CellAddress(row-1, col-1, true, true);
            Iterator it = dataRefInfos.iterator();
            
            while(it.hasNext()) {
                ChartItem info = (ChartItem)it.next();
                if(info.containsAddress(address)) {
                    return info.getText();
                }
            }
            
            return null;
        }
        
        return null;
    }
    
    @Override
    public final AnchorRect findRange(int x, int y)
    {
        return overlayLayer != null ? overlayLayer.findRange(x,y) : null;
    }
    
    @Override
    public final boolean isProcessed(int rows)
    {
        // Without an overlay no row counts as processed.
        return overlayLayer != null ? overlayLayer.isProcessed(rows):false;
    }
    
    @Override
    public final Bundle getExtras(int row, int column)
    {
        return columnLayer.getColumnBounds(row, column);
    }
    
    /**
     * Acts only on a pending edit that is marked modified. It sets the file title to the edit's
     * text and clears the edit and highlight, so a second call finds nothing, then commits the
     * edit through hasCell and reports it to the callback. The result is hasCell's result; without
     * such an edit it is false.
     */
    @Override
    public final boolean visitCells(CellCallback callback)
    {
        StyleEditRequest cell = selection.getDataModel();
        
        if(cell != null && cell.modified) {
            context.setFileTitle(cell.getText());
            selection.setDataModel((StyleEditRequest)null);
            selection.setHighlight((PageLayout)null);
            boolean present = hasCell(cell);
            if(callback != null) {
                CellReference ref = new CellReference(cell.rowIndex, cell.colIndex);
                callback.onCellReady(ref, cell);
            }
            
            return present;
        }
        
        return false;
    }
    
    /**
     * Under the lock, clears the selection's aux data, gives the request the cell layer as its
     * processor, and returns whatever processModification reports.
     */
    @Override
    public final boolean hasCell(StyleEditRequest request)
    {
        boolean result;
        try {
            lock.lock();
            selection.getAuxData().clear();
            request.processor = cellLayer;
            result = request.processModification();
        } finally {
            lock.unlock();
        }
        
        return result;
    }

    /**
     * A pending edit is delivered to the callback first and cleared, even when it is not marked
     * modified; the callback must then be non-null. With all false the method stops there;
     * otherwise, or when no edit is pending, the cell layer applies its own modifications.
     */
    @Override
    public final void loadCells(boolean all, CellCallback callback)
    {
        try {
            lock.lock();
            StyleEditRequest cell = selection.getDataModel();
            
            if(cell != null) {
                selection.setDataModel((StyleEditRequest)null);
                CellReference ref = new CellReference(cell.rowIndex, cell.colIndex);
                callback.onCellReady(ref, cell);
                if(!all) {
                    return;
                }
            }
            
            cellLayer.applyModifications(all, callback);
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * Returns null only when cellLayer is null, or whatever the layer returns for an unknown row.
     */
    private RowData getRowData(int rowIndex)
    {
        return cellLayer != null ? cellLayer.getRow(rowIndex):null;
    }
    
    @Override
    public final ColumnSpan getColumn(int colIndex)
    {
        return columnLayer != null ? columnLayer.columnAt(colIndex):null;
    }
    
    @Override
    public final SheetSettings getDocument()
    {
        return styleSheet;
    }
    
    @Override
    public final ColumnFilters getColumnFilters()
    {
        return filterHandler;
    }
    
    /**
     * Builds spans for a shared-string cell whose formula text holds the shared-string index. It
     * returns null without a shared-string table, for a missing or empty formula, or when no rich
     * text exists at that index; non-numeric formula text makes Integer.valueOf throw. The painter
     * must have been set through setCallback before this is called.
     */
    @Override
    public final SpannableStringBuilder buildText(CellNode cell, CellStyle style)
    {
        if(sharedStrings == null) {
            return null;
        } else if(cell.getFormula() != null && !cell.getFormula().isEmpty()) {
            int index = Integer.valueOf(cell.getFormula());
            RichText text = sharedStrings.getRichText(index);
            
            if(text == null) {
                return null;
            } else {
                SpannableStringBuilder out = new SpannableStringBuilder(text.getString());
                
                CellFont baseFont;
                CellAlignment baseAlign;
                // styleSheet is non-null here because the constructor sets it together with
                // sharedStrings.
                if(style == null) {
                    baseFont = styleSheet.getDefaultFont();
                    baseAlign = styleSheet.getDefaultAlignment(style, cell.getCellType());
                } else {
                    baseFont = style.getFont();
                    baseAlign = style.resolveAlignment(style, cell.getCellType());
                }

                // Each run starts at its character index; the text before it uses the previous run's font.
                Vector fonts = new Vector();
                CellFont lastFont = baseFont;
                int lastChar = 0;

                for(int k = 0; k<text.getRunCount(); k++) {
                    CharacterFont run = text.getRun(k);
                    int curChar = run.getCharacter();
                    if(curChar > lastChar){
                        fonts.add(new TextRun(this, lastFont, lastChar, curChar));
                    }
                    // Run font indices are 1-based, so index 2 looks up font 1, and baseFont is
                    // passed along as well.
                    lastFont = styleSheet.getFontAt(run.getFontIndex() - 1, baseFont);
                    lastChar = curChar;
                }

                int endLength = out.length();
                // Adds the text after the last run; with no runs at all, the whole string gets
                // baseFont.
                if(endLength > lastChar){
                    fonts.add(new TextRun(this, lastFont, lastChar, endLength));
                }
                Iterator painter = fonts.iterator();
                
                // Runs whose font is null get no span. When the runs are used up, the alignment
                // span is put over the whole text and the builder is returned.
                while(true) {
                    TextRun run;
                    do {
                        if(!painter.hasNext()) {
                            if(baseAlign != null) {
                                out.setSpan(baseAlign.getAlignmentSpan(cell.getCellType()), 0, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            
                            return out;
                        }
                        
                        run = (TextRun)painter.next();
                    } while(run.font == null);
                    
                    try {
                        // Prepares this view's painter with the run's font before the spans are
                        // created.
                        run.owner.painter.initTextPaint(run.font);
                        run.owner.painter.updateFontMetrics(true);
                        out.setSpan(run.font.appearanceSpan(), run.start, run.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        UnderlineSpan underline = run.font.underlineSpan();
                        if(underline != null) {
                            out.setSpan(underline, run.start, run.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        StrikethroughSpan strike = run.font.strikeSpan();
                        if(strike != null) {
                            out.setSpan(strike, run.start, run.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return null;
        }
    }
    
    @Override
    public final String getName()
    {
        return mName;
    }
    
    @Override
    public final int getRowCount()
    {
        return rowCount;
    }
    
    @Override
    public final int getSheetIndex()
    {
        // Holds the value last passed to setSheetIndex, or -1 before any call.
        return activeSheetIndex;
    }

    @Override
    public final void setSheetIndex(int index)
    {
        activeSheetIndex = index;
    }

    @Override
    public final String getTitle()
    {
        return visibility;
    }
    
    @Override
    public final void setRenderOptions(SearchState options)
    {
        try {
            lock.lock();
            // Searches the cell blocks with the current painter while holding the lock, so a parse
            // cannot change the blocks during the search.
            if(cellLayer != null) {
                cellLayer.searchBlocks(options, painter);
            }
        } finally {
            lock.unlock();
        }
    }
    
    @Override
    public final int getMaxRow()
    {
        // -1 when no cell layer exists.
        return cellLayer != null ? cellLayer.rowCount: -1;
    }

    @Override
    public final float getScale()
    {
        // Returns the height of the rows measured so far, or NaN without a cell layer.
        return cellLayer != null ? cellLayer.knownRowsHeight: Float.NaN;
    }

    @Override
    public final void setReader(RowSectionVisitor uniteReader)
    {
        cellLayer.visitRows(uniteReader);
    }
    
    /**
     * Picks the first viewport, scale and selection, and returns false before READY. Once a
     * selection succeeds the scale is locked, and later calls return true at once. A hidden or
     * missing target row gives false and leaves the scale unlocked, so the next call tries again.
     */
    @Override
    public final boolean isEditable()
    {
        if(state != LoadState.READY) {
            return false;
        }
        
        if(selection.isScaleLocked()) {
            return true;
        }
        
        // Only an aspect ratio between 0.1 and 4 is used as the initial scale.
        Float scale = Float.NaN;
        // Example: 800 by 400 gives 2.0, which is in range and becomes the user scale if none is
        // set; 1000 by 50 gives 20, which becomes NaN and is ignored.
        if(sheetSize != null && sheetSize.width > 0 && sheetSize.height > 0) {
            scale = Float.valueOf(1.0F * (float)sheetSize.width / (float)sheetSize.height);
            scale = Float.compare(scale.floatValue(), 0.1F) >= 0 && Float.compare(scale.floatValue(), 4.0F) <= 0 ? scale:Float.NaN;
        }
        
        if(Float.isNaN(selection.getUserScale()) && !Float.isNaN(scale.floatValue())) {
            selection.setUserScale(scale);
        }
        
        // initViewport returns true on each of its paths, so isHide starts out true here.
        boolean isHide = initViewport();
        try {
            String range = null;

            // The last series text decides the target: its text is taken as a range list and its
            // range as the single anchor cell.
            if(texts != null && !texts.isEmpty()) {
                range = ((SeriesText)texts.lastElement()).getText();
                anchorRef = ((SeriesText)texts.lastElement()).getRange();
            }
            
            if(TextUtils.isEmpty(range)) {
                isHide = selectCellRef(anchorRef);
            } else {
                isHide = selectRange(range);
            }

            if(isHide) {
                selection.lockScale(true);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return isHide;
    }
    
    /**
     * Keeps a user left-top point that is already set. Otherwise it uses the last window record's
     * first visible row and column; both are 0-based and shifted by one, so topRow 9 looks up row
     * 10. If either lookup fails, the point falls back to (0, 0).
     */
    private boolean initViewport() 
    {
        if(selection.getUserLeftTop() != null) {
            return true;
        } else if(sheetViews != null && !sheetViews.isEmpty()) {
            SheetWindowRecord last = (SheetWindowRecord)sheetViews.lastElement();

            try {
                if (false) {
                    throw (DocumentException) null;
                }
                RowData rowData = getRowData(last.topRow + 1);
                ColumnSpan colData = getColumn(last.leftColumn + 1);
                if(rowData != null && colData != null) {
                    selection.setUserLeftTopPoint((int)colData.left, (int)rowData.top);
                    return true;
                }
            } catch (DocumentException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        selection.setUserLeftTopPoint(0, 0);
        return true;
    }
    
    /**
     * With no reference the first cell (1, 1) is used. A missing row, or a hidden one while the
     * layer is not dirty, gives false and selects nothing; otherwise the cell, its rectangle from
     * the column and row edges, and the focus are all set.
     */
    private boolean selectCellRef(String formula)
    {
        try {
            if (false) {
                throw (DocumentException) null;
            }
            int row = 1;
            int col = 1;
            if(!TextUtils.isEmpty(formula)) {
                CellReference ref = CellReference.parse(formula);
                row = ref.row;
                col = ref.column;
            }
            
            RowData rowData = getRowData(row);
            if(rowData == null || rowData.hidden && !cellLayer.dirty) {
                return false;
            }
            ColumnSpan colSpan = getColumn(col);
            selection.setSelectCell(row, col);
            selection.setSelectRect(new RectF(colSpan.left, rowData.getTop(), colSpan.right, rowData.getBottom()));
            selection.setFocusRowCol(row, col);
        } catch (DocumentException ex) {
            ex.printStackTrace();
        }
        
        return true;
    }
    
    private boolean selectRange(String formula)
    {
        try {
            if (false) {
                throw (DocumentException) null;
            }
            // Only the first space-separated reference is used.
            String[] refs = formula.split(" ");
            if(refs.length <= 0) {
                return true;
            }
            
            String ref = refs[0];
            CellRangeAddress range = CellRangeAddress.valueOf(ref);
            // -1 marks an unbounded side of the range
            int beginCol = range.isFullRowRange()?-1:range.getFirstColumn() + 1;
            int endCol = range.isFullRowRange()?-1:range.getLastColumn() + 1;
            int beginRow = range.isFullColumnRange()?-1:range.getFirstRow() + 1;
            int endRow = range.isFullColumnRange()?-1:range.getLastRow() + 1;
            float left = 0.0F;
            float top;
            RowData rowData;
            
            if(-1 != beginRow) {
                rowData = getRowData(beginRow);
                // A missing or hidden start row rejects the whole range, unless the layer is
                // dirty.
                if(rowData == null || rowData.hidden && !cellLayer.dirty) {
                    return false;
                }
                top = rowData.getTop();
            } else {
                top = 0.0F;
            }

            float right = Float.POSITIVE_INFINITY;
            float bottom;
            if(-1 != endRow) {
                rowData = getRowData(endRow);
                if(rowData == null || rowData.hidden && !cellLayer.dirty) {
                    return false;
                }
                bottom = rowData.getBottom();
            } else {
                bottom = Float.POSITIVE_INFINITY;
            }

            if(-1 != beginCol) {
                left = getColumn(beginCol).left;
            }

            if(-1 != endCol) {
                right = getColumn(endCol).right;
            }

            selection.setSelectRange(range);
            // A single cell, or a reference the overlay already holds, resets the selected range
            // to its plain form.
            if(1 == range.getNumberOfCells() || overlayLayer != null && overlayLayer.containsRange(ref)) {
                selection.resetSelectRange(false);
            }
            
            selection.setSelectRect(new RectF(left, top, right, bottom));
            // Focus moves only when the range starts and ends on the same row and column.
            if(beginCol == endCol && beginRow == endRow) {
                selection.setFocusRowCol(beginRow, beginCol);
            }
        } catch (DocumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Also returns true after a caught exception, so isEditable still locks the scale.
        return true;
    }
    
    @Override
    public final boolean isZoomable()
    {
        return rowHeadersVisible;
    }

    @Override
    public final boolean isSelectable()
    {
        return colHeadersVisible;
    }

    public final void setVisibility(String state)
    {
        visibility = state;
    }
    
    /**
     * Always writes a sheetData element. Pending rows from the row writer are flushed first, into
     * the loaded block or, when nothing was loaded, into a new empty block bound to this view.
     */
    @Override
    public final void writeSax(TransformerHandler handler) throws SAXException
    {
        handler.startElement("", "", "sheetData", null);
        if(sheetData != null) {
            if(cellLayer.rowIndex.getRowWriter().hasPending()) {
                cellLayer.rowIndex.getRowWriter().forEachPending(sheetData);
            }
            sheetData.writeSax(handler);
        } else {
            SheetDataBlock blockHead = new SheetDataBlock(null);
            blockHead.bind(context, cellLayer);
            if(cellLayer.rowIndex.getRowWriter().hasPending()) {
                cellLayer.rowIndex.getRowWriter().forEachPending(blockHead);
            }
            blockHead.writeSax(handler);
        }
        
        handler.endElement("", "", "sheetData");
    }
    
    @Override
    public final void resolveAnchor(ClientAnchor anchor)
    {
        if(anchor == null) {
            return;
        }
        
        try {
            if (false) {
                throw (DocumentException) null;
            }
            // Each value read from the anchor is shifted up by one before lookup. This matches the
            // indexing that getColumn and getRowData use elsewhere in this class.
            ColumnSpan colFrom = getColumn(anchor.getCol1() + 1);
            ColumnSpan colTo = getColumn(anchor.getCol2() + 1);
            RowData rowFrom = getRowData(anchor.getRow1() + 1);
            RowData rowTo = getRowData(anchor.getRow2() + 1);
            // colFrom.width is scaled by getDx1()/1024, and the row heights by getDy1()/256 and getDy2()/256.
            // With a width of 64 and a getDx1() of 512, left sits 32 past colFrom.left. With a height
            // of 20 and a getDy1() of 64, top sits 5 below rowFrom.top.
            float left = colFrom.left + colFrom.width * anchor.getDx1() / 1024.0F;
            float right = colTo.left + colTo.width * anchor.getDx2() / 1024.0F;
            float top = rowFrom.top + rowFrom.height * anchor.getDy1() / 256.0F;
            float bottom = rowTo.top + rowTo.height * anchor.getDy2() / 256.0F;
            anchor.left = 0;
            anchor.top = 0;
            anchor.right = right - left;
            anchor.bottom = bottom - top;
            anchor.resolved = true;
        } catch (DocumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final FormulaSerializer getSharedFormula(int sharedIndex)
    {
        // Returns null for a shared index that onCell never stored.
        return drawingsById == null ? null : (FormulaSerializer)drawingsById.get(sharedIndex);
    }
    
    /**
     * No preview bitmap is kept for this sheet.
     * 
     * @return always null
     */
    @Override
    public final Bitmap getPreview()
    {
        return null;
    }

    @Override
    public final boolean isReadOnly()
    {
        // True while a pending edit is marked modified or the cell layer still holds
        // modifications.
        return selection.getDataModel() != null && selection.getDataModel() .modified || cellLayer.hasModifications();
    }


    @Override
    public final void onDetach()
    {
        // Drops any modifications the cell layer has not yet applied.
        cellLayer.clearModifications();
    }
    
    /**
     * Stores the serializer of a formula cell only when its shared index is non-negative and it
     * has a ref; a later cell with the same index replaces the earlier entry.
     */
    @Override
    public void onCell(EditableCell cell)
    {
        Object data = cell.record;
        if(data instanceof FormulaCellRecord) {
            
            FormulaSerializer drawing = ((FormulaCellRecord)data).getFormula();
            if(drawing.parseSharedIndex() >= 0 && drawing.hasRef()) {
                drawingsById.put((int) drawing.parseSharedIndex(), drawing);
            }
        }
    }

    @Override
    public final void close()
    {
        
    }

    @Override
    public final SheetViewState getLayout()
    {
        // Returns the same SheetViewState that the selection and filter code changes.
        return selection;
    }

    @Override
    public final String getDescription()
    {
        return anchorRef;
    }
}
