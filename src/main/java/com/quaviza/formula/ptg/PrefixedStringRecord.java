/*
 * Reads a length-prefixed single-byte string, then two ObjectFormulaRecord anchors built with
 * false, in that order.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class PrefixedStringRecord extends RecordStructure {

    @Override public final void readFrom(final Record record_) { 
        this.stringLength = record_.readUnsignedInt();

        // Text is read only when the length is positive, fits in an int, and that many bytes
        // remain. Otherwise text stays null and the anchors are read from right after the length.
        if (this.stringLength > 0L && this.stringLength <= Integer.MAX_VALUE
                && record_.canRead((int)this.stringLength)) {
            final char[] textChars = new char[(int)this.stringLength]; 

            for (int m = 0; m < this.stringLength; m++) {
                textChars[m] = (char)record_.readByte();
                }

            this.text =  new String(textChars);
            }

        this.leftAnchor = new ObjectFormulaRecord(false);
        this.leftAnchor.readFrom(record_);

        this.rightAnchor = new ObjectFormulaRecord(false);
        this.rightAnchor.readFrom(record_);
        }

    private long stringLength;
    private String text;

    private ObjectFormulaRecord leftAnchor;
    private ObjectFormulaRecord rightAnchor;
    }
