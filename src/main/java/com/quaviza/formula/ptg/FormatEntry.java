/*
 * Parses one format property from a record and writes it as spreadsheet XML, either into a DOM
 * element through toXml or to a SAX stream through writeSax. readFrom asks createValue for a value
 * reader chosen by kind, lets it read, then moves to the end given by size. NAMES, indexed by
 * kind, gives both the XML name and whether a kind is written at all. toXml puts attribute kinds
 * on the element it is given and appends a child for the others. writeSax emits only the kinds
 * isElement accepts.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.chart.CellFormat;
import com.quaviza.excel.biff.FillFormat;
import com.quaviza.excel.biff.LineStyles;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.h.cache.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * XFProp: a property kind (0-44), the property size including this 4-byte header, and the value.
 * Font kinds and borders are written as child elements; alignment, number format and protection
 * kinds as attributes of the element toXml is given.
 */
public final class FormatEntry extends RecordStructure {
    /**
     * Kinds 39 and 40 are null, so readFrom gives them no value and neither output writes them;
     * "horizontal" and "vertical" appear twice, once for a border side and once for an alignment.
     */
    private static final String[] NAMES = {"patternType", "fgColor", "bgColor", "gradientFill", "stop", "color",
            "top", "bottom", "left", "right", "diagonal", "vertical", "horizontal", "diagonalUp", "diagonalDown",
            "horizontal", "vertical", "textRotation", "indent", "readingOrder", "wrapText", "justifyLastLine",
            "shrinkToFit", "mergeCell", "name", "b", "u", "vertAlign", "i", "strike", "outline", "shadow",
            "condense", "extend", "charset", "family", "sz", "scheme", "formatCode", null, null, "numFmtId",
            "relativeIndent", "locked", "hidden"};
    public int kind;
    public int size;
    public RecordStructure value;

    @Override
    public final void readFrom(Record record) {
        this.kind = record.readWord();
        this.size = record.readWord();
        // The cursor is noted so the bytes the value consumed can be subtracted: with size 12 and
        // a value that reads 6 bytes, 12 - 4 - 6 = 2 bytes are skipped.
        int start = record.getCursor();
        this.value = createValue(this.kind);
        // A kind with no reader, such as 39 or anything from 45 up, leaves value null and its
        // whole body of size - 4 bytes is skipped.
        if (this.value != null) {
            this.value.readFrom(record);
        }
        // the size decides where the next property starts, whatever the value read
        record.skipBytes(this.size - 4 - (record.getCursor() - start));
    }

    /**
     * Any named kind not listed falls to the default and is read as an int TypedValue, e.g. kind
     * 43, locked.
     */
    private static RecordStructure createValue(int kind) {
        switch (kind) {
            case 0:
                return new NamedRecord(ValueKind.KIND_INT, NAMES[kind]);
            case 1:
            case 2:
            case 5:
                return new FullColor();
            case 3:
                return new GradientRecord();
            case 4:
                return new GradientStop();
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return new BorderColor();
            case 18:
            case 25:
            case 26:
            case 27:
            case 41:
            case 42:
                return new TypedValue(ValueKind.KIND_SHORT, 0, NAMES[kind]);
            case 36:
                return new TypedValue(ValueKind.KIND_LONG, 0, NAMES[kind]);
            case 24:
                return new TextValue(RecordConstants.TEXT_VALUE_SHORT);
            case 38:
                return new TextValue(RecordConstants.TEXT_VALUE);
            default:
                return kind < NAMES.length && NAMES[kind] != null ? new TypedValue(ValueKind.KIND_INT, 0, NAMES[kind]) : null;
        }
    }

    /**
     * The value as XML text, e.g. a weight of 700 as "1" for b and a height of 220 twips as "11"
     * for sz.
     */
    private static String text(int kind, RecordStructure value) {
        // Text values pass through unchanged; a value that is neither text nor TypedValue gives an
        // empty string.
        if (value instanceof TextValue) {
            return ((TextValue) value).getValue();
        }
        if (!(value instanceof TypedValue)) {
            return "";
        }
        // The number is cut to an int before being mapped.
        int number = (int) ((TypedValue) value).number;
        switch (kind) {
            case 15:
                // An index past the alignment table falls back to "general", as vertical alignment
                // falls back to "bottom".
                return number < CellFormat.horizontalAlignments.length ? CellFormat.horizontalAlignments[number] : "general";
            case 16:
                return number < CellFormat.verticalAlignments.length ? CellFormat.verticalAlignments[number] : "bottom";
            case 25:
                // A weight of 400 gives "0"; 700 or more gives "1".
                return number >= 700 ? "1" : "0";
            case 26:
                return number == 1 ? "single" : number == 2 ? "double" : number == 33 ? "singleAccounting" : number == 34 ? "doubleAccounting" : "none";
            case 27:
                return number == 1 ? "superscript" : number == 2 ? "subscript" : "baseline";
            case 36:
                // Twips are divided by 20 as a double, so 240 gives "12.0".
                return String.valueOf(number / 20.0);
            case 37:
                return number == 1 ? "major" : number == 2 ? "minor" : "none";
            case 13:
            case 14:
            case 20:
            case 21:
            case 22:
            case 23:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 43:
            case 44:
                // These on/off kinds give "1" for any non-zero number, e.g. 2 also gives "1".
                return number != 0 ? "1" : "0";
            default:
                // Other numbers are printed as decimals, e.g. an indent of 3 as "3".
                return String.valueOf(number);
        }
    }

    /**
     * A TypedValue number is written as its decimal text; any other value type adds no attribute.
     */
    public static void addAttribute(Element e, String name, RecordStructure value) {
        if (value instanceof TypedValue) {
            e.setAttribute(name, String.valueOf(((TypedValue) value).number));
        } else if (value instanceof TextValue) {
            e.setAttribute(name, ((TextValue) value).getValue());
        }
    }

    /**
     * Adds patternType for a fill pattern entry.
     */
    public final void fillAttributes(SaxAttributes a) {
        // Only a kind 0 entry holding a TypedValue adds the attribute; the pattern name comes from
        // a FillFormat built with both colours 0.
        if (this.kind == 0 && this.value instanceof TypedValue) {
            a.addAttribute("patternType", new FillFormat((int) ((TypedValue) this.value).number, 0, 0).patternName());
        }
    }

    private boolean isElement() {
        // Kinds 1-3 are not in this set, so toXml writes them as children but writeSax skips them,
        // along with kind 4.
        return this.kind == 5 || (this.kind >= 6 && this.kind <= 12) || (this.kind >= 24 && this.kind <= 37);
    }

    @Override
    public final int toXml(Document doc, Element e) {
        // Unknown kinds and missing values write nothing; 0 is returned in every case.
        if (this.value == null || this.kind >= NAMES.length || NAMES[this.kind] == null) {
            return 0;
        }
        if (this.kind == 4) {
            // A gradient stop appends its own stop element to e instead of a named child.
            return this.value.toXml(doc, e);
        }
        // This branch takes kinds 0, 13-23, 38 and 41-44, which are set as attributes on e.
        if (!isElement() && (this.kind < 1 || this.kind > 3)) {
            e.setAttribute(NAMES[this.kind], text(this.kind, this.value));
            return 0;
        }
        Element child = doc.createElement(NAMES[this.kind]);
        // Border kinds 6-12 get a style attribute and their colour nested inside.
        if (this.value instanceof BorderColor) {
            BorderColor border = (BorderColor) this.value;
            // A style code past the line-style table is written as "none".
            child.setAttribute("style", border.style < LineStyles.names.length ? LineStyles.names[border.style] : "none");
            border.fullColor.value.appendToXml(doc, child);
        } else if (this.value instanceof FullColor) {
            // Colour kinds 1, 2 and 5 get an rgb attribute with "FF" put before the colour key.
            child.setAttribute("rgb", "FF" + ((FullColor) this.value).value.colorKey);
        } else if (this.kind == 3) {
            // gradientFill receives its type, degree and rectangle as attributes of the new child.
            this.value.toXml(doc, child);
        } else {
            // The remaining kinds, 24-37, carry their converted text in val.
            child.setAttribute("val", text(this.kind, this.value));
        }
        e.appendChild(child);
        return 0;
    }

    /**
     * Only element kinds can be written here; attribute kinds belong to an element that is
     * already started.
     */
    @Override
    public final void writeSax(TransformerHandler tr) throws SAXException {
        if (this.value == null || !isElement()) {
            return;
        }
        String name = NAMES[this.kind];
        SaxAttributes attrs = new SaxAttributes();
        if (this.value instanceof BorderColor) {
            BorderColor border = (BorderColor) this.value;
            attrs.addAttribute("style", border.style < LineStyles.names.length ? LineStyles.names[border.style] : "none");
            tr.startElement("", "", name, attrs);
            // The border's colour goes in a nested element named "color", inside the side's
            // element.
            border.fullColor.value.writeColor(tr, "color");
            tr.endElement("", "", name);
            return;
        }
        if (this.value instanceof FullColor) {
            ((FullColor) this.value).value.writeColor(tr, name);
            return;
        }
        // Font kinds become empty elements, e.g. a weight of 700 as b with val "1".
        attrs.addAttribute("val", text(this.kind, this.value));
        tr.startElement("", "", name, attrs);
        tr.endElement("", "", name);
    }
}
