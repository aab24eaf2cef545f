package com.quaviza.spreadsheet.adapter;

import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;

/**
 * Name returned by BookAdapter's lookup. It keeps the sheet index it was found at as its scope.
 */
final class NamedRangeAdapter
        implements org.apache.poi.ss.formula.EvaluationName {
    private final NameRef nameRef;
    private final int scope;
    private final FormulaParsingWorkbook workbook;

    public NamedRangeAdapter(NameRef nameRef, int sheetIndex, FormulaParsingWorkbook workbook) {
        this.nameRef = nameRef;
        this.scope = sheetIndex;
        this.workbook = workbook;
    }

    @Override
    public final Ptg[] getNameDefinition() {
        FormulaParsingWorkbook workbook = this.workbook;
        FormulaType type = FormulaType.NAMEDRANGE;
        NameRef nameRef = this.nameRef;
        return FormulaParser.parse(null, workbook, type, 0);
    }

    @Override
    public final NamePtg createPtg() {
        return new NamePtg(this.scope);
    }

    @Override
    public final String getNameText() {
        return null;
    }

    @Override
    public final boolean isFunctionName() {
        return false;
    }

    @Override
    public final boolean isRange() {
        return false;
    }

    @Override
    public final boolean hasFormula() {
        return false;
    }
}
