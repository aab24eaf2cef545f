package com.quaviza.cell.edit;

import com.quaviza.biff.chart.ChartFormulaRecord;
import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.biff.chart.DataLabelRecord;
import com.quaviza.biff.chart.SeriesDataLabel;
import com.quaviza.biff.model.record.FormulaRecord;
import com.quaviza.excel.xml.Document;
import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.formula.ptg.ExpPtg;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.spreadsheet.adapter.FormulaSerializer;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A formula cell: the FORMULA record plus the records that belong to it (SHRFMLA or ARRAY after a
 * group's first cell, STRING for a text result). The formula text and cached result are held in a
 * FormulaSerializer, which writes the cell as XLSX XML.
 */
public final class FormulaCellRecord extends ChartRecord implements Cloneable {
    public CellAddress address;
    public FormulaRecord formulaRecord;
    public FormulaSerializer formula;
    private Document document;
    private Vector sharedStrings;

    public FormulaCellRecord(Document document, Vector sst) {
        this.document = document;
        this.sharedStrings = sst;
    }

    @Override
    public final int getType() {
        return 0x6;
    }

    /**
     * Reads the FORMULA record body and renders its tokens. Result codes of the cached value: 4
     * number, 0 and 3 text, 1 boolean, 2 error.
     */
    @Override
    public final void read(Record record) {
        this.formulaRecord = new FormulaRecord();
        this.formulaRecord.readFrom(record);
        this.address = this.formulaRecord.cellRef.getAddress();
        this.formula = new FormulaSerializer();
        this.formula.setRef(this.address.toString());
        this.formula.setFormula(this.formulaRecord.formula.toText(false));
        switch (this.formulaRecord.cellRecord.getType()) {
            case 4:
                this.formula.setTypedValue(2, this.formulaRecord.cellRecord.getValue());
                break;
            case 1:
                this.formula.setTypedValue(1, this.formulaRecord.cellRecord.getValue());
                break;
            case 2:
                this.formula.setTypedValue(3, this.formulaRecord.cellRecord.getValue());
                break;
            default:
                this.formula.setTypedValue(0, "");
                break;
        }
    }

    /**
     * Returns false, reading nothing, when the next record is not a FORMULA record.
     */
    public final boolean readRecord(RecordReader reader) {
        Record record = reader.readRecord(0x6);
        if (record == null) {
            return false;
        }
        read(record);
        // A group's SHRFMLA or ARRAY record follows its first cell. Its formula (and an array's
        // range) is kept by the group's first cell for the cells whose ExpPtg names it, this one
        // included.
        Record group = reader.readRecord(0x4BC);
        if (group != null) {
            DataLabelRecord shared = new DataLabelRecord(new CellAddress());
            shared.read(group);
            this.document.putSharedFormula(shared.range.firstRow, shared.range.firstCol, shared.formula);
            this.formula.setFormula(this.formulaRecord.formula.toText(false));
        } else if ((group = reader.readRecord(0x221)) != null) {
            SeriesDataLabel array = new SeriesDataLabel(new CellAddress());
            array.read(group);
            this.document.putSharedFormula(array.range.firstRow, array.range.firstCol, array.formula);
            this.formula.setFormula(this.formulaRecord.formula.toText(false));
            this.formula.setFormulaType("array");
            this.formula.setRef(array.range.toString(false));
            this.document.putArrayRange(array.range.firstRow, array.range.firstCol, array.range.toString(false));
        } else {
            // The other cells of an array group name its first cell through their ExpPtg; each
            // answers the group's range, so that it takes its own element of the result.
            ExpPtg anchor = this.formulaRecord.formula.getGroupToken();
            String range = anchor != null ? this.document.getArrayRange(anchor.row, anchor.column) : null;
            if (range != null) {
                this.formula.setFormulaType("array");
                this.formula.setRef(range);
            }
        }
        if (this.formulaRecord.cellRecord.getType() == 0) {
            Record string = reader.readRecord(0x207);
            if (string != null) {
                ChartFormulaRecord text = new ChartFormulaRecord();
                text.read(string);
                this.formula.setTypedValue(0, text.formula.getValue());
            }
        }
        return true;
    }

    public final FormulaSerializer getFormula() {
        return this.formula;
    }

    /**
     * The formula body and serializer are copied, so an edit of the copy leaves this cell as it
     * is.
     */
    public final FormulaCellRecord copy() throws CloneNotSupportedException {
        FormulaCellRecord cln = (FormulaCellRecord) super.clone();
        cln.formulaRecord = this.formulaRecord.copy();
        cln.formula = this.formula.copy();
        return cln;
    }

    private String styleOf() {
        int xfIndex = this.document.toExternalXf(this.formulaRecord.cellRef.xfIndex);
        return xfIndex >= 0 ? String.valueOf(xfIndex) : null;
    }

    @Override
    public final int appendXml(org.w3c.dom.Document doc, Element parent) {
        Element cell = doc.createElement("c");
        parent.appendChild(cell);
        cell.setAttribute("r", this.formulaRecord.cellRef.getAddress().toString());
        String style = styleOf();
        if (style != null) {
            cell.setAttribute("s", style);
        }
        // The value type the cached value was stored with: 0 text, 1 boolean, 3 error.
        int valueType = this.formula.getValueType();
        if (valueType == 0) {
            cell.setAttribute("t", "str");
        } else if (valueType == 1) {
            cell.setAttribute("t", "b");
        } else if (valueType == 3) {
            cell.setAttribute("t", "e");
        }
        ExpPtg anchor = this.formulaRecord.formula.getGroupToken();
        String range = anchor != null ? this.document.getArrayRange(anchor.row, anchor.column) : null;
        // The formula of an array group is written on its first cell; the others hold their value.
        if (range == null || range.split(":")[0].equalsIgnoreCase(this.address.toString())) {
            Element f = doc.createElement("f");
            cell.appendChild(f);
            if (range != null) {
                f.setAttribute("t", "array");
                f.setAttribute("ref", range);
            }
            f.setTextContent(this.formula.getFormula());
        }
        if (this.formula.getValue() != null && !this.formula.getValue().isEmpty()) {
            Element v = doc.createElement("v");
            cell.appendChild(v);
            v.setTextContent(this.formula.getValue());
        }
        return 0;
    }

    @Override
    public final int writeSax(TransformerHandler handler) {
        try {
            this.formula.writeCell(handler, this.formulaRecord.cellRef.getAddress().toString(), styleOf());
        } catch (SAXException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }
}
