/*
 * Coordinates an Android spreadsheet reader: it picks a workbook model by file type, keeps a stack
 * of views for each sheet, turns gestures into scaled touch events for the renderer, applies,
 * previews, reverts and saves cell edits, and reports each state change to the host through
 * numbered callbacks. The expected order is the constructor, then initSheetType, then
 * startRendering; startRendering fails unless onViewReady has registered at least one sheet stack.
 * Each stack holds the sheet's base view at its tail and any pushed filtered view at its head, and
 * most readers go through the synchronized accessors. The sheet model's monitor is shared between
 * pauseLoading, resumeLoading and onSheetLoaded to wake a waiting loader.
 */
package com.quaviza.sheet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.IxraNia.DocumentView;
import com.IxraNia.ReaderHost;
import com.quaviza.error.DocumentContext;
import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.ooxml.common.CellReference;
import com.quaviza.localsheet.view.ZoomController;
import com.quaviza.render2.DrawingTask;
import com.quaviza.render2.GestureType;
import com.quaviza.render2.RenderRequest;
import com.quaviza.render2.RenderService;
import com.quaviza.render2.RenderTask;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.render2.RenderedBlock;
import com.quaviza.render2.SheetParseService;
import com.quaviza.render2.TouchInfo;
import com.quaviza.style.FilteredSheet;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.sheet.update.UpdateType;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives onViewReady and onScrollTo through ViewCallback while the sheet model loads, and is
 * passed to the services and views it creates, which call back into it.
 */
public class SheetViewController extends DocumentContext implements ViewCallback {

    ReaderHost host = null;
    private RenderService renderer = null;
    private SheetParseService tileRenderer = null;

    /**
     * Runs postTask work in submission order on one background thread; releaseResources shuts it
     * down and interrupts running work.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Besides the two types noted here, -1 makes initSheetType choose DocumentParser and set no
     * file type.
     */
    int sheetType = -1; //1=xls; 2=xlsx;
    private ZoomController viewCallback = null;
    /**
     * The two offsets are added to a cell's bounds in onShowContextMenu before scaling, and are
     * also returned by the getters.
     */
    private int offsetX = 45;
    private int offsetY = 20;
    private final float defaultColumnWidth = 80.6f;//80.6f
    private final float defaultRowHeight = 18f;//18f

    /**
     * Zero means unset; the default getters fall back to the constants above, and the column width
     * gets 5 added when set.
     */
    private volatile float columnWidth = 0f;
    private volatile float rowHeight = 0f;

    volatile int activeSheetId = -1;

    private SheetSource sheetModel = null;
    /**
     * Keyed by sheet index, each value is an ArrayDeque of SheetView: peek gives the latest pushed
     * (filtered) view and peekLast the base view added in onViewReady. Keys run 0, 1, 2 in arrival
     * order, so loops can use get(idx).
     */
    SparseArray sheetStacks = new SparseArray<>();

    SheetRenderer viewController = null;

    /**
     * Filled by cacheBitmap and read back by loadApk under the same string key.
     */
    HashMap bitmapCache = new HashMap<>();

    /**
     * Set by pauseLoading; resumeLoading notifies the sheet model's monitor only while this is
     * true, then clears it.
     */
    private boolean pendingWait = false;

    public boolean pageReady = false;//标志页面是否准备就绪，用来通知后台线程继续加载

    private DataSource dataSource = null;

    private volatile boolean modifiable = true;//是否可编辑

    SheetReader calcEngine = null; 

    /**
     * (-1, -1) means no active cell has been set; getActiveCellPos hands out this same instance,
     * so callers see later setActiveCellPos changes.
     */
    private Point activeCell = new Point(-1, -1);

    private boolean clearRevert = true;
    private String fileTitle = null;
    volatile DocumentView messenger = null;//消息监听

    /**
     * The last touch passed to onCellSelected; handleModificationEvent updates its styleIndex and
     * getSelectionStyle reads it.
     */
    private volatile TouchInfo selection = null;//当前选择单元格
    private volatile float touchY = 0;

    /**
     * Load phase from onScrollTo; onSheetLoaded acts only in PHASE_THREE, and onScrollTo decrypts
     * only in PHASE_TWO.
     */
    private int mode = LoadMode.PHASE_ONE;
    /**
     * Recorded by onLongPress and read by onShowContextMenu to map a cell's sheet bounds back to
     * screen pixels.
     */
    private float scrollOffsetY = 0;
    private int scrollX = 0, scrollY = 0;
    private float scale = 0;

    /**
     * The host must be non-null here, since it is dereferenced at once; the renderer is built now
     * so getViewController works before initSheetType.
     */
    public SheetViewController(ReaderHost host) {
        this.host = host;
        super.setActivity(this.host.getActivity());
        super.setFilePath(this.host.getExcelReaderDir());
        super.setBaseDir(this.host.getLibsPath());
        viewController = new SheetRenderer(this);
    }

    public final void notifyHostRefresh() {
        if (host != null) {
            host.reportOpenCost();
        }
    }


    public final void setSheetVisible(boolean visible) {
        sheetModel.setLocked(visible);
    }

    public final void setListener(DocumentView l) {
        messenger = l;
    }

    public final String getFileTitle() {
        // A title already set is returned as is.
        if (!TextUtils.isEmpty(fileTitle)) {
            return fileTitle;
        }
        // Otherwise the title comes from the focused layout's data model text, and setFileTitle
        // strips spaces and caps it, so the result can still be null when nothing is found.
        String title = "";
        SheetViewState layout = viewController.getFocus();
        if (layout != null && layout.getDataModel() != null) {
            title = layout.getDataModel().getText();
        }
        if (!TextUtils.isEmpty(title)) {
            setFileTitle(title);
        }
        return fileTitle;
    }

    public final void setFileTitle(String val) {
        // Sets the title only once: after the first non-empty value, later calls do nothing. For
        // example "Q1 Sales Report 2" loses its spaces to "Q1SalesReport2" (14 characters) and is
        // cut to "Q1SalesRep".
        if (TextUtils.isEmpty(fileTitle) && !TextUtils.isEmpty(val)) {
            val = val.replace(" ", "");
            if (!TextUtils.isEmpty(val)) {
                fileTitle = (val.length() > 10) ? val.substring(0, 10) : val;
            }
        }
    }

    public final void logInfo(ErrorCode code, String msg) {
        host.reportError(code, msg);
    }


    public final void logError(ErrorCode code, String msg, Throwable e) {
        host.reportException(code, msg, e);
    }

    public final void logWarning(ErrorCode code, String msg, Throwable e) {
        host.reportExceptionOnce(code, msg, e);
    }


    public final void loadFromPath(String path) {
        host.setFileType(path);
    }

    /**
     * Takes the file's extension as the file type until the open thread has read the content, so
     * a failed open still reports the type asked for. The data source reads the path from the
     * host.
     */
    public final void openFile(String path) {
        // "Book.Final.XLSX" yields "xlsx" from the last dot; a name with no dot yields an empty
        // type.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        loadFromPath(dot >= 0 ? name.substring(dot + 1).toLowerCase() : "");
    }

    public final void disableModify(boolean disable) {
        modifiable = !disable;
    }

    /**
     * Throws only after disableModify(true); edit paths call this to refuse changes.
     */
    public final void checkModifiable() throws DocumentException {
        if (!modifiable) {
            throw new DocumentException(ErrorCode.DECRYPT_FAILED, "");
        }
    }

    public final InputStream openSheetStream(String s) {
        return dataSource.openInputStream(s);
    }


    public final int getSheetIdByName(String name, boolean isFullName) {
        return dataSource.getSheetIndex(name, isFullName);
    }


    @Override
    public final String getTag() {
        return dataSource.getTag();
    }

    public final DataSource getDataSource() {
        return this.dataSource;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }


    public final int getOffsetY() {
        return this.offsetY;
    }

    public final SheetRenderer getViewController() {
        return this.viewController;
    }

    /**
     * applyViewScale runs first so the saved left-top and scale are current. Scale is skipped
     * when it is NaN.
     */
    public final void fillUserSettings(Bundle bundle) {
        viewController.applyViewScale();
        // The active sheet id is always saved; the position keys are written only when the focused
        // layout has a left-top point.
        bundle.putInt("Sheet", activeSheetId);
        SheetViewState layout = viewController.getFocus();
        if (layout != null) {
            Point p = layout.getUserLeftTop();
            if (p != null) {
                bundle.putInt("PositionY", p.y);
                bundle.putInt("PositionX", p.x);
            }
            if (!Float.isNaN(layout.getUserScale())) {
                bundle.putFloat("Scale", layout.getUserScale());
            }
            new StringBuilder("fillUserSettings:").append(bundle);
        }
    }

    public final int getCurrentPageIndex() {
        // A non-negative sheet index from the host's reader info (restored state) takes precedence
        // over the model's active sheet.
        if (host.getReaderInfo() != null && host.getReaderInfo().sheetIndex >= 0) {
            return host.getReaderInfo().sheetIndex;
        }
        return sheetModel.getActiveSheet();
    }


    public final void setActiveCellPos(int left, int top) {
        new StringBuilder("setActiveCellPos left:").append(left).append(" top:").append(top);
        activeCell.set(left, top);
    }

    public final Point getActiveCellPos() {
        return activeCell;
    }

    public final void refreshView() {
        viewController.scrollToFocus();
    }

    public final boolean initSheetType(int type) {
        // A fresh data source is created on each call, before the type is checked.
        dataSource = new DataSource(this);
        sheetType = type;
        // Type 2 and type 1 also set the host's file type; -1 leaves it; any other value returns
        // false before any service exists.
        if (sheetType == 2) {
            sheetModel = new XlsxWorkbook(this);
            loadFromPath("xlsx");
        } else if (sheetType == 1) {
            sheetModel = new WorkbookReader(this);
            loadFromPath("xls");
        } else if (sheetType == -1) {
            sheetModel = new DocumentParser(this);
        } else
            return false;
        this.renderer = new RenderService(this);
        // The renderer gets the host's size only when a host is present.
        if (host != null)
            this.renderer.initSize(this.host.getWidth(), this.host.getHeight());
        this.tileRenderer = new SheetParseService(this);
        // The calculation engine reads values from whichever model was chosen above.
        calcEngine = new SheetReader();
        calcEngine.setSource(sheetModel);
        return true;
    }


    public final ErrorCode startRendering() {
        // An open reported as successful but with no sheet stacks registered is turned into
        // FORMAT_ERROR.
        ErrorCode code = sheetModel.openStream(this);
        if (ErrorCode.SUCCESS == code && sheetStacks.size() == 0) {
            code = ErrorCode.FORMAT_ERROR;
        }


        if (ErrorCode.SUCCESS != code) {
            return code;
        }

        // The render services start only after a successful open, tile service first.
        tileRenderer.start();
        this.renderer.start();
        return ErrorCode.SUCCESS;
    }

    public final boolean hasModification() {
        boolean rs = false;
        // Walks every sheet's base view (peekLast) and stops at the first whose isReadOnly is
        // true.
        for (int idx = 0; idx < sheetStacks.size(); ++idx) {
            ArrayDeque stack = (ArrayDeque) sheetStacks.valueAt(idx);
            SheetView sheetView = (SheetView) stack.peekLast();
            if (sheetView.isReadOnly()) {
                rs = true;
                break;
            }
        }
        return rs;
    }


    /**
     * Posts callback 104: "canrevert" comes from the head view of the active sheet's stack,
     * "modified" from all sheets.
     */
    private void sendModifyState() {
        Bundle b = new Bundle();
        SheetView topSheet = getTopModification(activeSheetId);
        boolean revert = (topSheet != null) ? topSheet.isReadOnly() : false;
        b.putBoolean("canrevert", revert);
        b.putBoolean("modified", hasModification());
        host.postCallback(104, b, null);
    }

    public final void handleModificationEvent(Bundle params) {
        new StringBuilder("handleModificationEvent params:").append(params.toString());
        SheetViewState layout = viewController.getFocus();
        if (null == layout) {
            return;
        }
        // Edits are applied unless the bundle sets "applymodify" to false.
        final boolean apply = params.getBoolean("applymodify", true);
        StyleEditRequest sem = new StyleEditRequest(this, params);
        // Font, fill and border edits always target the focused cell of the active sheet, whatever
        // position the bundle gave.
        if (sem.getUpdateType() == UpdateType.FONT_STYLE || sem.getUpdateType() == UpdateType.FILL_STYLE
                || sem.getUpdateType() == UpdateType.BORDER_STYLE) {
            sem.sheetIndex = activeSheetId;
            sem.rowIndex = layout.getFocusRow();
            sem.colIndex = layout.getFocusCol();
        }
        // A sheet that was never shown is parsed first, so the edit meets the cells it holds.
        sheetModel.getView(sem.sheetIndex);
        SheetView sheetView = getTopModification(sem.sheetIndex);
        if (null == sheetView) {
            new StringBuilder("handleModificationEvent failed, invalid sheetId:").append(sem.sheetIndex);
            return;
        }
        // A style edit starts from the focused cell's own style when the bundle names none.
        if (sem.getUpdateType() != UpdateType.CONTENT && -1 == sem.xfIndex) {
            RowSection row = sheetView.getRowSection(sem.rowIndex);
            if (null != row && row.containsRow(sem.colIndex) && null != row.getCell(sem.colIndex)) {
                sem.xfIndex = row.getCell(sem.colIndex).getStyleIndex();
            }
        }
        // Preview path: the request is only stored as the layout's data model (when one exists
        // already or the request is marked modified), and no cell is changed.
        if (!apply) {
            if (null != layout.getDataModel() || sem.modified) {
                layout.setDataModel(sem);
            }
            notifyViewChanged();
            sendModifyState();
            return;
        }

        // Takes effect only while no file title has been set.
        setFileTitle(sem.getText());
        // The edit finishes only when hasCell(sem) returns true; otherwise no refresh or state
        // post follows.
        if (sheetView.hasCell(sem)) {
            if (sem.getUpdateType() != UpdateType.CONTENT) {
                if (null != selection) {
                    // The cached selection takes the new style only when it is the edited cell, so
                    // getSelectionStyle reflects it.
                    if (selection.getColumn() == sem.colIndex && selection.getRow() == sem.rowIndex) {
                        selection.styleIndex = sem.styleId;
                    }
                }
            }
            onModificationDone(sem.getUpdateType());
        }
    }


    /**
     * Clears focus, and for content edits also clears cached calculation values and queues a
     * redraw on the executor; then posts the modify state, drops cached pages, marks blocks dirty
     * and asks the host to refresh.
     */
    public final void onModificationDone(UpdateType reason) {
        viewController.clearFocus();
        if (reason == UpdateType.CONTENT) {
            calcEngine.clearCaches();
            this.postTask(new DrawingTask(viewController.getSheet()));
        }
        sendModifyState();
        refreshAfterChange();//刷新修改
        host.refreshView();
    }

    public final void refreshAfterChange() {
        clearPageCache();
        viewController.markBlocksDirty();
        notifyViewChanged();
    }

    /**
     * Reverts through the head view of the active sheet's stack; nothing happens when that sheet
     * has no stack.
     */
    public final void handleRevertEvent(Bundle param) {
        new StringBuilder("handleRevertEvent param:").append(param);
        SheetView topSheet = getTopModification(activeSheetId);
        if (null != topSheet) {
            boolean revertAll = false;

            if (null != param) {
                revertAll = param.getBoolean("revertAll", false);
            }
            // One-element arrays act as out-parameters: the captor fills in the reverted cell and
            // edit type. The type stays CONTENT unless it is overwritten.
            CellReference[] colRowNum = new CellReference[1];
            UpdateType[] ut = new UpdateType[1];
            ut[0] = UpdateType.CONTENT;
            topSheet.loadCells(revertAll, new SingleCellCaptor(SheetViewController.this, colRowNum, ut));
            // With no cell captured, nothing is refreshed.
            if (null != colRowNum[0]) {
                CellReference cr = colRowNum[0];
                UpdateType updateType = ut[0];
                new StringBuilder("onProcessRevertDone ColRowNumber:").append(cr).toString();
                onModificationDone(updateType);
                // A simulated touch at the reverted cell makes the renderer redraw around it.
                TouchInfo touch = new TouchInfo(null, GestureType.SIMULATE);
                touch.cell = cr;
                applyRefresh(new RenderRequest(viewController, touch));
            }
        }
    }


    public final synchronized int getSheetStackCount() {
        return sheetStacks.size();
    }

    /**
     * Returns the head of the deque, that is the latest pushed view, or null when no stack exists
     * for the id.
     */
    public final synchronized SheetView getTopModification(int sheetId) {
        SheetView rs = null;
        ArrayDeque deque = (ArrayDeque) sheetStacks.get(sheetId);
        if (null != deque) {
            rs = (SheetView) deque.peek();
        }
        return rs;
    }

    public final synchronized int getActiveSheetId() {
        return activeSheetId;
    }

    public final void setViewCallback(ZoomController callback) {
        viewCallback = callback;
    }

    /**
     * Synchronized so the active id and the stacks change together; cached pages are dropped and
     * the old head view's cleanup is queued on the tile service before the switch.
     */
    public final synchronized void switchSheet(int sheetId) {
        new StringBuilder("switchSheet:").append(sheetId);
        if (null != renderer) {
            renderer.clearAll();
        }
        //clean up old seg
        new StringBuilder("clear current sheet:").append(activeSheetId);
        SheetView currentSheet = getTopModification(activeSheetId);
        if (currentSheet != null) {
            submitTask(new RenderTask(currentSheet, RenderTaskType.CLEANUP_SHEET));
        }
        activeSheetId = sheetId;
        // The renderer shows the new sheet's head view, so a filtered view stays shown after
        // switching back.
        viewController.setSheet(getTopModification(activeSheetId));
        if (null != viewCallback) {
            viewCallback.fitHeight();
            viewCallback.fitWidth();
        }
        // Fits height, then width, and then posts callback 229.
        host.postCallback(229, null, null);
    }

    public final void drawCanvas(Canvas canvas, float currentZoom, float offsetX, float offsetY) {
        this.viewController.drawSheet(canvas, currentZoom, offsetX, offsetY);
    }

    public final float getScaleRatio() {
        return viewCallback.getScaleRatio();
    }

    /**
     * The host gets raw view pixels, while the renderer gets every value divided by the scale
     * ratio, so x 300 at ratio 1.5 becomes 200 sheet units.
     */
    public final void onSingleTap(final float x, final float y, final int viewOffsetX, final int viewOffsetY, final float scaleRatio) {
        host.onSingleTap((int) x, (int) y);
        viewController.handleTouchEvent(x / scaleRatio, y / scaleRatio,
                viewOffsetX / scaleRatio, viewOffsetY / scaleRatio, GestureType.SINGLE_TAP);
    }

    public final void notifyPageCount() {
        this.host.postCallback(21, null, null);
    }

    /**
     * Keeps the offsets and scale for onShowContextMenu; y has the scroll offset removed before
     * scaling, so y 500 with offset 100 at ratio 2 becomes 200.
     */
    public final void onLongPress(final float x, final float y, final float offsetY, final int viewOffsetX, final int viewOffsetY, final float scaleRatio) {//长按
        this.scrollOffsetY = offsetY;
        this.scrollX = viewOffsetX;
        this.scrollY = viewOffsetY;
        this.scale = scaleRatio;
        viewController.handleTouchEvent(x / scaleRatio, (y - scrollOffsetY) / scaleRatio,
                viewOffsetX / scaleRatio, viewOffsetY / scaleRatio,
                GestureType.LONG_PRESSED);
    }

    public final void onDoubleClick(float x, float y, int viewOffsetX, int viewOffsetY, float scaleRatio) {
        viewController.handleTouchEvent(x / scaleRatio, y / scaleRatio, viewOffsetX / scaleRatio,
                viewOffsetY / scaleRatio, GestureType.DOUBLE_CLICK);
    }

    /**
     * A single tap applies its own selected flag and posts an action only when selected; a double
     * click always selects and posts; other gestures apply as unselected and post nothing.
     */
    public final void onCellSelected(TouchInfo touch) {//单击事件处理
        this.selection = touch;
        if (touch.isType(GestureType.SINGLE_TAP)) {
            host.applyUpdate(touch, touch.selected);
            if (touch.selected) {
                Bundle params = new Bundle();
                params.putInt("action_type", touch.getType().value());
                host.postBundleRequest(params);
            }
            return;
        }
        if (touch.isType(GestureType.DOUBLE_CLICK)) {
            host.applyUpdate(touch, true);
            Bundle params = new Bundle();
            params.putInt("action_type", touch.getType().value());
            host.postBundleRequest(params);
            return;
        }
        host.applyUpdate(touch, false);
    }


    /**
     * Values from the last onLongPress are used here, so a menu assumes a long press came first.
     */
    public final void onShowContextMenu(TouchInfo data) {
        if (host.isEditAvailable()) {
            Bundle bundle = new Bundle();
            // Maps sheet bounds to screen as (bound + offset) × scale − scroll; left 100, offsetX
            // 45, scale 2 and scrollX 50 give (145 × 2) − 50 = 240. Top and bottom also add the
            // stored vertical offset.
            bundle.putInt("left", (int) (((data.bounds.left + offsetX) * scale) - scrollX));
            bundle.putInt("top", (int) (((data.bounds.top + offsetY) * scale) - scrollY + scrollOffsetY));
            bundle.putInt("right", (int) (((data.bounds.right + offsetX) * scale) - scrollX));
            bundle.putInt("bottom", (int) (((data.bounds.bottom + offsetY) * scale) - scrollY + scrollOffsetY));

            // A handled touch posts only the rectangle as 306; otherwise 20 also carries the edit
            // flags and the selected text.
            if (data.handled) {
                host.postCallback(306, bundle, null);
            } else {
                bundle.putBoolean("supportedit", host.isEditable());
                bundle.putBoolean("onlyCopy", !host.isEditable());
                bundle.putBoolean("getCopyNeedRequest", false);
                bundle.putString("selectContent", data.text);
                host.postCallback(20, bundle, null);
            }
        }
        // The action code is posted even when editing is not available.
        Bundle params = new Bundle();
        params.putInt("action_type", data.getType().value());
        host.postBundleRequest(params);
    }


    public final void notifyViewChanged() {
        if (null != viewCallback) {
            viewCallback.fitWidth();
        }
    }

    public final void onTouchMove(float x, float y) {
        if (null == viewCallback) {
            return;
        }
        viewCallback.zoomAt(x, y);
    }

    public final int getPageWidth() {
        if (null == renderer) {
            return 0;
        }
        return renderer.getViewWidth();
    }

    public final int getPageHeight() {
        if (null == renderer) {
            return 0;
        }
        return renderer.getViewHeight();
    }

    /**
     * Always returns null; the outcome reaches the host only through onSaveDone. Without a bundle,
     * the previous clearRevert value stays.
     */
    public final String flushModification(Bundle bundle) {
        new StringBuilder("flushModification:").append(bundle).toString();
        if (null != bundle) {
            clearRevert = bundle.getBoolean("clearRevert", true);
        }
        Bundle result = new Bundle();
        Bundle restore;
        try {
            boolean visited = false;
            // For xls, sheets that are not READY are parsed before their cells are visited.
            if (sheetType == 1) {//老版本遍历所有cell
                synchronized (this) {
                    // process stack of modifications
                    if (sheetStacks.size() > 0) {
                        // Keys run from 0 in arrival order, so each index visits one sheet's base
                        // view.
                        for (int idx = 0; idx < sheetStacks.size(); ++idx) {
                            ArrayDeque stack = (ArrayDeque) sheetStacks.get(idx);
                            SheetView sheetView = (SheetView) stack.peekLast();
                            try {
                                if (null != sheetView && sheetView.getLoadState() != LoadState.READY) {
                                    sheetView.onParse(RenderTaskType.SHEET_DATA, null);
                                }
                                if (sheetView.visitCells(null)) {
                                    visited = true;
                                }
                            } catch (DocumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                synchronized (this) {//并发安全点
                    // process stack of modifications
                    if (sheetStacks.size() > 0) {
                        for (int idx = 0; idx < sheetStacks.size(); ++idx) {
                            ArrayDeque stack = (ArrayDeque) sheetStacks.get(idx);
                            SheetView sheetView = (SheetView) stack.peekLast();
                            if (sheetView.visitCells(null)) {
                                visited = true;
                            }
                        }
                    }
                }
            }
            // When any sheet reported visited cells, the pages are reset and the blocks marked
            // dirty so the next draw picks up the changes.
            if (visited) {
                viewController.resetPagesPending(false);
                viewController.markBlocksDirty();
            }
            // The model builds the save result; its "errcode" and "filename" decide success in
            // onSaveDone.
            restore = sheetModel.restoreState(bundle);
            // With clearRevert the .xls sheets are detached from their edits, once the save
            // succeeded.
            if (sheetType == 1 && clearRevert && 0 == restore.getInt("errcode", -1)) {
                synchronized (this) {
                    for (int idx = 0; idx < sheetStacks.size(); ++idx) {
                        ((SheetView) ((ArrayDeque) sheetStacks.get(idx)).peekLast()).onDetach();
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            try {
                e.printStackTrace();
                host.reportException(ErrorCode.UNSUPPORTED_VERSION, "flushModification OOM", e);
            } finally {
                onSaveDone(result);
            }
            return null;
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                host.reportException(ErrorCode.NO_PERMISSION, "flushModification", e);
            } finally {
                onSaveDone(result);
            }
            return null;
        }
        onSaveDone(restore);
        return null;
    }

    /**
     * A save counts as success only with errcode 0 and a non-empty file name; errcode 10 adds a
     * message asking the user to free storage. The result travels as the third argument of
     * callback 221, followed by a fresh modify state.
     */
    private void onSaveDone(Bundle bundle) {
        new StringBuilder("onProcessSaveModificationDone:").append(bundle).toString();
        Bundle result = new Bundle();
        int errCode = bundle.getInt("errcode", -1);
        String fileName = bundle.getString("filename", "");
        result.putString("saveresult", (0 == errCode && !TextUtils.isEmpty(fileName)) ? "success" : "failed");
        result.putInt("errCode", errCode);
        result.putString("updatefile", fileName);
        if (10 == errCode) {
            result.putString("errmsg", "文档保存失败, 请清理手机存储空间后再试。");
        }
        this.host.postCallback(221, null, result);
        sendModifyState();
    }

    /**
     * Teardown order: the zoom callback is dropped, both render services stopped, the executor
     * shut down, each base view closed, then the data source destroyed.
     */
    public final void releaseResources() {
        viewCallback = null;
        for (int idx = 0; idx < sheetStacks.size(); ++idx) {
            ArrayDeque valueArray = (ArrayDeque) sheetStacks.get(idx);
            SheetView sheetView = (SheetView) valueArray.peekLast();
        }
        if (renderer != null) {
            renderer.stop();
            renderer = null;
        }
        if (tileRenderer != null) {
            tileRenderer.stop();
            tileRenderer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        // Only each sheet's base view (the tail) is closed here.
        for (int idx = 0; idx < sheetStacks.size(); ++idx) {
            ArrayDeque valueArray = (ArrayDeque) sheetStacks.get(idx);
            SheetView view = (SheetView) valueArray.peekLast();
            if (view != null) {
                view.close();
            }
        }

        if (dataSource != null) {
            dataSource.destroy();
        }
    }


    /**
     * NaN, infinite and values below 0.01 are ignored, so 0.005 leaves the zoom as it was; the
     * zoom controller must already be set for a valid factor to apply.
     */
    public final void setZoom(float factor) {
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return;
        }
        if (Float.compare(factor, 0.01f) < 0) {
            return;
        }
        if (null != viewCallback) {
            viewCallback.setZoomScale(factor);
        }
    }


    /**
     * An in-range position of a shown sheet (title "visible" or "show", case-insensitive, as the
     * tab bar gives it a tab) is kept. Otherwise the first shown sheet wins. Returns -1 when there
     * are no sheets or no match.
     */
    public final synchronized int resolveVisibleSheet(int position) {
        if (sheetStacks.size() <= 0) {
            position = -1;
        } else {
            if (position >= 0 && position < sheetStacks.size() && isShownSheet(position)) {

            } else {
                position = -1;
                // The first matching index wins, scanning up from 0.
                for (int idx = 0; idx < sheetStacks.size(); idx++) {
                    if (isShownSheet(idx)) {
                        position = idx;
                        break;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Reads the title of the base view; getLast throws when the deque is empty, while peekLast
     * elsewhere returns null instead.
     */
    private boolean isShownSheet(int idx) {
        ArrayDeque valueArray = (ArrayDeque) sheetStacks.get(idx);
        SheetView sheetView = (SheetView) valueArray.getLast();
        String title = sheetView.getTitle();
        return !TextUtils.isEmpty(title) && (title.equalsIgnoreCase("visible") || title.equalsIgnoreCase("show"));
    }

    /**
     * Valid only after initSheetType has built the tile service, and before releaseResources
     * clears it.
     */
    public final void submitTask(RenderTask task) {
        this.tileRenderer.enqueue(task);
    }


    public final void postTask(Runnable r) {
        executor.execute(r);
    }

    /**
     * Returns false when no renderer exists (before initSheetType or after releaseResources),
     * otherwise whether the renderer accepted the request.
     */
    public final boolean applyRefresh(RenderRequest request) {
        if (renderer == null) {
            return false;
        }
        return renderer.addServiceTask(request);
    }

    private void clearPageCache() {//修改等操作时，清除已绘制的页面缓存
        if (renderer != null) {
            renderer.clearAll();
        }
    }


    public final float getTouchY() {
        return touchY;
    }

    public final void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public final void onTouchEvent(Bundle baseParams) {
        // Reads "touch_y", with 0 when the bundle is null.
        touchY = null != baseParams ? baseParams.getFloat("touch_y", 0) : 0;
        if (null != this.host) {
            this.host.postBundleAction(baseParams);
        }
    }


    /**
     * Scroll start and stop always pass a fixed factor of 1.0 to the host.
     */
    public final void onScrollStart() {
        if (null != this.host) {
            this.host.onScrollBegin(1.0F);
        }
    }

    public final void onScrollStop() {
        if (null != this.host) {
            this.host.onScrollEnd(1.0F);
        }
    }

    public final void onScaleBegin(float factor) {
        if (null != this.host) {
            this.host.onScaleBegin(factor);
        }
    }

    public final void onScaleEnd(float factor) {
        if (null != this.host) {
            this.host.onScaleEnd(factor);
        }
    }

    public final float getViewWidth() {
        return this.host.getWidth();
    }

    public final float getViewHeight() {
        return this.host.getHeight();
    }

    public final SheetSource getSheetModel() {
        return sheetModel;
    }

    public final ModificationProcessor getLayoutInfo() {
        // getLayoutInfo and getSheetInfo return two different processors from the model, its sheet
        // data and its stream source.
        return sheetModel.getSheetData();
    }


    public final ModificationProcessor getSheetInfo() {
        return sheetModel.getStreamSource();
    }

    /**
     * Marks the page not ready; resumeLoading later wakes one thread waiting on the sheet model's
     * monitor.
     */
    public final void pauseLoading() {
        pendingWait = true;
        pageReady = false;
        host.onLoadFailed();
    }


    /**
     * Acts only for a WorkbookReader model and only in PHASE_THREE: a true password check wakes a
     * thread waiting on the model, and the result is passed on to the host either way.
     */
    public final void onSheetLoaded(String s) {
        if (null != sheetModel) {
            if (sheetModel instanceof WorkbookReader) {
                boolean invalid = ((WorkbookReader) sheetModel).checkPassword(s);
                if (mode == LoadMode.PHASE_THREE) {
                    if (invalid) {
                        synchronized (sheetModel) {
                            sheetModel.notify();
                        }
                    }
                    notifyStateChange(invalid);
                }
            }
        }
    }

    public final void notifyStateChange(boolean success) {
        host.onEditStateChanged(success);
    }

    /**
     * pageReady is set while holding the model's monitor so a thread woken by notify sees it;
     * notify itself needs that monitor.
     */
    public final void resumeLoading() {
        if (null != sheetModel) {
            synchronized (sheetModel) {//使用资源锁
                pageReady = true;
                if (pendingWait) {
                    pendingWait = false;
                    sheetModel.notify();
                }
            }
        }
    }


    public final void setPageState(String value, int flags) {
        viewController.searchText(value, flags);
    }

    public final void refreshPages() {
        viewController.cancelSearchTask();
    }

    /**
     * Posts 303 with an empty first bundle and the page total, marked finished, as the third
     * argument.
     */
    public final void notifyBitmapCount(int count) {
        new StringBuilder("notifyBitmapCount count:").append(count).toString();
        Bundle params = new Bundle();
        params.putInt("totalpage", count);
        params.putBoolean("finish", true);
        host.postCallback(303, new Bundle(), params);
    }

    public final void notifyBitmapReady(int page, int sheetId, boolean valid, Bitmap bmp) {
        Bundle params = new Bundle();
        params.putBoolean("ret", valid);
        // Keys the bitmap as sheet and page joined by an underscore, so sheet 2 page 5 becomes
        // "2_5".
        params.putString("idx", sheetId + "_" + page);
        host.postCallback(302, params, bmp);
    }

    public final void layoutPage(int current, boolean async, float zoom, int curOffsetX, int curOffsetY) {
        viewController.scheduleRenderPage(current, async, zoom, curOffsetX, curOffsetY);
    }

    public final void invalidatePages() {
        viewController.renderTouchedBitmap2();
    }

    /**
     * An end page past the last page stops at the last page. A missing, negative or reversed range
     * (for example start 3, end 1, or a start past the last page) becomes the whole range
     * 0..pageCount-1. The arrays hold end - start + 1 entries.
     */
    public final void fillPageSizes(Bundle param, Bundle result) {
        // Writes nothing to the result when there is no focused layout or it has no highlight.
        SheetViewState layout = viewController.getFocus();
        if (layout != null && null != layout.getHighlight()) {
            int reqStartIndex = param.getInt("startpage", -1);
            // With 4 total pages, endpage 9 is cut to 3; a startpage of 1 then gives pages 1 to 3
            // and arrays of length 3.
            int reqEndIndex = Math.min(param.getInt("endpage", -1), layout.getHighlight().totalPages - 1);
            int endIndex = -1;
            int startIndex = -1;
            if (reqStartIndex < 0 || reqEndIndex < 0 || reqEndIndex < reqStartIndex) {
                startIndex = 0;
                endIndex = layout.getHighlight().totalPages - 1;
            } else {
                startIndex = reqStartIndex;
                endIndex = reqEndIndex;
            }

            int[] orignalWidths = new int[endIndex - startIndex + 1];
            int[] orignalHeights = new int[endIndex - startIndex + 1];
            // Page sizes are truncated to int when stored.
            for (int i = 0; i < orignalWidths.length; i++) {
                orignalWidths[i] = (int) layout.getHighlight().getPageWidth(startIndex + i);
                orignalHeights[i] = (int) layout.getHighlight().getPageHeight(startIndex + i);
            }

            result.putInt("startpage", startIndex);
            result.putInt("endpage", endIndex);
            result.putInt("horcnt", layout.getHighlight().getColumnCount());
            result.putInt("vercnt", layout.getHighlight().getRowCount());
            result.putInt("endpage", endIndex);
            result.putIntArray("page_width_arr", orignalWidths);
            result.putIntArray("page_height_arr", orignalHeights);
        }
    }


    public final void cacheBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    public final Bitmap loadApk(String key) {
        return (Bitmap) bitmapCache.get(key);
    }

    public final SheetReader getCalcEngine() {
        return calcEngine;
    }

    /**
     * A set column width gets 5 added, so 60 gives 65; otherwise 80.6 is returned.
     */
    public final float getDefaultColumnWidth() {
        if (Float.compare(columnWidth, 0) > 0) {
            return columnWidth + 5f;
        }
        return defaultColumnWidth;
    }

    public final void setColumnWidth(float width) {
        columnWidth = width;
    }

    /**
     * A set row height is returned unchanged; otherwise 18 is used.
     */
    public final float getDefaultRowHeight() {
        if (Float.compare(rowHeight, 0) > 0) {
            return rowHeight;
        }
        return defaultRowHeight;
    }

    public final void setRowHeight(float height) {
        rowHeight = height;
    }

    public final boolean hasColumnWidth() {
        return (Float.compare(columnWidth, 0) > 0);
    }

    /**
     * When the engine has no values for the reference yet, the string is appended to its pending
     * list, which is created on first use, and null is returned; repeated calls can queue the same
     * string again.
     */
    @Override
    public final double[] getMetrics2(String str) {
        double[] rs = calcEngine.getValues(str, true);
        if (rs == null) {
            if (calcEngine.pending == null) {
                calcEngine.pending = new ArrayList();
            }
            calcEngine.pending.add(str);
        }
        return rs;
    }

    /**
     * The cells' text for a chart reference, read and queued as getMetrics2 does.
     */
    @Override
    public final String[] getTexts(String str) {
        return getMetrics2(str) == null ? null : calcEngine.getTexts(str);
    }

    /**
     * Returns null when there is no selection, its style index is -1, or no font resolves;
     * otherwise the fields are copied into a bundle.
     */
    public final Bundle getSelectionStyle() {
        if (null == selection || -1 == selection.styleIndex) {
            return null;
        }
        CellFont font = getFontStyleAt(selection.styleIndex);
        if (null == font) {
            return null;
        }

        Bundle data = null;
        data = new Bundle();
        if (null != font) {
            // The size is cut to a whole number before it is stored as a float, so 10.5 becomes
            // 10.0.
            data.putFloat("size", (int) font.fallbackSize);
            data.putInt("color", font.color);
            data.putBoolean("bold", font.bold);
            data.putBoolean("strike", font.strikethrough);
            data.putBoolean("italic", font.italic);
            data.putBoolean("underline", font.underline);
        }
        new StringBuilder("data:").append(data).toString();
        return data;
    }


    /**
     * Falls back to the document's default font when the style is missing or has no font of its
     * own.
     */
    public final CellFont getFontStyleAt(int styleId) {
        CellFont font = null;
        CellStyle textStyle = viewController.getSheet().getDocument().getCellStyle(styleId);
        if (null != textStyle && null != textStyle.getFont()) {
            font = textStyle.getFont();
        }
        return null != font ? font : viewController.getSheet().getDocument().getDefaultFont();
    }


    public final void onModificationPushed(SheetView sheetView) {
        // Views of sheets other than the active one are ignored.
        if (sheetView.getSheetIndex() != activeSheetId) {
            return;
        }
        // A FilteredSheet is pushed onto the head of its sheet's deque. It becomes what
        // getTopModification (peek) returns, and it is shown at once. peekLast still yields the
        // view added in onViewReady. The renderer switches to it on the main thread, as in
        // switchSheet: setSheet waits for the renderer's lock, which a frame being drawn holds
        // while it waits for setSheet's. The pages stored in the layout it shares with the sheet
        // underneath hold the rows shown before, so they are measured again once it is shown.
        if (sheetView instanceof FilteredSheet) {
            synchronized (this) {
                ArrayDeque stack = (ArrayDeque) sheetStacks.get(sheetView.getSheetIndex());
                stack.push(sheetView);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    viewController.setSheet(sheetView);
                    sheetView.getLayout().setHighlight(null);
                    viewController.resetPagesPending(false);
                }
            });
        }
        // A failed view is still pushed above, but no refresh is done for it.
        if (sheetView.getLoadState() == LoadState.FAILED)
            return;
        notifyHostRefresh();
        clearPageCache();
        viewController.markBlocksDirty();
        notifyViewChanged();
    }

    public final void onModificationFailed(SheetView sheetView, ErrorCode code) {
        // Filtered views report 310 with -1 (a new one is not on the stack until it applied).
        // Other failures are reported only for the view currently on top of the active sheet's
        // stack, as 19 with the error code.
        if (sheetView instanceof FilteredSheet) {
            notifyHost(310, Integer.valueOf(-1), null);
            return;
        }
        if (getTopModification(activeSheetId) != sheetView) {
            return;
        }
        notifyHost(19, null, code);
    }

    /**
     * Only the head view of the active sheet may move the rendered blocks; the two deltas are
     * passed to the renderer unchanged.
     */
    public final void onModificationTouch(SheetView sheetView, float prevDelta, float currentDelta) {
        if (getTopModification(activeSheetId) != sheetView) {
            return;
        }
        viewController.refreshBlocks(prevDelta, currentDelta);
    }

    public final void notifyHost(int code, Object bundleParams, Object resultBundle) {
        if (null != host) {
            host.postCallback(code, bundleParams, resultBundle);
        }
    }

    /**
     * Posts callback 3000 with the code under a fixed "type" value and an empty result bundle.
     */
    public final void reportCode(String code) {//传递行为码上报
        Bundle param = new Bundle();
        Bundle result = new Bundle();
        param.putString("type", "s_type_1");
        param.putString("code", code);
        notifyHost(3000, param, result);
    }


    public final boolean isClearRevert() {
        return clearRevert;
    }

    /**
     * Gives each view the current stack count as its index, so sheets are numbered 0, 1, 2 in the
     * order they arrive.
     */
    @Override
    public void onViewReady(SheetView sheetView) {
        sheetView.setSheetIndex(sheetStacks.size());
        sheetView.setCallback(viewController);
        SheetViewState layouter = sheetView.getLayout();
        // Restores the saved left-top point and scale only for the sheet whose index matches the
        // host's saved reader info.
        if (host.getReaderInfo() != null && host.getReaderInfo().sheetIndex == sheetView.getSheetIndex()) {
            layouter.setUserLeftTopPoint(host.getReaderInfo().position.x, host.getReaderInfo().position.y);
            layouter.setUserScale(host.getReaderInfo().scale);
        }
        // Each sheet starts with a one-view stack keyed by getSheetIndex. SparseArray.put
        // replaces any earlier stack under the same key.
        ArrayDeque stack = new ArrayDeque();
        stack.add(sheetView);
        sheetStacks.put(sheetView.getSheetIndex(), stack);
    }

    @Override
    public void onScrollTo(int phase) {
        // The phase is stored for any model; only a WorkbookReader in PHASE_TWO decrypts.
        mode = phase;
        if (sheetModel instanceof WorkbookReader && mode == LoadMode.PHASE_TWO) {
            // The decrypted copy gets a new name under the reader directory each time, built from
            // "decrypt_xlsx_" and the current time in milliseconds.
            String tmpPath = host.getExcelReaderDir() + File.separator + "decrypt_xlsx_" + System.currentTimeMillis();
            ((WorkbookReader) sheetModel).decryptXlsxStream(tmpPath);
            // A cancelled prompt leaves no decrypted copy to open.
            if (!pageReady) {
                host.showError(tmpPath);
            }
        }
    }
}
