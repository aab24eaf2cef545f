/*
 * Carries one background job for the parse thread and runs it with execute. Save, modification and
 * revert tasks go to the SheetViewController together with the task's Bundle. Every other type is
 * passed to the SheetView's onParse, and a FAILED load state afterwards leads to invalidate. The
 * constructor used matters: the controller constructor leaves sheetData null and the sheet
 * constructors leave fileManager null.
 */
package com.quaviza.render2;

import android.os.Bundle;

import com.quaviza.sheet.LoadState;
import com.quaviza.sheet.SheetView;
import com.quaviza.sheet.SheetViewController;

public final class RenderTask {
    private SheetView sheetData = null;

    private SheetViewController fileManager = null;

    private RenderTaskType taskType = RenderTaskType.NONE;

    private Bundle bundle = null;

    public RenderTask(SheetViewController fileManager, Bundle bundle, RenderTaskType taskType) {
        this.fileManager = fileManager;
        this.taskType = taskType;
        this.bundle = bundle;
    }

    public RenderTask(SheetView sheetData, RenderTaskType taskType) {
        this.sheetData = sheetData;
        this.taskType = taskType;
    }

    public RenderTask(SheetView sheetData, Bundle bundle, RenderTaskType taskType) {
        this.sheetData = sheetData;
        this.bundle = bundle;
        this.taskType = taskType;
    }

    public final void execute() {
        if (RenderTaskType.SAVE_FILE == taskType) {
            // fileManager is set only by the controller constructor, so SAVE_FILE,
            // HANDLE_MODIFICATION and HANDLE_REVERT tasks must be built with it.
            fileManager.flushModification(bundle);
        } else if (RenderTaskType.HANDLE_MODIFICATION == taskType) {
            fileManager.handleModificationEvent(bundle);
        } else if (RenderTaskType.HANDLE_REVERT == taskType) {
            fileManager.handleRevertEvent(bundle);
        } else {
            // The SheetView constructor without a Bundle leaves bundle null, so onParse gets null
            // here.
            sheetData.onParse(taskType, bundle);
            // Checks the load state once onParse has returned; invalidate runs only when it reads
            // FAILED.
            if (sheetData.getLoadState() == LoadState.FAILED)
                sheetData.invalidate();
        }
    }

    public final SheetView getSheetData() {
        return this.sheetData;
    }

    public final RenderTaskType getTaskType() {
        return this.taskType;
    }
}
