package com.quaviza.spreadsheet.adapter;

import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;

/**
 * Name returned by BookAdapter's lookup. It keeps its index in the book's defined names, which the
 * NamePtg it creates carries.
 */
final class NamedRangeAdapter
        implements org.apache.poi.ss.formula.EvaluationName {
    private final NameRef nameRef;
    private final int nameIndex;
    private final FormulaParsingWorkbook workbook;

    public NamedRangeAdapter(NameRef nameRef, int nameIndex, FormulaParsingWorkbook workbook) {
        this.nameRef = nameRef;
        this.nameIndex = nameIndex;
        this.workbook = workbook;
    }

    /**
     * The name's formula, parsed in its own sheet (-1 for a name of the whole book).
     */
    @Override
    public final Ptg[] getNameDefinition() {
        FormulaParsingWorkbook workbook = this.workbook;
        FormulaType type = FormulaType.NAMEDRANGE;
        NameRef nameRef = this.nameRef;
        return FormulaParser.parse(nameRef.formula, workbook, type, nameRef.sheetIndex);
    }

    @Override
    public final NamePtg createPtg() {
        return new NamePtg(this.nameIndex);
    }

    @Override
    public final String getNameText() {
        return this.nameRef.name;
    }

    @Override
    public final boolean isFunctionName() {
        return this.nameRef.function;
    }

    /**
     * A name with a formula stands for a range or a value, either of which a formula may use.
     */
    @Override
    public final boolean isRange() {
        return hasFormula();
    }

    @Override
    public final boolean hasFormula() {
        return (this.nameRef.formula != null) && (!this.nameRef.formula.isEmpty());
    }
}
