/*
 * Holds a boolean or error constant read as two bytes: a code byte, then a byte that marks an
 * error when it is above zero. It renders as formula text in toString or as a SAX v element in
 * writeSax.
 */
package com.quaviza.formula.ptg;

import android.text.TextUtils;

import com.quaviza.h.cache.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

public final class CellValuePtg extends RecordStructure implements Cloneable {
    public boolean isError;
    private int valueType;

    public final CellValuePtg copy() throws CloneNotSupportedException {
        return (CellValuePtg) super.clone();
    }

    @Override
    public final void readFrom(Record record) {
        this.valueType = record.readByte();
        this.isError = record.readByte() > 0;
    }

    /**
     * Maps error codes 0, 7, 15, 23, 29, 36, 42 and 43 to their texts. Any other code gives an
     * empty string.
     */
    static String errorText(int i) {
        return i != 0 ? i != 7 ? i != 15 ? i != 23 ? i != 29 ? i != 36 ? i != 42 ? i != 43 ? "" : "#GETTING_DATA" : "#N/A" : "#NUM!" : "#NAME?" : "#REF!" : "#VALUE!" : "#DIV/0!" : "#NULL!";
    }

    @Override
    public final String toString() {
        if (this.isError) {
            return errorText(this.valueType);
        }
        int i = this.valueType;
        // Non-error code 0 gives FALSE and 1 gives TRUE. Other codes give an empty string.
        return i != 0 ? i != 1 ? "" : "TRUE" : "FALSE";
    }

    @Override
    public final void writeSax(TransformerHandler transformerHandler) throws SAXException {
        String str;
        if (this.isError) {
            str = errorText(this.valueType);
        } else {
            // Writes a non-error code as its number, so TRUE is written as 1, not as the word. An
            // unmapped error code gives empty text, and then no element is written.
            str = String.valueOf(this.valueType);
        }
        if (!TextUtils.isEmpty(str)) {
            transformerHandler.startElement("", "", "v", null);
            transformerHandler.characters(str.toCharArray(), 0, str.length());
            transformerHandler.endElement("", "", "v");
        }
    }
}
