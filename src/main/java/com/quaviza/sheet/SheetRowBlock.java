/*
 * SheetRowBlock holds one contiguous stretch of a sheet's rows. It reads its byte range from the
 * provider's stream, wraps it in a worksheet header and footer, and parses it with VTD-XML. It
 * builds RowData entries through the addRow and fillEmptyRows callbacks. Blocks are chained: parse
 * starts at the previous block's bottom and last row id, so blocks must be parsed in order.
 * Lookups such as containsY and containsRowId answer only after state reaches STATE_PARSED, and
 * the bottom block also claims everything past its end using default-height rows. Edits queued
 * with attachRowUpdate are applied after parsing and written out by writeTo or toXmlString.
 */
package com.quaviza.sheet;

import android.os.Bundle;
import android.util.SparseArray;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.sheet.update.PendingUpdate;
import com.quaviza.sheet.update.PendingVisitor;
import com.quaviza.sheet.update.ProgressListener;
import com.quaviza.sheet.update.SheetDataWriter;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;
import com.quaviza.ooxml.common.SheetInfo;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;
import com.ximpleware.EOFException;
import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SheetRowBlock implements RangeVisitor, RowCallback, PendingVisitor {

    private final String TAG = "SheetRowBlock";
    /**
     * Set to STATE_PARSED only at the end of a successful parse; volatile so that other threads
     * calling containsY or containsRowId see the change.
     */
    public volatile int state;
    /**
     * Created lazily by initVtd and dropped by recycle; vtdNav doubles as the lock for parsing and
     * writing.
     */
    private VTDGen vtdGen;
    private VTDNav vtdNav;
    /**
     * Rows in the order they were added, so parsed rows run top to bottom; the binary search in
     * getRowByYAxis depends on that order.
     */
    protected ArrayList rows;
    /**
     * Maps a row id to its index in rows; each put follows the matching rows.add, so the stored
     * index is always that row's position.
     */
    protected SparseArray<Integer> rowIndexById;
    public int sheetIndex;
    /**
     * Stays 0 until the first row arrives, since addRow and fillEmptyRows set it only while it is
     * 0 or less.
     */
    public int firstRowId;
    public int lastRowId;
    /**
     * Updated only for non-hidden rows, so it can lag behind lastRowId.
     */
    public int lastVisibleRowId;
    /**
     * Vertical extent of the block; bottom grows by each visible row's height as rows are added.
     */
    public float top;
    public float bottom;

    /**
     * Byte range of this block's row data in the provider's stream; both are -1 until setOffsets
     * or linkNext sets them.
     */
    private int offsetBegin;
    private int offsetEnd;
    private SheetRowProvider sheetData;
    private SheetRowBlock previousBlock;
    private SheetRowBlock nextBlock;
    /**
     * True unless a previous block was given; the top block claims every y above top.
     */
    private boolean isTopBlock;
    /**
     * Makes the lookups treat every row id and y beyond this block's end as belonging to it.
     */
    public boolean isBottomBlock;
    private SheetDataWriter rowWriter;
    protected SheetViewController sheet;
    /**
     * Ensures acceptVisitor passes the block to the merge registry at most once.
     */
    private boolean notified;

    /**
     * The defaults are assigned before the arguments, so a block with a previous block starts as
     * neither top nor bottom block. Its offsets stay -1 until they are set.
     */
    public SheetRowBlock(SheetViewController sheet, int index,
            SheetRowProvider block, SheetRowBlock previous) {
        this.state = BlockState.STATE_INIT;
        this.vtdGen = null;
        this.vtdNav = null;
        this.rows = new ArrayList();
        this.rowIndexById = new SparseArray();
        this.sheetIndex = -1;
        this.firstRowId = 0;
        this.lastRowId = 0;
        this.lastVisibleRowId = 0;
        this.top = 0.0f;
        this.bottom = 0.0f;
        this.offsetBegin = -1;
        this.offsetEnd = -1;
        this.sheetData = null;
        this.previousBlock = null;
        this.nextBlock = null;
        this.isTopBlock = true;
        this.isBottomBlock = false;
        this.rowWriter = null;
        this.sheet = null;
        this.notified = false;

        this.sheet = sheet;
        this.sheetIndex = index;
        this.sheetData = block;
        this.previousBlock = previous;
        if (previous != null) {
            this.isTopBlock = false;
        }

        this.rowWriter = new SheetDataWriter();
    }

    public final SheetDataWriter getRowWriter() {
        return this.rowWriter;
    }

    /**
     * Queues the update on rowWriter and registers this block with the provider as modified; the
     * update reaches a row through visit during the next parse.
     */
    public final void attachRowUpdate(PendingUpdate pendingUpdate) {
        this.rowWriter.push(pendingUpdate);
        this.sheetData.pushModification(this);
    }

    /**
     * The next block's offsetBegin must already be set; with its default of -1, offsetEnd would
     * become -2.
     */
    public final void linkNext(SheetRowBlock row) {
        this.nextBlock = row;
        // this block ends right before the next block's data begins
        this.offsetEnd = this.nextBlock.offsetBegin - 1;
        this.isBottomBlock = false;
    }

    public final void setVtdNav(VTDNav toc) {
        this.vtdNav = toc;
    }

    public final void setOffsets(int begin, int end) {
        this.offsetBegin = begin;
        this.offsetEnd = end;
    }

    /**
     * Builds the navigator only once: while vtdNav is set it returns true at once, and the lock
     * stops two threads from parsing the same bytes. It returns false when there is no provider,
     * stream or byte array, or when parsing throws; those errors, OutOfMemoryError included, are
     * printed and swallowed.
     */
    private boolean initVtd() {
        synchronized (this) {
            if (this.vtdNav != null) {
                return true;
            }

            new StringBuilder("initVTD ...").append(this.sheetIndex);
            try {
                byte[] arrByte = null;
                if (this.sheetData == null) {
                    return false;
                }
                InputStream inputStream = this.sheetData.getInputStream();
                if (inputStream == null) {
                    return false;
                }
                try {
                    arrByte = this.readSheetBytes(inputStream);
                } finally {
                    // Closes the stream even when reading throws.
                    inputStream.close();
                }
                if (arrByte == null) {
                    return false;
                }
                this.vtdGen = new VTDGen();
                this.vtdGen.setDoc(arrByte);
                new StringBuilder("VTDParse, arrByte:").append(arrByte.length);
                VtdUtil.parse(this.vtdGen, this.sheet, true);
                this.vtdNav = this.vtdGen.getNav();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (EncodingException e) {
                e.printStackTrace();
            } catch (EOFException e) {
                e.printStackTrace();
            } catch (EntityException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Uses the half-open interval [top, bottom). For example, with top 0 and bottom 200, y 200 is
     * claimed only by a bottom block, and y -5 only by a top block.
     */
    final boolean containsY(float y) {
        if (this.state != BlockState.STATE_PARSED) {
            return false;
        }
        if (Float.compare(y, this.top) >= 0 &&
                Float.compare(y, this.bottom) < 0) {
            return true;
        }
        if (this.isBottomBlock &&
                Float.compare(y, this.bottom) >= 0) {
            return true;
        }
        return (this.isTopBlock &&
                Float.compare(y, this.top) < 0);
    }

    /**
     * The range is inclusive at both ends; the bottom block also claims every id past lastRowId,
     * matching how getRowExtending grows it.
     */
    final boolean containsRowId(int rowid) {
        if (this.state != BlockState.STATE_PARSED) {
            return false;
        }
        if (rowid >= this.firstRowId && rowid <= this.lastRowId) {
            return true;
        }
        return (this.isBottomBlock && rowid > this.lastRowId);
    }

    /**
     * Returns -1 for a y above top, or at or past bottom in a block that is not the bottom block.
     * In the bottom block, y past bottom maps to default-height rows: with bottom 200, height 20,
     * lastRowId 10 and axis 245, (45 / 20) + 1 + 10 = 13.25, truncated to 13.
     */
    public final int getRowByYAxis(float axis) {
        if (axis < this.top) {
            return 0 - 1;
        }
        if (axis >= this.bottom) {
            if (this.isBottomBlock) {
                return (int) ((axis - this.bottom) /
                        sheet.getDefaultRowHeight() +
                        1.0f + (float) this.lastRowId);
            }
            return 0 - 1;
        }
        int result = 0 - 1;
        int i = 0;
        // binary search over the rows ordered by position
        for (int j = this.rows.size() - 1; i <= j;) {
            int k = i + (j - i) / 2;
            RowData localRowData = (RowData) this.rows.get(k);
            if (localRowData == null) {
                // A null entry is logged and ends the search with -1.
                sheet.logInfo(ErrorCode.INVALID_STATE, new StringBuilder("SheetRowBlock::getRowByYAxis, axis:").append(axis).append(" middle:").append(k).append(" range size:").append(this.rows.size()).toString());
                break;
            }
            if (localRowData.containsPosition(axis)) {
                result = localRowData.rowNum;
                break;
            }
            if (localRowData.isBeforePosition(axis)) {
                j = k - 1;
            } else {
                i = k + 1;
            }
        }
        return result;
    }

    /**
     * Visits rows from the first and stops at the first virtual section or when visitRow returns
     * false.
     */
    public final void iterateRows(int axis, RowSectionVisitor forward) {
        for (int i = 0; (i < this.rows.size()) &&
                (!((RowSection) this.rows.get(i)).isVirtual()) &&
                (forward.visitRow((RowSection) this.rows.get(i))); ++i) {
        }
    }

    /**
     * Never adds rows: it returns null for a negative or unknown id, and logs and returns null if
     * the lookup throws.
     */
    public final RowData getRowByRowId(int rowId) {
        if (rowId < 0) {
            return null;
        }
        try {
            Integer index = this.rowIndexById.get(rowId);
            if (index != null) {
                return (RowData) this.rows.get(index);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            this.sheet.logError(ErrorCode.INVALID_STATE,
                    new StringBuilder("getRowByRowIdNoneExtend, rowid:").append(rowId).toString(), e);
            return null;
        }
        return null;
    }

    /**
     * In the bottom block, a request past lastRowId first appends synthetic default-height rows.
     * For example, with lastRowId 10, rowId 13 adds rows 11, 12 and 13, so the lookup then finds
     * row 13.
     */
    public final RowData getRowExtending(int rowId) {
        if (rowId < 0) {
            return null;
        }
        if ((this.isBottomBlock) && (rowId > this.lastRowId)) {
            fillEmptyRows(this.lastRowId + 1, rowId);
        }

        Integer index = this.rowIndexById.get(rowId);
        if (index != null) {
            return (RowData) this.rows.get(index);
        }
        return null;
    }

    /**
     * Returns the row's vertical span as "top" and "bottom" floats, or null for a negative id or a
     * row this block does not hold.
     */
    public final Bundle getRowBounds(int rowId) {
        if (rowId < 0) {
            return null;
        }
        if ((this.isBottomBlock) && (rowId > this.lastRowId)) {
            // Counted in default heights past lastRowId, starting from bottom. For example, with
            // bottom 200, lastRowId 10, rowId 13 and height 20, top is 240 and bottom is 260.
            float top = this.bottom + (rowId - this.lastRowId - 1) * sheet.getDefaultRowHeight();
            Bundle bundle = new Bundle();
            bundle.putFloat("top", top);
            bundle.putFloat("bottom", top + sheet.getDefaultRowHeight());
            return bundle;
        }

        Integer index = this.rowIndexById.get(rowId);
        RowData data = null;
        if (index != null) {
            data = (RowData) this.rows.get(index);
        }
        Bundle bundle = null;
        if (data != null) {
            bundle = new Bundle();
            bundle.putFloat("top", data.getLeft());
            bundle.putFloat("bottom", data.getRight());
        }
        return bundle;
    }

    /**
     * When readRange returns null, the result is the header followed directly by the footer, with
     * no row data between them. The header and footer are encoded with the platform default
     * charset. Any exception gives null, which initVtd treats as failure.
     */
    private byte[] readSheetBytes(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            new StringBuilder("mOffsetBegin:").append(this.offsetBegin).append(" mOffsetEnd：").append(this.offsetEnd).append(" mIsBottomBlock:").append(this.isBottomBlock).append(" mIsTopBlock:").append(this.isTopBlock).append(" len:").append(inputStream.available());
            byte[] beginData = SheetRowProvider.WORKSHEET_HEADER.getBytes();
            byte[] endData = SheetRowProvider.WORKSHEET_FOOTER.getBytes();
            byte[] byteArray = StreamUtils.readRange(inputStream, this.offsetBegin, this.offsetEnd);
            byte[] result;
            // wrap the block's row data in a fixed header and footer
            if (byteArray == null) {
                result = new byte[beginData.length + endData.length];
                System.arraycopy(beginData, 0, result, 0, beginData.length);
                System.arraycopy(endData, 0, result, beginData.length, endData.length);
                return result;
            }
            result = new byte[beginData.length + byteArray.length + endData.length];
            System.arraycopy(beginData, 0, result, 0, beginData.length);
            System.arraycopy(byteArray, 0, result, beginData.length, byteArray.length);
            System.arraycopy(endData, 0, result, beginData.length + byteArray.length, endData.length);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing if initVtd fails. Positions and row ids continue from the previous block, so
     * that block must already be parsed. Row parsing runs under the vtdNav lock, with this block
     * passed as the row callback. The NumberFormatException and XPath or navigation errors caught
     * here are printed, and state then stays STATE_INIT.
     */
    public final void parse() throws DocumentException {
        new StringBuilder("[Parse Service]onParse block ...bytes:").append(this.offsetEnd - this.offsetBegin);
        if (initVtd()) {
            try {
                int startPos = 0;
                if (this.previousBlock != null) {
                    this.top = this.previousBlock.bottom;
                    this.bottom = this.top;
                    startPos = this.previousBlock.lastRowId;
                } else {
                    this.bottom = (this.top = 0.0f);
                }
                sheet.checkModifiable();
                synchronized (this.vtdNav) {
                    SheetParser.parseRows(this.sheet, this, this.vtdNav, startPos);
                }
                // Pending updates are replayed only now, when rows exist for visit to attach them
                // to.
                this.rowWriter.forEachPending(this);
                this.state = BlockState.STATE_PARSED;
                SheetRowProvider data = this.sheetData;
                // The provider totals only grow: with lastRowId 150 and rowCount 120, both
                // rowCount and lastRow become 150, while a later block ending at 100 changes
                // neither.
                if (this.lastRowId > data.rowCount) {
                    data.rowCount = this.lastRowId;
                    data.lastRow = data.rowCount;
                }
                if (Float.compare(this.bottom, data.knownRowsHeight) > 0) {
                    data.knownRowsHeight = this.bottom;
                }
                new StringBuilder("[Parse Service]Parse block done, row:[").append(this.firstRowId).append(", ").append(this.lastRowId).append("], pos:[").append(this.top).append(", ").append(this.bottom).append("]");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (XPathParseException e) {
                e.printStackTrace();
            } catch (XPathEvalException e) {
                e.printStackTrace();
            } catch (NavException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null registry is ignored; after the first visit, later calls do nothing.
     */
    public final void acceptVisitor(MergeRegistry registry) {
        if ((registry != null) && (!this.notified) &&
                (registry != null)) {
            registry.forEachRange(this);
            this.notified = true;
        }
    }

    @Override
    public synchronized void fillEmptyRows(int firstRow, int lastRow) {
        if (this.firstRowId <= 0) {
            this.firstRowId = firstRow;
        }
        int loop = firstRow;
        while (loop <= lastRow) {
            Integer index = this.rowIndexById.get(loop);
            if (index == null) {
                float top = this.bottom;
                this.bottom = sheet.getDefaultRowHeight() + top;
                RowData rowData = new RowData(sheet, loop, top, this.bottom, sheet.getDefaultRowHeight(), null, false, null, -1);
                rowData.setBlock(this);
                rowData.synthetic = true;
                rowData.extended = true;
                this.rows.add(rowData);
                this.rowIndexById.put(loop, this.rows.size() - 1);
                this.lastRowId = loop;
            }
            ++loop;
        }
    }

    @Override
    public final void addRow(SheetInfo info) {
        if (info.name == null) {
            return;
        }
        int intRid = Integer.valueOf(info.name);
        Integer rowPos = this.rowIndexById.get(intRid);
        // A repeated id changes nothing unless it is the last row added. In that case, if the
        // current element has a first child "c", the navigator moves back to the parent and the
        // stored row's id, label, hidden flag and path are overwritten from info.
        if (rowPos != null) {
            if (this.lastRowId == intRid) {
                try {
                    if (this.vtdNav.toElement(2, "c")) {
                        this.vtdNav.toElement(1);
                        RowData rowData = (RowData) this.rows.get(rowPos);
                        rowData.sheetId = info.sheetId;
                        rowData.label = info.label;
                        rowData.hidden = info.isHidden();
                        rowData.path = info.path;
                    }
                } catch (NavException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (this.firstRowId <= 0) {
            this.firstRowId = intRid;
        }
        boolean isHidden = info.isHidden();
        float rowHeight = sheet.getDefaultRowHeight();
        // A declared height is used only when info.target is present and relationshipId is absent
        // or not "0"; otherwise the default height applies.
        boolean validHeight = (info.target != null) &&
                ((info.relationshipId == null) ||
                        (!info.relationshipId.equalsIgnoreCase("0")));
        if (validHeight) {
            // scale the declared height by 18 / 13.5
            rowHeight = (float) ((18 * Float.valueOf(info.target)) / 13.5);
        }

        float topPosition = this.bottom;
        // A hidden row gets a zero-height span, with top equal to bottom, but keeps rowHeight in
        // its RowData.
        if (!isHidden) {
            this.bottom += rowHeight;
        }
        RowData rowData = new RowData(sheet, intRid, topPosition, this.bottom, rowHeight, info.label, isHidden, info.path, info.sheetId);
        rowData.setBlock(this);
        // Registers the id with the writer so that pending edits can be merged into this row when
        // writing.
        this.rowWriter.addRow(intRid);
        this.rows.add(rowData);
        this.rowIndexById.put(intRid, this.rows.size() - 1);
        this.lastRowId = intRid;
        if (!isHidden) {
            this.lastVisibleRowId = intRid;
        }
    }

    /**
     * Frees the parsed document and clears vtdNav, so the next initVtd or getVtdNav parses again;
     * rows and state are kept.
     */
    public final void recycle() {
        new StringBuilder("recycle ...").append(this.sheetIndex).append(" ").append(this.sheet.getActiveSheetId());
        if (this.vtdGen != null) {
            this.vtdGen.clear();
            this.vtdGen = null;
            this.vtdNav = null;
        }
    }

    /**
     * Parses on demand and returns null if initVtd fails.
     */
    public final VTDNav getVtdNav() {
        if (initVtd()) {
            return this.vtdNav;
        }
        return null;
    }

    /**
     * Writes only when updates are pending; otherwise nothing is written. It locks on vtdNav
     * without calling initVtd, so the document must already be loaded.
     */
    public final void writeTo(OutputStream outStream, ProgressListener progressLis) throws com.ximpleware.VTDException, IOException {
        if (this.rowWriter.hasPending()) {
            synchronized (this.vtdNav) {
                AutoPilot p = new AutoPilot(this.vtdNav);
                this.rowWriter.writeTo(outStream, this.vtdNav, p, progressLis);
            }
        }
    }

    /**
     * With pending updates, it rewrites the block and returns only the text between <sheetData>
     * and </sheetData>, so the output must contain both tags. Without pending updates, it returns
     * the block's stored bytes decoded with the default charset, or null if nothing was read.
     */
    public final String toXmlString(ProgressListener callback) throws com.ximpleware.VTDException, IOException {
        if (this.rowWriter.hasPending()) {
            if (!initVtd()) {
                throw new IOException("initVtd failed, sheet:" + this.sheetIndex);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            synchronized (this.vtdNav) {
                AutoPilot p = new AutoPilot(this.vtdNav);
                this.rowWriter.writeTo(baos, this.vtdNav, p, callback);
            }
            String dataString = baos.toString();
            String beginFlag = "<sheetData>";
            String endFlag = "</sheetData>";
            return dataString.substring(dataString.indexOf(beginFlag) + beginFlag.length(), dataString.indexOf(endFlag));
        }
        InputStream inputStream = this.sheetData.getInputStream();

        byte[] bytes;
        try {
            bytes = StreamUtils.readRange(inputStream, this.offsetBegin, this.offsetEnd);
        } finally {
            inputStream.close();
        }
        if (bytes != null) {
            return new String(bytes);
        }
        return null;
    }

    /**
     * An empty block is always at its end. Otherwise, for example, 5 rows with the stored cursor
     * at 4 gives true, since no index is left to visit.
     */
    public final boolean isAtEnd(SearchState context) {
        if (this.rows.isEmpty()) {
            return true;
        }
        return context.getCellIndex(this.sheetIndex) >= this.rows.size() - 1;
    }

    /**
     * Continues after the cursor stored for sheetIndex and stores each visited index, so the next
     * call resumes where this one stopped. Null and hidden rows, and rows the sheet shown hides
     * (a filter's), move the cursor but are not searched.
     */
    public final void fillRows(SearchState context, SheetRenderer renderer) {
        try {
            // process at most 100 rows per call
            int limit = 100;
            int cellIndex = context.getCellIndex(this.sheetIndex);
            if (isAtEnd(context)) {
                return;
            }

            RowData row;
            for (int loop = cellIndex + 1; loop < this.rows.size(); ++loop) {
                if (limit-- == 0) {
                    break;
                }
                row = (RowData) this.rows.get(loop);
                // Stores the cursor before the visibility checks, so the next call resumes after
                // this index.
                context.keyword = this.sheetIndex;
                context.locations.put(this.sheetIndex, loop);
                if ((row != null) && (!row.hidden) && !renderer.getSheet().getRowSection(row.rowNum).isHidden()) {
                    if (!row.extended) {
                        row.containsRow(2147483647);
                    }
                    ArrayList list = new ArrayList();
                    // Collects matching column indexes in a fresh list; the row is recorded with
                    // addPoints only when at least one column matched.
                    row.matchRows(this.sheet, new MatchingRowCollector(this, renderer, context, list));
                    if (!list.isEmpty()) {
                        context.addPoints(row.rowNum, list);
                    }
                }
            }

        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the provider, which binds the serializer to the row given by rowNum.
     */
    public final void setRenderer(int rowNum, FormulaSerializer filter) {
        this.sheetData.bindRowStream(rowNum, filter);
    }

    public final void addArrayGroup(FormulaSerializer group) {
        this.sheetData.addArrayGroup(group);
    }

    /**
     * Returns an empty list when the block has no provider.
     */
    public final Collection getArrayGroups() {
        return this.sheetData != null ? this.sheetData.getArrayGroups() : Collections.EMPTY_LIST;
    }

    /**
     * Hands the callback to the writer's processNext.
     */
    public final void setCellCallback(CellCallback callback) {
        this.rowWriter.processNext(callback);
    }

    @Override
    public void visitRange(AnchorRect rect) {
        for (int loop = rect.startCellIndex; loop <= rect.endCellIndex; ++loop) {
            Integer rowIndex = this.rowIndexById.get(loop);
            if (rowIndex != null) {
                RowData row = (RowData) this.rows.get(rowIndex);
                row.anchors.add(rect);
            }
        }
    }

    @Override
    public void visit(PendingUpdate pendingUpdate) {
        RowData rowData = getRowExtending(pendingUpdate.request.rowIndex);
        if (rowData != null) {
            pendingUpdate.request.rowData = rowData;
            pendingUpdate.request.notifyRowAttached();
        }
    }

}
