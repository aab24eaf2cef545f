package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;
import com.quaviza.textmodel.Relations;
import com.quaviza.excel.biff.record.FontRecord;

import org.apache.poi.xls.hslf.record.SheetDrawing;

/**
 * A sheet drawing with its text boxes and fonts.
 */
public abstract class TextBoxSheet extends PaletteSheet {
    protected TextBoxSheet(DocumentContext context, SheetDrawing drawing, int sheetNo) {
        super(context, drawing, sheetNo);
    }

    protected abstract SheetDrawing getDrawing();

    /**
     * Text of the text box with the given index.
     */
    public abstract Relations getTextBox(int index);

    /**
     * Font with the given index.
     */
    public abstract FontRecord getFont(int index);
}
