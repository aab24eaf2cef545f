/*
 * Recalculates a batch of cells through the host's calculation engine, then fetches values for a
 * list of names and queues a DrawingTask for the sheet. An error in one cell is printed, and most
 * are also logged as warnings, without stopping the batch. After both loops the host is refreshed
 * if any cell load reported a change.
 */
package com.quaviza.render2;

import android.text.TextUtils;

import com.quaviza.error.ErrorCode;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.SheetView;
import com.quaviza.sheet.SheetViewController;

import java.util.ArrayList;

public final class FormulaTask implements Runnable
{
    private SheetView sheet = null;
    private ArrayList<CellNode> cells = null;
    private ArrayList<String> names = null;
    private SheetViewController host = null;

    public FormulaTask(SheetViewController container, SheetView sheet, ArrayList<CellNode> cells, ArrayList<String> names)
    {
        this.host = container;
        this.sheet = sheet;
        this.cells = cells;
        this.names = names;
    }

    @Override
    public final void run() {
        boolean update = false;
        if (this.cells != null) {
            for (CellNode node : this.cells) {
                try {
                    // loadCell is evaluated before the OR, so every cell is still loaded once
                    // update is already true.
                    update = this.host.getCalcEngine().loadCell(this.sheet, node, this.host.hasModification()) || update;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    String msg = e.getMessage();
                    // Shared-formula master-cell failures are skipped without a warning; any other
                    // IllegalStateException is logged under TIMEOUT.
                    if (!TextUtils.isEmpty(msg) && msg.startsWith("Master cell of a shared formula with sid="))
                        continue;
                    this.host.logWarning(ErrorCode.TIMEOUT, "Formula calc IllegalStateException", e);
                }
                catch (org.apache.poi.ss.formula.eval.NotImplementedException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                    this.host.logWarning(ErrorCode.TIMEOUT, "Formula calc exception", e);
                }
            }
        }

        if (this.names != null) {
            for (String n : this.names) {
                this.host.getCalcEngine().getValues(n, false);
            }

            // The redraw is queued only when a name list was given.
            this.host.postTask(new DrawingTask(this.sheet));
        }

        if (update)
            this.host.refreshAfterChange();
    }
}
