/*
 * Runnable that asks a sheet to perform a DRAWING pass through onParse with a null second
 * argument; a DocumentException is printed and not rethrown.
 */
package com.quaviza.render2;

import com.quaviza.error.DocumentException;
import com.quaviza.sheet.SheetView;

public final class DrawingTask implements Runnable
{
    private SheetView sheet;

    public DrawingTask(SheetView sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        try {
            this.sheet.onParse(RenderTaskType.DRAWING, null);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}
