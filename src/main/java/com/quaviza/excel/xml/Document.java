package com.quaviza.excel.xml;

import com.quaviza.excel.biff.BorderFormat;
import com.quaviza.excel.biff.ExtendedColor;
import com.quaviza.excel.biff.FillFormat;
import com.quaviza.excel.biff.SheetInfo;
import com.quaviza.formula.ptg.FormulaRecord;

import java.util.HashMap;
import java.util.Vector;

/**
 * Workbook globals shared by every record of one BIFF stream: the BOF version, the code page, the
 * sheet list (BOUNDSHEET), the EXTERNSHEET and NAME tables, the palette and the map from BIFF XF
 * indexes to the exported style ids.
 */
public class Document {
    /** BOF version: 0x600 (1536) and above is BIFF8, below is BIFF5/7. */
    public int version = 1536;
    public int codePage = 1252;
    /** Count of style XFs ahead of the cell XFs; cell XF n is exported as n - xfOffset. */
    public int xfOffset = 0;
    public int sheetCount = 0;
    public int nextAxisId = 0;
    /** XF records read, styles added by edits since, and DXF records read. */
    public int xfCount = 0;
    public int addedStyleCount = 0;
    public int dxfCount = 0;
    public Vector sheets = new Vector();
    /** ExternSheet entries in EXTERNSHEET order. */
    public Vector externSheets = new Vector();
    /**
     * Defined names (NameRef: name, sheet, formula text) in NAME record order; a formula's name
     * index is 1-based.
     */
    public Vector definedNames = new Vector();
    public Vector fonts = new Vector();
    public HashMap colors = new HashMap();
    /** Distinct fills and borders of the XFs, each mapped to its id in styles.xml. */
    public HashMap fills = new HashMap();
    public HashMap borders = new HashMap();
    /** Extended colour per font index, applied when the fonts are written. */
    public HashMap fontColors = new HashMap();
    private HashMap xfMap = new HashMap();
    /** Shared and array formulas of the sheet being read, by the cell their group starts at. */
    private HashMap sharedFormulas = new HashMap();
    /** The ranges of the array formulas among them, by the same key. */
    private HashMap arrayRanges = new HashMap();

    public final void addSheet(SheetInfo info) {
        this.sheets.add(info);
        this.sheetCount = this.sheets.size();
    }

    public final SheetInfo getSheet(int index) {
        return (SheetInfo) this.sheets.get(index);
    }

    /**
     * Palette entry as "RRGGBB".
     */
    public final void setColor(int index, String rgb) {
        this.colors.put(Integer.valueOf(index), rgb);
    }

    public final String getColor(int index) {
        return (String) this.colors.get(Integer.valueOf(index));
    }

    /**
     * Keeps the formula of a SHRFMLA or ARRAY record for the cells whose ExpPtg names its first
     * cell.
     */
    public final void putSharedFormula(int row, int column, FormulaRecord formula) {
        this.sharedFormulas.put(Integer.valueOf(row << 8 | column), formula);
    }

    public final FormulaRecord getSharedFormula(int row, int column) {
        return (FormulaRecord) this.sharedFormulas.get(Integer.valueOf(row << 8 | column));
    }

    /**
     * Keeps the range of an ARRAY record for the cells whose ExpPtg names its first cell.
     */
    public final void putArrayRange(int row, int column, String range) {
        this.arrayRanges.put(Integer.valueOf(row << 8 | column), range);
    }

    /**
     * The range of the array formula that starts at the cell, or null when none does.
     */
    public final String getArrayRange(int row, int column) {
        return (String) this.arrayRanges.get(Integer.valueOf(row << 8 | column));
    }

    public final void putStyleMapping(int xfIndex, int styleId) {
        this.xfMap.put(Integer.valueOf(xfIndex), Integer.valueOf(styleId));
    }

    /**
     * Exported style id of a BIFF XF index, or -1 when the XF was not exported.
     */
    public final int toExternalXf(int xfIndex) {
        Integer styleId = (Integer) this.xfMap.get(Integer.valueOf(xfIndex));
        return styleId == null ? -1 : styleId.intValue();
    }

    /**
     * Id of the fill, adding it when no equal fill is known yet.
     */
    public final int addFillFormat(FillFormat fill) {
        Integer id = (Integer) this.fills.get(fill);
        if (id == null) {
            id = Integer.valueOf(this.fills.size());
            this.fills.put(fill, id);
        }
        return id.intValue();
    }

    public final int addBorderFormat(BorderFormat border) {
        Integer id = (Integer) this.borders.get(border);
        if (id == null) {
            id = Integer.valueOf(this.borders.size());
            this.borders.put(border, id);
        }
        return id.intValue();
    }

    /**
     * Gives font fontIndex the extended colour of an XF; a colour that was never set changes nothing.
     */
    public final void setFontColor(int fontIndex, ExtendedColor color) {
        if (color.enabled) {
            this.fontColors.put(Integer.valueOf(fontIndex), color);
        }
    }
}
