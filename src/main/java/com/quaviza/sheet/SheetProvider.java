/*
 * Loads one worksheet part of an xlsx package on demand and serves its rows, columns, merged
 * ranges, hyperlinks, drawings and shared-string text to the renderer and the editing layer.
 * initSheet must run before any parse, because it creates the relationship parser, the row
 * provider and the column table. An onParse SHEET_DATA task then reads the sheet's relationships,
 * loads the whole sheet XML into a VTD index, reads the common sheet elements, and fills one row
 * block. It then either parses drawings inline or posts a DrawingTask. Drawing, searching, editing
 * and writing share sheetLock, which onBeforeDraw and onAfterDraw take and release around each
 * draw.
 */
package com.quaviza.sheet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.quaviza.chart.parse.ChartSpaceRootParser;
import com.quaviza.core.ChartNode;
import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.style.ColumnFilters;
import com.quaviza.style.FilteredSheet;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.ooxml.common.CellReference;
import com.quaviza.ooxml.common.OpenXmlNamespaces;
import com.quaviza.ooxml.anchor.AnchorPoint;
import com.quaviza.ooxml.anchor.ChartAnchor;
import com.quaviza.ooxml.anchor.ConnectorAnchor;
import com.quaviza.ooxml.anchor.GroupAnchor;
import com.quaviza.ooxml.anchor.GraphicFrameAnchor;
import com.quaviza.ooxml.anchor.PictureAnchor;
import com.quaviza.ooxml.anchor.RelationshipHolder;
import com.quaviza.ooxml.anchor.TextAnchor;
import com.quaviza.ooxml.text.RichTextContainer;
import com.quaviza.ooxml.text.TextNode;
import com.quaviza.ooxml.text.TextRun;
import com.quaviza.render2.DrawingTask;
import com.quaviza.render2.PageLayout;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.sheet.update.ProgressListener;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.sheet.value.CellRef;
import com.quaviza.xlsx.parse.RelationshipModeHandler;
import com.quaviza.xlsx.parse.RelationshipsHandler;
import com.quaviza.xlsx.parse.WorksheetHandler;
import com.quaviza.xlsx.parse.drawing.DrawingContext;
import com.quaviza.xml.parser.XmlParser;
import com.ximpleware.EOFException;
import com.ximpleware.EntityException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class SheetProvider implements SheetView {
    private final String TAG = "SheetPrvd";
    /**
     * Owning controller: it opens package parts, logs errors, posts background tasks and receives
     * load and refresh notifications.
     */
    protected SheetViewController workbook;
    /**
     * Set by setCallback and null until then; it supplies the visible block bounds used for
     * cleanup and builds spannable text for cells.
     */
    protected SheetRenderer richTextParser;
    /**
     * Guards the row provider, column table and merge registry against changes while a draw holds
     * the lock between onBeforeDraw and onAfterDraw; it is reentrant, so code running under it may
     * call other locking methods on the same thread.
     */
    protected ReentrantLock sheetLock = new ReentrantLock();
    /**
     * Navigator and XPath cursor over the VTD index built by parseSheetXml; both stay null until a
     * parse succeeds and are set back to null by close.
     */
    protected com.ximpleware.VTDNav xmlNav = null;
    protected com.ximpleware.AutoPilot xmlPilot = null;
    /**
     * Created on the first setMergeCells call, so it stays null for a sheet that never receives
     * merged ranges; every accessor checks it for null.
     */
    protected MergeRegistry mergeModel;
    /**
     * Created by initSheet and set to null by close; several methods below use it without a null
     * check and so need initSheet first.
     */
    public SheetRowProvider cellGrid = null;
    /**
     * parseSheetStream sets this to NORMAL, which makes writeTo write the sheet from a single
     * block; only HUGE selects the head, modified blocks and tail copy.
     */
    public LoadStrategy sizeMode = LoadStrategy.NORMAL;
    public int sheetIndex = -1;
    /**
     * parseSheetCommon runs each of its steps only while the matching flag is false, and counts a
     * step as done only if the flag is true afterwards.
     */
    boolean columnsParsed;
    boolean rowsParsed;
    boolean sheetDataParsed;
    boolean hyperlinksParsed;
    boolean mergeCellsParsed;
    boolean conditionsParsed;
    private int sheetId = -1;
    private String visibility = "visible";
    private int rowIndex = -1;
    private int columnIndex = -1;
    private int styleIndex = -1;
    private String sheetPath = null;
    /**
     * NaN until setSheetViews supplies a value; isEditable seeds the user scale from this only
     * when it is a number.
     */
    volatile float defaultRowHeight = Float.NaN;
    volatile float defaultColumnWidth = Float.NaN;
    volatile boolean showGridLines = true;
    volatile boolean showHeaders = true;
    /**
     * Written by setSheetViews: the active cell, top-left cell and selection range text that
     * isEditable turns into an initial viewport and selection.
     */
    volatile String activeCell = null;
    volatile String selectionStart = null;
    volatile String selectionRange = null;
    private com.ximpleware.VTDGen xmlDocument = null;
    private XmlParser relationReader = null;
    private CellRef sheetRelations = null;
    private ColumnTable columnModel = null;
    private HyperlinkCache hyperlinkModel = new HyperlinkCache();
    /**
     * typeOne means the drawing mode is not yet decided; parseSheetViews replaces it once and then
     * returns the cached value.
     */
    private int viewType = ModeConstants.typeOne;
    /**
     * ShapeAnchor items built by parseDrawings and the VML loader; returned as is by
     * getPendingRows.
     */
    private Vector drawingAnchors = new Vector();
    private String drawingPath = null;
    private String legacyDrawingPath = null;
    /**
     * Set once the drawing parts have been read, so later parseDrawings calls only recompute
     * bounds and drawables.
     */
    private volatile boolean drawingsParsed = false;
    private String sheetName = null;
    private int sheetOrder = -1;
    private SheetSettings sheetFormats = null;
    private SharedStrings sharedStrings = null;
    private StreamUtils styles = null;
    /**
     * Decoded from the sheet's picture element; a non-null value makes parseBackgroundPicture
     * return at once.
     */
    private volatile Bitmap backgroundImage = null;
    private volatile LoadState loadState = LoadState.INIT;
    private volatile int parseCount = 0;
    private int maxBlockSize = 10485760;
    /**
     * Name of the XML root element, read in parseSheetCommon; parseSheetViews builds its XPath
     * from it.
     */
    private String partPrefix = "worksheet";
    private ColumnFilters filterHandler = null;
    /**
     * Shared formulas keyed by shared index, created on the first putSharedFormula call.
     */
    private HashMap handlers = null;
    /**
     * View state for this sheet: pending edit, focus cell, selection, highlight and user scale.
     */
    private SheetViewState selectionModel;

    /**
     * Stores only identity and location; the parser, row provider and column table are created
     * later by initSheet. index is what getRowCount returns.
     */
    SheetProvider(SheetViewController model, int index, String name, String target) {
        workbook = model;
        sheetId = index;
        sheetName = name;
        sheetPath = target;
        selectionModel = new SheetViewState(this);
    }

    @Override
    public final LoadState getLoadState() {
        return loadState;
    }

    @Override
    public final void setLoadState(LoadState state) {
        loadState = state;
    }

    @Override
    public final LoadStrategy getLoadStrategy() {
        return sizeMode;
    }

    @Override
    public final void setCallback(SheetRenderer callBack) {
        richTextParser = callBack;
    }

    /**
     * For a workbook model other than XlsxWorkbook, the formats and shared strings stay null, so
     * getCellStyle returns null and buildText returns no text. Always returns true.
     */
    public final boolean initSheet() {
        relationReader = new XmlParser(false, Charset.defaultCharset());
        if (workbook.getSheetModel() instanceof XlsxWorkbook) {
            XlsxWorkbook model = (XlsxWorkbook) workbook.getSheetModel();
            sheetFormats = model.getSettings();
            sharedStrings = model.getSharedStrings();
        }
        cellGrid = new SheetRowProvider(workbook, this);
        columnModel = new ColumnTable(workbook);
        return true;
    }

    /**
     * Indexes the raw bytes with VTD and replaces the navigator and cursor only on success; on
     * failure the previous values stay. VTD errors are logged as UNSUPPORTED_ENCODING, a
     * DocumentException is only printed, and both return false.
     */
    protected final boolean parseSheetXml(byte[] rawData) {
        try {
            if (false) throw (com.ximpleware.EncodingException) null;
            if (false) throw (EOFException) null;
            if (false) throw (EntityException) null;
            if (false) throw (DocumentException) null;
            xmlDocument = new com.ximpleware.VTDGen();
            xmlDocument.setDoc(rawData);
            VtdUtil.parse(xmlDocument, workbook, true);
            xmlNav = xmlDocument.getNav();
            xmlPilot = new com.ximpleware.AutoPilot(xmlNav);
            return true;
        } catch (com.ximpleware.EncodingException encodingErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parse", encodingErr);
            encodingErr.printStackTrace();
        } catch (EOFException parseErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parse", parseErr);
            parseErr.printStackTrace();
        } catch (EntityException navErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parse", navErr);
            navErr.printStackTrace();
        } catch (com.ximpleware.ParseException navExpErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parse", navExpErr);
            navExpErr.printStackTrace();
        } catch (DocumentException e2) {
            e2.printStackTrace();
        }
        return false;
    }

    /**
     * Each call opens a new stream on the sheet part; the caller must close it.
     */
    public final synchronized InputStream openSheetStream() {
        return workbook.openSheetStream(sheetPath);
    }

    @Override
    public void onParse(RenderTaskType event, Bundle data) {
        try {
            StringBuilder append = new StringBuilder("onParse ... type:").append(event).append(" id:").append(sheetOrder);
            if (event == RenderTaskType.SHEET_DATA) {
                // A cancelled load throws here; because the catch below only prints it, loadState
                // stays CANCEL and the host gets neither a success nor a failure call.
                checkCancelled();
                if (parseSheetStream()) {
                    loadState = LoadState.READY;
                    workbook.onModificationPushed(this);
                    return;
                }
                // A failed parse is reported as a corrupt stream after parseSheetStream may
                // already have reported its own code, and the host is asked to redraw.
                loadState = LoadState.FAILED;
                workbook.onModificationFailed(this, ErrorCode.CORRUPT_STREAM);
                workbook.notifyHostRefresh();
            } else if (event == RenderTaskType.DRAWING) {
                // No size check here, so chart parts over 1 MB that the inline path skipped are
                // parsed on this background task.
                parseDrawings(false);
                workbook.onModificationPushed(this);
            } else if (event == RenderTaskType.CLEANUP_EXPIRED_BLOCK) {
                checkCancelled();
                // Frees row blocks by the renderer's current visible block bounds.
                cellGrid.recycleBlocksInRange(richTextParser.blockViewTop, richTextParser.blockViewBottom);
            } else if (event == RenderTaskType.CLEANUP_SHEET) {
                // Commits any pending modified edit without a callback.
                visitCells(null);
            } else if (event == RenderTaskType.INIT_FILTER_COLUMN) {
                // The filter handler is created once and reused, and each INIT_FILTER_COLUMN
                // applies it at the current focus row and column.
                if (filterHandler == null) {
                    filterHandler = new ColumnFilters();
                }
                filterHandler.applyFilter(workbook, this, selectionModel.getFocusRow(), selectionModel.getFocusCol());
            } else if (event == RenderTaskType.APPLY_FILTER) {
                // The host's choice {col, strategy, selcontents} for a filter that 308 set up: a
                // filtered view over this sheet lays out the rows it keeps and is shown instead.
                new FilteredSheet(workbook, this, filterHandler).onParse(event, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void invalidate() {
        workbook.notifyHostRefresh();
    }

    /**
     * Passes each column overlapping the horizontal span to the filter through the column table.
     */
    @Override
    public final boolean findCell(float left, float right, CellFilter filter) {
        return columnModel.forEachColumn(left, right, filter);
    }

    @Override
    public final ColumnSpan getColumnAt(float offset) {
        return columnModel.getColumnAtX(offset);
    }

    /**
     * Rows overlapping the vertical span, always requested with the provider's flag false.
     */
    @Override
    public final ArrayList getCellsInRangeFiltered(float top, float bottom, boolean filterNull) {
        return cellGrid.getRowsByPos(top, bottom, false);
    }

    /**
     * Visits rows overlapping the span with the provider's flag true.
     */
    @Override
    public final boolean tryRead(float top, float bottom, boolean filter, RowSectionVisitor callBack) {
        return cellGrid.visitRowsByPos(top, bottom, true, callBack);
    }

    @Override
    public final ArrayList getCellsInRange(float top, float bottom) {
        return cellGrid.getRowsInRange(top, bottom);
    }

    /**
     * Returns the index of the row at the given vertical offset.
     */
    @Override
    public final int columnAt(float offset) {
        return cellGrid.getRowIndexByPos(offset);
    }

    /**
     * Columns overlapping the horizontal span, from the column table.
     */
    @Override
    public final TreeMap getRowMap(float left, float right) {
        return columnModel.getColumnsInRange(left, right);
    }

    /**
     * Clears the per-row processed marks that isProcessed reads, so the next pass handles merged
     * ranges again.
     */
    @Override
    public final void reset() {
        if (mergeModel != null) {
            mergeModel.clearProcessed();
        }
    }

    @Override
    public final CellStyle getCellStyle(int id) {
        if (sheetFormats == null) {
            return null;
        }
        return sheetFormats.getCellStyle(id);
    }

    /**
     * Returns the hyperlink target stored for the cell, or null.
     */
    @Override
    public final String getCellRef(int row, int col) {
        if (hyperlinkModel != null) {
            return hyperlinkModel.getLink(row, col);
        }
        return null;
    }

    /**
     * Merged range covering the cell, or null when no merged ranges were handed in.
     */
    @Override
    public final AnchorRect findRange(int row, int col) {
        if (mergeModel != null) {
            return mergeModel.findRange(row, col);
        }
        return null;
    }

    @Override
    public final boolean isProcessed(int row) {
        if (mergeModel != null) {
            return mergeModel.isProcessed(row);
        }
        return false;
    }

    /**
     * Bounds bundle for the cell from the column table.
     */
    @Override
    public final Bundle getExtras(int row, int col) {
        return columnModel.getColumnBounds(row, col);
    }

    @Override
    public final Vector getPendingRows() {
        return drawingAnchors;
    }

    /**
     * Must be paired with onAfterDraw on the same thread, since a ReentrantLock can only be
     * released by its owner.
     */
    @Override
    public final void onBeforeDraw() {
        sheetLock.lock();
    }

    @Override
    public final void onAfterDraw() {
        sheetLock.unlock();
    }

    // Only a parse that runs to its end returns true; the early checks and every failure caught below return false.
    private boolean parseSheetStream() {
        StringBuilder append = new StringBuilder("[Parse Service]handleSheetParse begin ...sheetID:").append(getRowCount());
        InputStream content = null;
        try {
            if (false) throw (DocumentException) null;
            // Relationships come first because the picture, drawing and hyperlink steps below
            // resolve r:id values through them.
            parseRelationships();
            content = openSheetStream();
            if (content == null) {
                workbook.logInfo(ErrorCode.UNEXPECTED_FORMAT, "SheetPrvd:handleSheetParse, get sheet stream failed," + sheetPath);
                return false;
            }
            // available() is taken as the size of the whole part, and the buffer is exactly that
            // size; an empty or unreported size fails the parse.
            int available = content.available();
            if (available <= 0) {
                workbook.logInfo(ErrorCode.UNEXPECTED_FORMAT, "SheetPrvd:handleSheetParse, sheet stream not avaiable," + sheetPath);
                return false;
            }
            sizeMode = LoadStrategy.NORMAL;
            byte[] rawData = new byte[available];
            com.quaviza.io.StreamUtils.readFully(content, rawData, available);
            long ts = System.currentTimeMillis();
            // On failure the workbook hears UNSUPPORTED_CHARSET here, and onParse then adds its
            // own corrupt-stream report.
            if (!parseSheetXml(rawData)) {
                workbook.logInfo(ErrorCode.UNEXPECTED_FORMAT, "SheetPrvd:handleSheetParse, setDrawing VTD failed");
                workbook.onModificationFailed(this, ErrorCode.UNSUPPORTED_CHARSET);
                return false;
            }
            StringBuilder append2 = new StringBuilder("sheet vtd parse cost:").append(System.currentTimeMillis() - ts).append(" file size:");
            long fileSize = (long) available;
            String sizeText;
            // Size text for the timing log, for example 5,000 bytes gives 4KB; 3,000,000 bytes
            // gives 2929 KB, then 2 MB, scaled 200 and text 2.0MB; 1536 MB gives scaled 150 and
            // 1.50GB.
            if (fileSize < 1024L) {
                sizeText = String.valueOf(fileSize) + "B";
            } else {
                long kiloBytes = fileSize / 1024L;
                if (kiloBytes < 1024L) {
                    sizeText = String.valueOf(kiloBytes) + "KB";
                } else {
                    long megaBytes = kiloBytes / 1024L;
                    if (megaBytes < 1024L) {
                        long scaled = megaBytes * 100L;
                        sizeText = String.valueOf(scaled / 100L) + "." + String.valueOf(scaled % 100L) + "MB";
                    } else {
                        long scaled = megaBytes * 100L / 1024L;
                        sizeText = String.valueOf(scaled / 100L) + "." + String.valueOf(scaled % 100L) + "GB";
                    }
                }
            }
            append2.append(sizeText).append(" ");
            // Sheet views, dimension, format, columns, merged cells and hyperlinks are read before
            // the rows so the row block can be visited by the merge registry right after it is
            // filled.
            parseSheetCommon(xmlNav, xmlPilot);
            // One block starting at row 0 holds the whole sheet; it is marked as the bottom block
            // because no other follows it.
            SheetRowBlock block = new SheetRowBlock(workbook, 0, cellGrid, null);
            block.setVtdNav(xmlNav);
            block.isBottomBlock = true;
            block.parse();
            block.acceptVisitor(mergeModel);
            cellGrid.addRowBlock(block);
            parseBackgroundPicture();
            // typeThree means every referenced drawing part is missing or at most 1 MB, so
            // drawings are parsed inline with the chart size check; a chart over 1 MB throws, the
            // partly built anchors are dropped and the work moves to a DrawingTask. Every other
            // mode also posts the task.
            if (parseSheetViews() == ModeConstants.typeThree) {
                try {
                    parseDrawings(true);
                } catch (IllegalThreadStateException e) {
                    drawingAnchors.clear();
                    workbook.postTask(new DrawingTask(this));
                }
            } else {
                workbook.postTask(new DrawingTask(this));
            }
            return true;
        } catch (OutOfMemoryError oomErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_VERSION, "SheetPrvd:parse", oomErr);
        } catch (DocumentException ex) {
            DocumentException e2 = ex;
            // A cancel, raised by checkCancelled as INVALID_ARGUMENT, and a decrypt failure are
            // not logged, only printed.
            if (!(e2.error == ErrorCode.DECRYPT_FAILED || e2.error == ErrorCode.INVALID_ARGUMENT)) {
                workbook.logError(e2.error, "SheetPrvd:parse", e2);
            }
            e2.printStackTrace();
        } catch (NullPointerException nullErr) {
            workbook.logError(ErrorCode.DEFAULT_ERROR, "SheetPrvd:parse", nullErr);
            nullErr.printStackTrace();
        } catch (IOException ioErr3) {
            IOException e3 = ioErr3;
            workbook.logError(ErrorCode.OPEN_FAILED, "SheetPrvd:parse", e3);
            e3.printStackTrace();
        } catch (Exception ex2) {
            Exception e4 = ex2;
            workbook.logError(ErrorCode.DEFAULT_ERROR, "SheetPrvd:parse", e4);
            e4.printStackTrace();
        } finally {
            if (content != null) {
                try {
                    content.close();
                } catch (IOException closeErr) {
                    closeErr.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The first run reads the drawing part, its relationships and any legacy VML part, building
     * one ShapeAnchor per anchor element. Every run then recomputes bounds and loads drawables for
     * all anchors. Returns true when any anchor exists. With checkSize, a chart part over 1 MB
     * aborts with IllegalThreadStateException before drawingsParsed is set, so a later run reads
     * the parts again.
     */
    protected final boolean parseDrawings(boolean checkSize) throws IOException {
        try {
            if (!drawingsParsed) {
                if (drawingPath != null) {
                    SheetViewController fileModel = workbook;
                    Vector pendingRows = drawingAnchors;
                    XmlParser xmlReader = relationReader;
                    // relationReader exists only after initSheet; without it or a drawing path no
                    // DrawingML anchors are built.
                    if (!(xmlReader == null || drawingPath == null || drawingPath.isEmpty())) {
                        RelationshipHolder holder = new RelationshipHolder();
                        DrawingContext ctx = new DrawingContext(fileModel);
                        // The drawing's own relationship part is read with its folder as the base
                        // path, so chart targets resolve relative to the drawing.
                        String relPath = OpenXmlNamespaces.relsPathFor(drawingPath);
                        InputStream input = fileModel.openSheetStream(OpenXmlNamespaces.resolveRelative(relPath));
                        try {
                            if (input != null) {
                                RelationshipsHandler reader = new RelationshipsHandler(new DrawingContext(fileModel));
                                reader.setPath(OpenXmlNamespaces.parentPath(drawingPath));
                                // The one shared parser gets exactly one listener for the length
                                // of each parse, and the same pattern repeats for every part read
                                // below.
                                xmlReader.addListener(reader);
                                xmlReader.parse(input);
                                xmlReader.removeListener(reader);
                                // The relationships are kept in the holder so that getRelationship
                                // can later map a chart's id to a part path.
                                holder.put("TAG_KEY_Drawing_RelationShip", reader.getElement());
                            }
                            InputStream content = fileModel.openSheetStream(drawingPath);
                            ctx.setContext(holder);
                            WorksheetHandler drawingReader = new WorksheetHandler(ctx);
                            xmlReader.addListener(drawingReader);
                            xmlReader.parse(content);
                            xmlReader.removeListener(drawingReader);
                            ChartNode result = drawingReader.getElement();
                            if (result != null) {
                                holder.put("TAG_KEY_Drawing", (ChartAnchor) result);
                            }
                            content.close();
                        } catch (IOException ioErr2) {
                            ioErr2.printStackTrace();
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException closeErr) {
                                    closeErr.printStackTrace();
                                }
                            }
                        }
                        ChartNode drawingNode = holder.getChild("TAG_KEY_Drawing");
                        ChartAnchor drawing;
                        if (drawingNode != null) {
                            drawing = (ChartAnchor) drawingNode;
                        } else {
                            drawing = null;
                        }
                        // Each child of the drawing root is added as an anchor before its kind is
                        // checked, so an element of any other name is kept with only its shape
                        // node.
                        if (!(drawing == null || drawing.children == null || drawing.children.isEmpty())) {
                            Iterator it = drawing.children.iterator();
                            while (it.hasNext()) {
                                fileModel.checkModifiable();
                                ChartNode anchor = (ChartNode) it.next();
                                ShapeAnchor item = new ShapeAnchor(fileModel);
                                pendingRows.add(item);
                                // A two-cell anchor takes the from and to cells, each with its row
                                // and column offsets.
                                if (anchor.name.equalsIgnoreCase("twoCellAnchor")) {
                                    GraphicFrameAnchor inTwo = (GraphicFrameAnchor) anchor;
                                    ChartNode fromChild = inTwo.getChild("from");
                                    AnchorPoint from;
                                    if (fromChild != null) {
                                        from = (AnchorPoint) fromChild;
                                    } else {
                                        from = null;
                                    }
                                    ChartNode toChild = inTwo.getChild("to");
                                    AnchorPoint to;
                                    if (toChild != null) {
                                        to = (AnchorPoint) toChild;
                                    } else {
                                        to = null;
                                    }
                                    item.anchorType = ParseMode.MODE_TWO;
                                    item.fromRow = Integer.valueOf(from.getRow());
                                    item.fromRowOffset = Float.valueOf(from.getRowOff());
                                    item.toRow = Integer.valueOf(to.getRow());
                                    item.toRowOffset = Float.valueOf(to.getRowOff());
                                    item.fromCol = Integer.valueOf(from.getCol());
                                    item.fromColOffset = Float.valueOf(from.getColOff());
                                    item.toCol = Integer.valueOf(to.getCol());
                                    item.toColOffset = Float.valueOf(to.getColOff());
                                } else if (anchor.name.equalsIgnoreCase("oneCellAnchor")) {
                                    ConnectorAnchor inOne = (ConnectorAnchor) anchor;
                                    ChartNode fromChild2 = inOne.getChild("from");
                                    AnchorPoint from2;
                                    if (fromChild2 != null) {
                                        from2 = (AnchorPoint) fromChild2;
                                    } else {
                                        from2 = null;
                                    }
                                    ChartNode ext = inOne.getChild("ext");
                                    item.anchorType = ParseMode.MODE_THREE;
                                    item.fromRow = Integer.valueOf(from2.getRow());
                                    item.fromRowOffset = Float.valueOf(from2.getRowOff());
                                    item.fromCol = Integer.valueOf(from2.getCol());
                                    item.fromColOffset = Float.valueOf(from2.getColOff());
                                    item.extentWidth = Float.valueOf(ext.getAttribute("cx"));
                                    item.extentHeight = Float.valueOf(ext.getAttribute("cy"));
                                } else if (anchor.name.equalsIgnoreCase("absoluteAnchor")) {
                                    item.anchorType = ParseMode.MODE_FOUR;
                                    com.quaviza.ooxml.anchor.ShapeAnchor absAnchor = (com.quaviza.ooxml.anchor.ShapeAnchor) anchor;
                                    ChartNode pos = absAnchor.getChild("pos");
                                    ChartNode ext2 = absAnchor.getChild("ext");
                                    // 9525 EMU per pixel
                                    item.left = Integer.valueOf(pos.getAttribute("x")).intValue() / 9525;
                                    item.top = Integer.valueOf(pos.getAttribute("y")).intValue() / 9525;
                                    item.extentWidth = Float.valueOf(ext2.getAttribute("cx"));
                                    item.extentHeight = Float.valueOf(ext2.getAttribute("cy"));
                                    item.right = item.left + (item.extentWidth / PixelUnits.EMU_PER_PIXEL);
                                    item.bottom = item.top + (item.extentHeight / PixelUnits.EMU_PER_PIXEL);
                                }
                                // The shape node is the first child found in the order sp, grpSp,
                                // cxnSp, pic, graphicFrame.
                                ChartNode shape = anchor.getChild("sp");
                                if (shape != null) {
                                    item.shapeNode = shape;
                                } else {
                                    ChartNode group = anchor.getChild("grpSp");
                                    if (group != null) {
                                        item.shapeNode = group;
                                    } else {
                                        ChartNode connector = anchor.getChild("cxnSp");
                                        if (connector != null) {
                                            item.shapeNode = connector;
                                        } else {
                                            ChartNode pic = anchor.getChild("pic");
                                            if (pic != null) {
                                                item.shapeNode = pic;
                                            } else {
                                                // A graphic frame holds a chart only by reference:
                                                // the id on graphicData is looked up in the drawing
                                                // relationships and the part found there is parsed
                                                // into a chart tree.
                                                ChartNode graphicFrame = anchor.getChild("graphicFrame");
                                                if (graphicFrame != null) {
                                                    ChartNode graphic = ((TextAnchor) graphicFrame).getChild("graphic");
                                                    ChartNode graphicDataNode;
                                                    PictureAnchor graphicData;
                                                    if (graphic != null && (graphicDataNode = ((GroupAnchor) graphic).getChild("graphicData")) != null) {
                                                        graphicData = (PictureAnchor) graphicDataNode;
                                                    } else {
                                                        graphicData = null;
                                                    }
                                                    if (graphicData != null) {
                                                        String relID = graphicData.getAttribute("id");
                                                        String pathStr = holder.getRelationship(relID);
                                                        InputStream content2 = null;
                                                        try {
                                                            content2 = fileModel.openSheetStream(pathStr);
                                                            // A chart part missing from the package
                                                            // loses only this anchor's chart.
                                                            if (content2 == null) {
                                                                continue;
                                                            }
                                                            // Only the inline path passes checkSize; there a
                                                            // chart part over 1,048,576 bytes stops the whole
                                                            // drawing parse and the caller defers it to a
                                                            // DrawingTask.
                                                            if (checkSize && content2.available() > 1048576) {
                                                                throw new IllegalThreadStateException("Huge chart");
                                                            }
                                                            ChartSpaceRootParser chartSpaceRootParser = new ChartSpaceRootParser(ctx);
                                                            xmlReader.addListener(chartSpaceRootParser);
                                                            xmlReader.parse(content2);
                                                            xmlReader.removeListener(chartSpaceRootParser);
                                                            content2.close();
                                                            item.shapeNode = chartSpaceRootParser.getElement();
                                                        } finally {
                                                            if (content2 != null) {
                                                                content2.close();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Legacy VML shapes are loaded into the same list, whether or not a DrawingML part
                // exists.
                if (!(legacyDrawingPath == null)) {
                    ShapeLoader.loadVmlShapes(workbook, drawingAnchors, relationReader, legacyDrawingPath);
                }
                drawingsParsed = true;
            }
            // Bounds are recomputed from this sheet on every call, including calls after the parts
            // were read.
            if (!drawingAnchors.isEmpty()) {
                Iterator it2 = drawingAnchors.iterator();
                while (it2.hasNext()) {
                    ShapeAnchor drawingAnchor = (ShapeAnchor) it2.next();
                    drawingAnchor.updateBounds(this);
                    drawingAnchor.loadDrawable();
                }
            }
            if (!drawingAnchors.isEmpty()) {
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decides how drawings are loaded rather than reading view settings. It resolves the drawing
     * and legacyDrawing r:id values to part paths; a part missing or at most 1 MB gives typeThree,
     * a larger one typeFour, which also skips the legacy check. With no references it gives
     * typeTwo. An XPath error leaves typeOne, so the next call tries again.
     */
    protected final int parseSheetViews() {
        if (viewType != ModeConstants.typeOne) {
            return viewType;
        }
        try {
            if (false) throw (com.ximpleware.NavException) null;
            if (false) throw (com.ximpleware.XPathParseException) null;
            if (false) throw (com.ximpleware.XPathEvalException) null;
            if (xmlPilot != null) {
                // The XPath is built from the root element name read in parseSheetCommon.
                xmlPilot.selectXPath(String.format("/%s/drawing", partPrefix));
                if (!(xmlPilot.evalXPath() == -1 || sheetRelations == null)) {
                    // The attribute is read at the node evalXPath just moved to.
                    String ridRef = VtdUtil.getAttributeValue(xmlNav, "r:id");
                    if (!(ridRef == null || ridRef.isEmpty())) {
                        drawingPath = sheetRelations.getKeyPath(ridRef);
                    }
                }
                xmlPilot.selectXPath(String.format("/%s/legacyDrawing", partPrefix));
                if (!(xmlPilot.evalXPath() == -1 || sheetRelations == null)) {
                    String ridRef2 = VtdUtil.getAttributeValue(xmlNav, "r:id");
                    if (!(ridRef2 == null || ridRef2.isEmpty())) {
                        legacyDrawingPath = sheetRelations.getKeyPath(ridRef2);
                    }
                }
                if (drawingPath != null) {
                    InputStream content = workbook.openSheetStream(drawingPath);
                    // A part that cannot be opened still counts as small, so inline parsing is
                    // chosen.
                    if (content == null || content.available() <= 1048576) {
                        viewType = ModeConstants.typeThree;
                    } else {
                        viewType = ModeConstants.typeFour;
                    }
                    if (content != null) {
                        content.close();
                    }
                }
                if (!(ModeConstants.typeFour == viewType || legacyDrawingPath == null)) {
                    InputStream content2 = workbook.openSheetStream(legacyDrawingPath);
                    if (content2 == null || content2.available() <= 1048576) {
                        viewType = ModeConstants.typeThree;
                    } else {
                        viewType = ModeConstants.typeFour;
                    }
                    if (content2 != null) {
                        content2.close();
                    }
                }
            }
            if (viewType == ModeConstants.typeOne) {
                viewType = ModeConstants.typeTwo;
            }
        } catch (com.ximpleware.NavException nvErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parseSheetViews", nvErr);
            nvErr.printStackTrace();
        } catch (com.ximpleware.XPathParseException pilotErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parseSheetViews", pilotErr);
            pilotErr.printStackTrace();
        } catch (com.ximpleware.XPathEvalException parsErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parseSheetViews", parsErr);
            parsErr.printStackTrace();
        } catch (IOException ioErr) {
            ioErr.printStackTrace();
        }
        return viewType;
    }

    /**
     * Reads the picture element's r:id, resolves it to an image part and decodes it as the
     * background. Returns true whenever an r:id was found, even when the part is missing, which
     * leaves the image null so a later call looks again. Called before any sheet parse, the cursor
     * is null and the NullPointerException is logged and returned as false.
     */
    protected final boolean parseBackgroundPicture() {
        if (backgroundImage != null) {
            return true;
        }
        try {
            if (false) throw (com.ximpleware.NavException) null;
            if (false) throw (com.ximpleware.XPathParseException) null;
            if (false) throw (com.ximpleware.XPathEvalException) null;
            xmlPilot.selectXPath("/worksheet/picture");
            if (xmlPilot.evalXPath() != -1 && sheetRelations != null) {
                String imageRid = VtdUtil.getAttributeValue(xmlNav, "r:id");
                if (!(imageRid == null || imageRid.isEmpty())) {
                    String imagePath = sheetRelations.getKeyPath(imageRid);
                    InputStream content = workbook.openSheetStream(imagePath);
                    if (content != null) {
                        // BitmapFactory returns null for data it cannot decode, which also leaves
                        // the background empty.
                        backgroundImage = BitmapFactory.decodeStream(content);
                        content.close();
                    }
                    return true;
                }
            }
            return false;
        } catch (com.ximpleware.NavException nvErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parseBGPicture", nvErr);
            nvErr.printStackTrace();
        } catch (com.ximpleware.XPathParseException pilotErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parseBGPicture", pilotErr);
            pilotErr.printStackTrace();
        } catch (com.ximpleware.XPathEvalException parsErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parseBGPicture", parsErr);
            parsErr.printStackTrace();
        } catch (IOException ioErr) {
            ioErr.printStackTrace();
        } catch (NullPointerException nullErr) {
            workbook.logError(ErrorCode.UNSUPPORTED_ENCODING, "SheetPrvd:parseBGPicture", nullErr);
            nullErr.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the sheet's relationship part once; sheetRelations stays null when the part is absent
     * or fails, and then every r:id lookup in the picture, drawing and hyperlink steps is skipped.
     */
    protected final void parseRelationships() {
        if (sheetRelations == null) {
            InputStream content = workbook.openSheetStream(OpenXmlNamespaces.resolveRelative(OpenXmlNamespaces.relsPathFor(sheetPath)));
            if (content != null) {
                RelationshipModeHandler reader = new RelationshipModeHandler(new DrawingContext(workbook));
                try {
                    reader.setPath(OpenXmlNamespaces.resolveRelative(OpenXmlNamespaces.parentPath(sheetPath)));
                    relationReader.addListener(reader);
                    relationReader.parse(content);
                    relationReader.removeListener(reader);
                    ChartNode result = reader.getElement();
                    if (result != null) {
                        sheetRelations = (CellRef) result;
                    }
                    content.close();
                } catch (Exception e) {
                    workbook.logError(ErrorCode.DEFAULT_ERROR, "SheetPrvd:parseRelationShip", e);
                } finally {
                    relationReader.removeListener(reader);
                }
            }
        }
    }

    /**
     * Resets the load state and frees the parsed data, the row provider and the VTD index;
     * relationships are cleared so a new parse reads them again. Drawing anchors, the drawing
     * mode, the background image and the parse flags are kept. The row provider is null
     * afterwards, so initSheet must run before parsing again.
     */
    @Override
    public final void close() {
        sheetFormats = null;
        sheetRelations = null;
        sheetFormats = null;
        StringBuilder append = new StringBuilder("========= clear =========, sheetId:").append(getRowCount());
        loadState = LoadState.INIT;
        if (columnModel != null) {
            columnModel.recycle();
        }
        if (mergeModel != null) {
            mergeModel.recycle();
        }
        if (hyperlinkModel != null) {
            hyperlinkModel.recycle();
        }
        if (cellGrid != null) {
            cellGrid.recycleBlocksInRange(-1.0f, -1.0f);
            cellGrid = null;
        }
        if (xmlDocument != null) {
            xmlNav = null;
            xmlPilot = null;
            xmlDocument.clear();
            xmlDocument = null;
        }
    }

    @Override
    public final String getName() {
        return sheetName;
    }

    @Override
    public final Bitmap getPreview() {
        return backgroundImage;
    }

    /**
     * Returns the visibility value from setVisibility, visible by default.
     */
    @Override
    public final String getTitle() {
        return visibility;
    }

    public final void setVisibility(String value) {
        visibility = value;
    }

    /**
     * Runs the search over the row blocks under the lock so it cannot interleave with a draw;
     * after close there is no grid and nothing happens.
     */
    @Override
    public final void setRenderOptions(SearchState searchRange) {
        try {
            sheetLock.lock();
            if (cellGrid != null) {
                cellGrid.searchBlocks(searchRange, richTextParser);
            }
        } finally {
            sheetLock.unlock();
        }
    }

    @Override
    public final int getMaxRow() {
        if (cellGrid != null) {
            return cellGrid.rowCount;
        }
        return -1;
    }

    /**
     * Height of the rows known so far from the row provider, or NaN without one.
     */
    @Override
    public final float getScale() {
        if (cellGrid != null) {
            return cellGrid.knownRowsHeight;
        }
        return Float.NaN;
    }

    /**
     * Visits every row; needs the row provider from initSheet.
     */
    @Override
    public final void setReader(RowSectionVisitor respWrap) {
        cellGrid.visitRows(respWrap);
    }

    /**
     * Gridline flag from the sheet view, true unless the sheet view turned it off.
     */
    @Override
    public final boolean isZoomable() {
        return showGridLines;
    }

    @Override
    public final boolean isSelectable() {
        return showHeaders;
    }

    /**
     * Returns the index given to the constructor.
     */
    @Override
    public final int getRowCount() {
        StringBuilder append = new StringBuilder("getSheetId:").append(sheetId);
        return sheetId;
    }

    @Override
    public final int getSheetIndex() {
        return sheetOrder;
    }

    @Override
    public final void setSheetIndex(int index) {
        sheetOrder = index;
    }

    @Override
    public final SheetSettings getDocument() {
        return sheetFormats;
    }

    @Override
    public final ColumnFilters getColumnFilters() {
        return filterHandler;
    }

    /**
     * The cell's formula text holds a shared-string index in decimal; text that is not a number
     * throws and is printed, giving null. Plain text is built first and rich runs appended after
     * it, or used alone when there is no plain text. For index 12 and style index 3, the text of
     * string 12 is built once and cached under key 3.
     */
    @Override
    public final SpannableStringBuilder buildText(CellNode cellNode, CellStyle style) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (sharedStrings != null && !TextUtils.isEmpty(cellNode.getFormula())) {
            try {
                int sharedIndex = Integer.valueOf(cellNode.getFormula()).intValue();
                RichTextContainer container = sharedStrings.getStringNode(sharedIndex);
                if (container != null) {
                    // Built text is cached in the container per getStyleIndex() value, so each index
                    // is rendered once per key. A null result is cached too.
                    spannableStringBuilder = container.getSpan(cellNode.getStyleIndex());
                    if (spannableStringBuilder == null) {
                        TextNode textNode = container.getTextNode();
                        if (textNode != null) {
                            spannableStringBuilder = richTextParser.buildSpannable(textNode.value, cellNode.getCellType(), style);
                        }
                        ChartNode richNode = container.getChild("r");
                        if (richNode != null && richNode.children != null) {
                            if (spannableStringBuilder == null) {
                                spannableStringBuilder = richTextParser.buildRichText(richNode, cellNode.getCellType(), style);
                            } else {
                                spannableStringBuilder.append(richTextParser.buildRichText(richNode, cellNode.getCellType(), style));
                            }
                        }
                        container.putSpan(cellNode.getStyleIndex(), spannableStringBuilder);
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Returns the plain text of the shared string with this index. The first call joins the plain
     * value and the text of each run that has text, then caches it on the container; later calls
     * return the cache. An unknown index gives an empty string that is not cached.
     */
    @Override
    public final String getSheetName(int id) {
        RichTextContainer container = sharedStrings.getStringNode(id);
        StringBuilder content = new StringBuilder();
        if (container != null) {
            if (container.getPlainText() != null) {
                return container.getPlainText();
            }
            TextNode textNode = container.getTextNode();
            if (textNode != null) {
                content.append(textNode.value);
            }
            ChartNode richNode = container.getChild("r");
            if (richNode != null && richNode.children != null) {
                for (int s = 0; s < richNode.children.size(); s++) {
                    TextRun textRun = (TextRun) richNode.childAt(s);
                    if (textRun.hasText()) {
                        TextNode text = textRun.getTextNode();
                        if (text != null) {
                            content.append(text.getValue());
                        }
                    }
                }
            }
            container.setPlainText(content.toString());
        }
        return content.toString();
    }

    /**
     * Commits the pending edit only when it is marked modified. The edit text becomes the file
     * title, and the pending edit and highlight are cleared before it is applied. The callback,
     * when given, gets the edited cell and the edit, and the result of applying it is returned.
     */
    @Override
    public final boolean visitCells(CellCallback callBack) {
        StyleEditRequest model = selectionModel.getDataModel();
        if (model == null || !model.modified) {
            return false;
        }
        workbook.setFileTitle(model.getText());
        selectionModel.setDataModel((StyleEditRequest) null);
        selectionModel.setHighlight((PageLayout) null);
        boolean result = hasCell(model);
        if (callBack != null) {
            callBack.onCellReady(new CellReference(model.rowIndex, model.colIndex), model);
        }
        return result;
    }

    /**
     * Clears the auxiliary view data, hands the edit the row provider and applies it, all under
     * the lock.
     */
    @Override
    public final boolean hasCell(StyleEditRequest model) {
        try {
            sheetLock.lock();
            selectionModel.getAuxData().clear();
            model.processor = cellGrid;
            return model.processModification();
        } finally {
            sheetLock.unlock();
        }
    }

    /**
     * A pending edit is handed to the callback first and cleared; with includeEmpty false that
     * ends the call. Otherwise, or with no pending edit, the row provider replays its
     * modifications to the callback. The callback must be non-null when an edit is pending.
     */
    @Override
    public final void loadCells(boolean includeEmpty, CellCallback callBack) {
        try {
            sheetLock.lock();
            StyleEditRequest model = selectionModel.getDataModel();
            if (model != null) {
                selectionModel.setDataModel((StyleEditRequest) null);
                callBack.onCellReady(new CellReference(model.rowIndex, model.colIndex), model);
                if (!includeEmpty) {
                    return;
                }
            }
            cellGrid.applyModifications(includeEmpty, callBack);
        } finally {
            sheetLock.unlock();
        }
    }

    @Override
    public final RowData getRowSection(int index) {
        if (cellGrid != null) {
            return cellGrid.getRow(index);
        }
        return null;
    }

    /**
     * The bundle carries the row's top and bottom pixel positions used by resolveSelectionRange.
     */
    private Bundle getRowBundle(int rowId) {
        if (cellGrid != null) {
            return cellGrid.getRowBundle(rowId);
        }
        return null;
    }

    @Override
    public final ColumnSpan getColumn(int id) {
        if (columnModel != null) {
            return columnModel.columnAt(id);
        }
        return null;
    }

    /**
     * Holds the lock for the whole write and rethrows any failure unchecked. In normal mode the
     * single block writes the sheet. In HUGE mode the head is copied from the original part, then
     * the modified blocks, then the tail from a second freshly opened stream, since the first one
     * was read through and closed; that path returns true.
     */
    public boolean writeTo(OutputStream output, ProgressListener callback) {
        try {
            InputStream content;
            try {
                sheetLock.lock();
                StringBuilder append = new StringBuilder("Sheet:").append(sheetName).append(" flushModification ...");
                if (sizeMode != LoadStrategy.HUGE) {
                    return cellGrid.writeSingleBlock(output, callback);
                }
                content = openSheetStream();
                if (content != null) {
                    try {
                        StreamUtils.copyHead(content, output);
                    } finally {
                        content.close();
                    }
                }
                cellGrid.writeModifiedBlocks(output, callback);
                content = openSheetStream();
                if (content != null) {
                    try {
                        StreamUtils.copyTail(content, output);
                    } finally {
                        content.close();
                    }
                }
                return true;
            } finally {
                sheetLock.unlock();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True when a pending edit is marked modified or the row provider holds modifications.
     */
    @Override
    public final boolean isReadOnly() {
        if (selectionModel.getDataModel() == null || !selectionModel.getDataModel().modified) {
            return cellGrid.hasModifications();
        }
        return true;
    }

    @Override
    public final SheetViewState getLayout() {
        return selectionModel;
    }

    public final String getSheetPath() {
        return sheetPath;
    }

    /**
     * Reports a cancelled load as INVALID_ARGUMENT, which parseSheetStream recognises and does not
     * log.
     */
    public final void checkCancelled() throws DocumentException {
        if (loadState == LoadState.CANCEL) {
            throw new DocumentException(ErrorCode.INVALID_ARGUMENT, "");
        }
    }

    /**
     * Records the root element name, then runs six steps in a fixed order, each only while the
     * flag that guards it is false. Returns true when at least one flag turned true during this
     * call; for example, if only the merged-cell flag changes, the count is 1 and the result is
     * true. Errors are printed and end the remaining steps.
     */
    protected final boolean parseSheetCommon(com.ximpleware.VTDNav parser, com.ximpleware.AutoPilot pilot) {
        int flag = 0;
        try {
            if (false) throw (DocumentException) null;
            if (false) throw (com.ximpleware.NavException) null;
            SheetCallbackAdapter callback = new SheetCallbackAdapter(this);
            partPrefix = parser.toRawString(parser.getRootIndex());
            if (!columnsParsed) {
                SheetParser.parseSheetViews(callback, parser, pilot);
                if (columnsParsed) {
                    flag = 0 + 1;
                }
            }
            if (!rowsParsed) {
                SheetParser.parseDimension(callback, parser, pilot);
                if (rowsParsed) {
                    flag++;
                }
            }
            if (!sheetDataParsed) {
                SheetParser.parseSheetFormat(callback, parser, pilot);
                if (sheetDataParsed) {
                    flag++;
                }
            }
            if (!hyperlinksParsed) {
                SheetParser.parseCols(workbook, callback, parser, pilot, sheetIndex);
                if (hyperlinksParsed) {
                    flag++;
                }
            }
            if (!mergeCellsParsed) {
                SheetParser.parseMergeCells(callback, parser, pilot);
                StringBuilder append = new StringBuilder("processSheetCommon mMergeCellParsed:").append(mergeCellsParsed);
                if (mergeCellsParsed) {
                    flag++;
                }
            }
            if (!conditionsParsed) {
                SheetParser.parseHyperLinks(callback, parser, pilot, sheetRelations);
                if (conditionsParsed) {
                    flag++;
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (com.ximpleware.NavException e2) {
            e2.printStackTrace();
        }
        if (flag > 0) {
            return true;
        }
        return false;
    }

    /**
     * Columns are added under the lock because drawing code reads the column table.
     */
    protected final void setColumns(ArrayList parts) {
        StringBuilder append = new StringBuilder("setCols:").append(parts.size());
        try {
            sheetLock.lock();
            columnModel.addColumnList(parts);
        } finally {
            sheetLock.unlock();
        }
    }

    /**
     * A missing key reads as 0.0 from the Bundle, and a value of 0 or less is not applied; a
     * default width of 8.43 is passed on, a width of 0 is skipped.
     */
    protected final void setSheetFormat(Bundle properties) {
        float width;
        float height;
        StringBuilder append = new StringBuilder("setSheetFormat:").append(properties);
        width = properties.getFloat(SheetParser.defaultColWidthKey);
        height = properties.getFloat(SheetParser.defaultRowHeightKey);
        if (Float.compare(width, 0.0f) > 0) {
            workbook.setColumnWidth(width);
        }
        if (Float.compare(height, 0.0f) > 0) {
            workbook.setRowHeight(height);
        }
    }

    /**
     * Hyperlinks are loaded without taking the lock.
     */
    protected final void setHyperLinks(ArrayList parts) {
        new StringBuilder("setHyperLink:").append(parts.size());
        hyperlinkModel.loadLinks(parts);
    }

    /**
     * Ranges from repeated calls are added to the same registry.
     */
    protected final void setMergeCells(ArrayList mergeCells) {
        try {
            sheetLock.lock();
            if (mergeModel == null) {
                mergeModel = new MergeRegistry();
            }
            mergeModel.addRanges(mergeCells);
        } finally {
            sheetLock.unlock();
        }
        new StringBuilder("setMergeCells:").append(mergeCells.size());
    }

    /**
     * The map is created on the first put; before that getSharedFormula returns null for every
     * index.
     */
    public final void putSharedFormula(int sharedIndex, FormulaSerializer formula) {
        if (handlers == null) {
            handlers = new HashMap();
        }
        // One formula per shared index. A later call for the same index replaces the earlier one.
        handlers.put(Integer.valueOf(sharedIndex), formula);
    }

    @Override
    public final FormulaSerializer getSharedFormula(int sharedIndex) {
        if (handlers == null) {
            return null;
        }
        return (FormulaSerializer) handlers.get(Integer.valueOf(sharedIndex));
    }

    /**
     * Sets the initial viewport and selection once the sheet is READY. After one success the scale
     * is locked and later calls return true at once. A false result, from a row that is not loaded
     * or is hidden, lets a later call try again. The default row height seeds the user scale only
     * when none is set.
     */
    @Override
    public final boolean isEditable() {
        if (loadState != LoadState.READY) {
            return false;
        }
        if (selectionModel.isScaleLocked()) {
            return true;
        }
        if (Float.isNaN(selectionModel.getUserScale()) && !Float.isNaN(defaultRowHeight)) {
            selectionModel.setUserScale(defaultRowHeight);
        }
        if (!resolveTopLeft()) {
            return false;
        }
        boolean success;
        // A selection range from the sheet view takes priority; otherwise the active cell alone is
        // selected.
        if (!TextUtils.isEmpty(selectionRange)) {
            success = resolveSelectionRange();
        } else {
            success = resolveTopLeftRange();
        }
        if (success) {
            selectionModel.lockScale(true);
        }
        return success;
    }

    /**
     * Places the viewport at the top-left cell from the sheet view, or at the origin when there is
     * none. A row that is not loaded, or hidden while the grid is not dirty, gives false. A
     * DocumentException is printed and counts as done.
     */
    private boolean resolveTopLeft() {
        if (selectionModel.getUserLeftTop() != null) {
            return true;
        }
        if (TextUtils.isEmpty(selectionStart)) {
            selectionModel.setUserLeftTopPoint(0, 0);
            return true;
        }
        CellReference selectionCell = CellReference.parse(selectionStart);
        try {
            if (false) throw (DocumentException) null;
            RowData rowDetail = getRowSection(selectionCell.row);
            if (rowDetail == null) {
                return false;
            }
            if (rowDetail.hidden && !cellGrid.dirty) {
                return false;
            }
            ColumnSpan column = getColumn(selectionCell.column);
            selectionModel.setUserLeftTopPoint((int) column.left, (int) rowDetail.top);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Selects one cell, the active cell when set and otherwise row 1, column 1; its rectangle
     * spans the column's left and right and the row's top and bottom, and it also becomes the
     * focus cell. The same hidden-row and missing-row rules as the top-left step apply.
     */
    private boolean resolveTopLeftRange() {
        try {
            if (false) throw (DocumentException) null;
            CellReference activeSelection;
            int top = 1;
            int left = 1;
            if (!TextUtils.isEmpty(activeCell)) {
                activeSelection = CellReference.parse(activeCell);
                top = activeSelection.row;
                left = activeSelection.column;
            }
            RowData rowData = getRowSection(top);
            if (rowData == null) {
                return false;
            }
            if (rowData.hidden && !cellGrid.dirty) {
                return false;
            }
            ColumnSpan columnSpan = getColumn(left);
            selectionModel.setSelectCell(top, left);
            selectionModel.setSelectRect(new RectF(columnSpan.left, rowData.getTop(), columnSpan.right, rowData.getBottom()));
            selectionModel.setFocusRowCol(top, left);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Only the first space-separated range is used. POI indexes from 0, so one is added: B2:D5
     * gives left 2, right 4, top 2, bottom 5. A full-row range has no right edge and a full-column
     * range no bottom edge, both then reaching to infinity. A missing top row gives false, a
     * missing bottom row an infinite bottom. Any exception is printed and counts as success.
     */
    private boolean resolveSelectionRange() {
        try {
            if (false) throw (DocumentException) null;
            String[] refItems = selectionRange.split(" ");
            if (refItems.length <= 0) {
                return true;
            }
            String range = refItems[0];
            org.apache.poi.ss.util.CellRangeAddress rangeRef = org.apache.poi.ss.util.CellRangeAddress.valueOf(range);
            int left = rangeRef.getFirstColumn() + 1;
            int right = rangeRef.isFullRowRange() ? -1 : rangeRef.getLastColumn() + 1;
            int top = rangeRef.getFirstRow() + 1;
            int bottom = rangeRef.isFullColumnRange() ? -1 : rangeRef.getLastRow() + 1;
            float topPx = 0.0f;
            float bottomPx = Float.POSITIVE_INFINITY;
            float rightPx = Float.POSITIVE_INFINITY;
            float leftPx = 0.0f;
            if (-1 != top) {
                Bundle topBundle = getRowBundle(top);
                if (topBundle == null) {
                    return false;
                }
                topPx = topBundle.getFloat("top");
            }
            Bundle bottomBundle;
            if (-1 != bottom && (bottomBundle = getRowBundle(bottom)) != null) {
                bottomPx = bottomBundle.getFloat("bottom");
            }
            if (-1 != left) {
                leftPx = getColumn(left).left;
            }
            if (-1 != right) {
                rightPx = getColumn(right).right;
            }
            selectionModel.setSelectRange(rangeRef);
            // A single cell, or a range that matches a merged range, resets the range selection
            // with false.
            if (1 == rangeRef.getNumberOfCells() || (mergeModel != null && mergeModel.containsRange(range))) {
                selectionModel.resetSelectRange(false);
            }
            selectionModel.setSelectRect(new RectF(leftPx, topPx, rightPx, bottomPx));
            // Only a single cell such as C3, where left equals right and top equals bottom,
            // becomes the focus cell.
            if (left == right && top == bottom) {
                selectionModel.setFocusRowCol(top, left);
            }
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    @Override
    public final String getDescription() {
        return activeCell;
    }

    /**
     * Row height, column width and active cell change only when their keys are present. Gridlines
     * and headers fall back to true, and the top-left cell and selection range become null when
     * their keys are absent.
     */
    static void setSheetViews(SheetProvider provider, Bundle bundle) {
        new StringBuilder("setSheetViews:").append(bundle);
        if (bundle.containsKey(SheetParser.defaultRowHeightKey)) {
            provider.defaultRowHeight = bundle.getFloat(SheetParser.defaultRowHeightKey);
        }
        if (bundle.containsKey(SheetParser.defaultColWidthKey)) {
            provider.defaultColumnWidth = bundle.getFloat(SheetParser.defaultColWidthKey);
        }
        if (bundle.containsKey(SheetParser.activeCellKey)) {
            provider.activeCell = bundle.getString(SheetParser.activeCellKey);
        }
        provider.showGridLines = bundle.getBoolean(SheetParser.showGridLinesKey, true);
        provider.showHeaders = bundle.getBoolean(SheetParser.showHeadersKey, true);
        provider.selectionStart = bundle.getString(SheetParser.topLeftCellKey);
        provider.selectionRange = bundle.getString(SheetParser.sqrefKey);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, is thrown unchanged;
        // the RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
