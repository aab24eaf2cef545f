/*
 * Implements POI's formula parsing, rendering and evaluation workbook interfaces by passing sheet
 * names and indexes to the bridge. Extern sheet indexes are the sheet indexes themselves, so a
 * sheet reference names one sheet as both its first and last. External workbooks, name lookups and
 * name creation are refused, some by throwing NotImplementedException and some by returning null.
 * Subclasses supply the interface methods not implemented here.
 */
package com.quaviza.spreadsheet.adapter;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.EvaluationName;
import org.apache.poi.ss.formula.EvaluationWorkbook;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.SheetIdentifier;
import org.apache.poi.ss.formula.eval.NotImplementedException;
import org.apache.poi.ss.formula.ptg.Area3DPxg;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.NameXPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.Ref3DPxg;
import org.apache.poi.ss.formula.udf.UDFFinder;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

/**
 * Formula-engine workbook over a WorkbookBridge. Sheets are looked up by the bridge's list
 * positions; names and external workbooks are not supported.
 */
public abstract class BaseBookAdapter implements FormulaRenderingWorkbook, EvaluationWorkbook, FormulaParsingWorkbook {

    /**
     * Set once by the constructor; every sheet lookup here goes through it.
     */
    protected final WorkbookBridge bridge;

    protected BaseBookAdapter(WorkbookBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public String getSheetName(int sheetIndex) {
        return bridge.getSheetName(sheetIndex);
    }

    @Override
    public int getSheetIndex(String sheetName) {
        return bridge.findSheetIndex(sheetName);
    }

    /**
     * The extern index is the bridge's own sheet index, which convertFromExternSheetIndex hands
     * back unchanged.
     */
    @Override
    public int getExternalSheetIndex(String sheetName) {
        return bridge.findSheetIndex(sheetName);
    }

    /**
     * Any reference that names another workbook throws here.
     */
    @Override
    public int getExternalSheetIndex(String workbookName, String sheetName) {
        throw new NotImplementedException("External sheet formula calc.");
    }

    @Override
    public int convertFromExternSheetIndex(int externSheetIndex) {
        return externSheetIndex;
    }

    /**
     * First and last names are the same sheet, so a 3D reference never spans a range of sheets.
     */
    @Override
    public String getSheetFirstNameByExternSheet(int externSheetIndex) {
        return getSheetName(externSheetIndex);
    }

    @Override
    public String getSheetLastNameByExternSheet(int externSheetIndex) {
        return getSheetName(externSheetIndex);
    }

    @Override
    public ExternalSheet getExternalSheet(int externSheetIndex) {
        throw new NotImplementedException("External sheet formula calc.");
    }

    @Override
    public ExternalSheet getExternalSheet(String firstSheetName, String lastSheetName, int externalWorkbookNumber) {
        throw new NotImplementedException("External sheet formula calc.");
    }

    @Override
    public ExternalName getExternalName(int externSheetIndex, int externNameIndex) {
        throw new NotImplementedException(getClass().getSimpleName() + "getExternalName");
    }

    @Override
    public ExternalName getExternalName(String nameName, String sheetName, int externalWorkbookNumber) {
        throw new NotImplementedException(getClass().getSimpleName() + "getExternalName");
    }

    @Override
    public EvaluationName getName(NamePtg namePtg) {
        throw new NotImplementedException(getClass().getSimpleName() + "getName");
    }

    /**
     * Returns null for every name, so no defined name is ever found here.
     */
    @Override
    public EvaluationName getName(String name, int sheetIndex) {
        return null;
    }

    @Override
    public String getNameText(NamePtg namePtg) {
        throw new NotImplementedException(getClass().getSimpleName() + "getNameText");
    }

    @Override
    public String resolveNameXText(NameXPtg nameXPtg) {
        throw new NotImplementedException(getClass().getSimpleName() + "resolveNameXText");
    }

    /**
     * Likewise null for every name.
     */
    @Override
    public Ptg getNameXPtg(String name, SheetIdentifier sheet) {
        return null;
    }

    /**
     * The reference keeps its sheet identifier, so the rendered formula shows the sheet name.
     */
    @Override
    public Ptg get3DReferencePtg(CellReference cell, SheetIdentifier sheet) {
        return new Ref3DPxg(sheet, cell);
    }

    @Override
    public Ptg get3DReferencePtg(AreaReference area, SheetIdentifier sheet) {
        return new Area3DPxg(sheet, area);
    }

    @Override
    public org.apache.poi.ss.usermodel.Name createName() {
        throw new NotImplementedException(getClass().getSimpleName() + "createName");
    }

    @Override
    public org.apache.poi.ss.usermodel.Table getTable(String name) {
        return null;
    }

    /**
     * Only POI's default function finder; no workbook-specific functions are added.
     */
    @Override
    public UDFFinder getUDFFinder() {
        return org.apache.poi.ss.formula.udf.AggregatingUDFFinder.DEFAULT;
    }

    @Override
    public SpreadsheetVersion getSpreadsheetVersion() {
        // Excel 2007 grid limits apply: 1,048,576 rows and 16,384 columns.
        return SpreadsheetVersion.EXCEL2007;
    }

    /**
     * No results are cached here, so there is nothing to clear.
     */
    @Override
    public void clearAllCachedResultValues() {
    }
}
