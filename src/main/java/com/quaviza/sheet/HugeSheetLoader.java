/*
 * Loads a worksheet in row blocks instead of all at once, using a SheetDataSplitter and a
 * HugeSheetCallback that writes its results back into this loader. onParse handles render tasks
 * under the object's lock. SHEET_DATA runs the split, BLOCK takes the next row block and notifies
 * listeners waiting on its rows, and CLEANUP_EXPIRED_BLOCK recycles row blocks. When splitting
 * fails the loader switches to NORMAL and parses through SheetProvider. writeTo saves the sheet as
 * head, modified blocks and tail.
 */
package com.quaviza.sheet;

import android.os.Bundle;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.render2.SheetDataSplitter;
import com.quaviza.sheet.update.ProgressListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class HugeSheetLoader extends SheetProvider {
    /**
     * Created on the first SHEET_DATA task and kept, because writeTo uses it to copy the head and
     * tail of the saved sheet.
     */
    private SheetDataSplitter blockParser;
    /**
     * Maps a row id to a list of RowListener; a listener added twice for one id is called twice.
     */
    private HashMap rowListeners;

    /**
     * Shared with HugeSheetCallback: when set, onDone pushes a modification to the workbook.
     */
    boolean needsRedraw;

    HugeSheetLoader(SheetViewController controller, int index, String title, String sheetId) {
        super(controller, index, title, sheetId);
        this.blockParser = null;
        this.needsRedraw = true;
        // HUGE routes onParse and writeTo to the block paths; a failed split switches this to
        // NORMAL.
        this.sizeMode = LoadStrategy.HUGE;
    }

    @Override
    public final void addRowListener(int id, RowListener listener) {
        // The map and each id's list are created on first use.
        if (this.rowListeners == null) {
            this.rowListeners = new HashMap();
        }

        ArrayList listeners = (ArrayList) this.rowListeners.get(id);
        if (listeners == null) {
            listeners = new ArrayList();
            this.rowListeners.put(id, listeners);
        }

        listeners.add(listener);
    }

    @Override
    public final void onParse( RenderTaskType t,  Bundle extras) {
        // The whole task runs under this object's lock, so tasks for one loader run one at a time.
        synchronized (this) {
            try {
                new StringBuilder("onParse ... type:").append(t);

                // After a fallback every task goes to SheetProvider's parser.
                if (this.sizeMode == LoadStrategy.NORMAL) {
                    super.onParse(t, extras);
                    return;
                }

                if (t == RenderTaskType.SHEET_DATA) {
                    this.parseRelationships();
                    // The splitter and its input stream are built once; a later SHEET_DATA task
                    // reuses them.
                    if (this.blockParser == null) {
                        this.blockParser = new SheetDataSplitter();
                        this.blockParser.setInput(this.openSheetStream(), 5242880);
                    }

                    try {
                        // Each split gets a new callback bound to this loader.
                        this.blockParser.splitXml(this.workbook,
                                new HugeSheetCallback(this));
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.setLoadState(LoadState.FAILED);
                    } catch (DocumentException e2) {
                        e2.printStackTrace();
                        this.setLoadState(LoadState.FAILED);
                    } catch (Throwable e4) {
                        e4.printStackTrace();
                        this.setLoadState(LoadState.FAILED);
                    }

                    // A split that leaves the state at INIT is taken as finished and marked READY.
                    if (this.getLoadState() == LoadState.INIT) {
                        this.setLoadState(LoadState.READY);
                    }

                    // fall back to the regular loader when splitting failed
                    if (this.getLoadState() == LoadState.FAILED) {
                        this.sizeMode = LoadStrategy.NORMAL;

                        // Queued block ids and blocks built by the failed split are dropped before
                        // the normal parse starts over.
                        this.cellGrid.pendingRowIds.clear();
                        this.cellGrid.clearRowBlocks();

                        super.onParse(t, extras);
                    }

                    // Still FAILED here means the normal parse failed too, so the workbook gets
                    // CORRUPT_STREAM and the host is refreshed.
                    if (this.getLoadState() == LoadState.FAILED) {
                        this.workbook.onModificationFailed(this, ErrorCode.CORRUPT_STREAM);
                        this.workbook.notifyHostRefresh();
                    }
                } else if (t == RenderTaskType.BLOCK) {
                    this.checkCancelled();

                    // null when no block is queued; no listener is called then.
                    SheetRowBlock block = this.cellGrid.pollNextBlock();
                    if (block != null) {
                        this.notifyRowListeners(block);
                    }
                } else if (t == RenderTaskType.CLEANUP_EXPIRED_BLOCK) {
                    this.checkCancelled();

                    // Row blocks are recycled against the bounds richTextParser holds in
                    // blockViewTop and blockViewBottom.
                    this.cellGrid.recycleBlocksInRange
                            (this.richTextParser.blockViewTop,
                                    this.richTextParser.blockViewBottom);
                } else if (t == RenderTaskType.CLEANUP_SHEET) {
                }
            } catch (Exception e6) {
                // Exceptions from any task, including checkCancelled, end the task here and are
                // only printed; other Throwables are rethrown.
                e6.printStackTrace();
            } catch (Throwable t1) {
                throw t1;
            }
        }
    }

    /**
     * Takes each registered row id that the block contains and calls every listener for it with
     * this loader. Listeners stay registered, so a later block holding the same id notifies them
     * again.
     */
    private void notifyRowListeners(SheetRowBlock block) {
        if (this.rowListeners != null) {
            if (this.rowListeners.isEmpty()) {
                return;
            }

            Set keys = this.rowListeners.keySet();
            Iterator iter = keys.iterator();

            Integer rowId;
            ArrayList listeners;
            int length;
            int keyIndex;
            for (keyIndex = 0, length = keys.size(); keyIndex < length; ++keyIndex) {
                rowId = (Integer) iter.next();
                if (block.containsRowId(rowId)) {
                    listeners = (ArrayList) this.rowListeners.get(rowId);
                    Iterator it = listeners.iterator();

                    for (int i = 0, lst = listeners.size(); i < lst; ++i) {
                        RowListener listener = (RowListener) it.next();
                        listener.onRowReady(this);
                    }
                }
            }
        }
    }

    @Override
    public final boolean writeTo( OutputStream target,
            ProgressListener listener) {
        InputStream stream;

        // After a fallback the sheet is saved by SheetProvider.
        if (this.sizeMode == LoadStrategy.NORMAL) {
            return super.writeTo(target, listener);
        } else {
            try {
                // The lock is held from head to tail and released in finally, even when a write
                // throws.
                this.sheetLock.lock();

                // The stream is opened once for the head and again for the tail; a null stream
                // skips that part.
                stream = this.openSheetStream();
                if (stream != null) {
                    try {
                        this.blockParser.writeHead(stream, target);
                    } finally {
                        stream.close();
                    }
                }

                // The modified row blocks go between head and tail, and the listener is passed
                // along for progress.
                this.cellGrid.writeModifiedBlocks(target, listener);

                stream = this.openSheetStream();
                if (stream != null) {
                    try {
                        this.blockParser.writeTail(stream, target);
                    } finally {
                        stream.close();
                    }
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                this.workbook.logInfo(ErrorCode.SAVE_FAILED, "Exception:" + e.getMessage());
                return false;
            } finally {
                this.sheetLock.unlock();
            }

        }
    }
}
