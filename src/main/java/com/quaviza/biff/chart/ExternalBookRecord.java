package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;
import java.util.Vector;

/**
 * Reads a flags word, a text length, an encoded path string and any trailing prefixed strings,
 * which go into rawValues. It then splits the path into parts at control markers. Splitting also
 * sets hasSeparator, hasPathSeparator and isExternal, which record which markers were seen and in
 * what order.
 */
public final class ExternalBookRecord extends ChartRecord
{
    private String text;
    private int flags;
    private boolean hasPathSeparator;
    private boolean hasSeparator;
    private Vector parts;
    public boolean isExternal;
    
    @Override
    public final void read(final Record readMetrics) {
        flags = readMetrics.readWord();
        textLength = readMetrics.readWord();
        // The path is read only for a length of 1 to 255. Otherwise text is not assigned here and
        // trailing strings are not read.
        if (textLength > 0 && 255 >= textLength) {
            final TextValue textValue = new TextValue(RecordConstants.SIZED_TEXT);
            textValue.setSize(textLength);
            textValue.readFrom(readMetrics);
            text = textValue.getValue();
            // Every remaining string until the record ends is read with its own prefix and
            // collected in order.
            while (!readMetrics.isAtEnd()) {
                final TextValue textValue2 = new TextValue(RecordConstants.PREFIXED_TEXT);
                textValue2.readFrom(readMetrics);
                rawValues.add(textValue2.getValue());
            }
        }
        // A null or empty path leaves parts untouched and all split flags as they were.
        if (text == null || text.isEmpty()) {
            return;
        }
        // Splits a copy of the encoded path at its control markers; the field keeps the original text
        String rest = text;
        int driveFollows = 0;
        // Each pass searches marker kinds in a fixed priority, \x01 first and \x08 last, rather
        // than by position. An earlier \x02 in the text is therefore handled only after every \x01
        // is gone, and the loop ends once none of the eight is found.
        while (true) {
            int index = rest.indexOf("\\x01");
            if (index >= 0) {
                // The first \x01 only sets hasSeparator. Any later one sets hasPathSeparator and
                // driveFollows, so the next \x03 segment is treated as a drive path.
                if (hasSeparator) {
                    hasPathSeparator = true;
                    driveFollows = 1;
                }
                else {
                    hasSeparator = true;
                }
                parts.add(rest.substring(0, index));
                rest = rest.substring(index + 1);
            }
            else {
                index = rest.indexOf("\\x02");
                if (index >= 0) {
                    if (hasSeparator) {
                        hasPathSeparator = true;
                    }
                    parts.add(rest.substring(0, index));
                    rest = rest.substring(index + 1);
                }
                else {
                    index = rest.indexOf("\\x03");
                    if (index >= 0) {
                        if (hasPathSeparator) {
                            if (driveFollows != 0) {
                                final String s = (String) parts.remove(parts.size() - 1) + "file:///" + rest.substring(0, 1) + ":\\" + rest.substring(1, index);
                                parts.add(parts.size(), s);
                                driveFollows = 0;
                            }
                            else {
                                final String s = (String) parts.remove(parts.size() - 1) + "/" + rest.substring(0, index);
                                parts.add(parts.size(), s);
                            }
                        }
                        else {
                            isExternal = true;
                            parts.add(rest.substring(0, index));
                        }
                        rest = rest.substring(index + 1);
                    }
                    else {
                        index = rest.indexOf("\\x04");
                        if (index >= 0) {
                            parts.add(rest.substring(0, index));
                            rest = rest.substring(index + 1);
                        }
                        else {
                            index = rest.indexOf("\\x05");
                            if (index >= 0) {
                                parts.add(rest.substring(0, index));
                                // This marker moves two characters past its index instead of one.
                                rest = rest.substring(index + 2);
                            }
                            else {
                                index = rest.indexOf("\\x06");
                                if (index >= 0) {
                                    parts.add(rest.substring(0, index));
                                    rest = rest.substring(index + 1);
                                }
                                else {
                                    index = rest.indexOf("\\x07");
                                    if (index >= 0) {
                                        parts.add(rest.substring(0, index));
                                        rest = rest.substring(index + 1);
                                    }
                                    else {
                                        index = rest.indexOf("\\x08");
                                        if (index < 0) {
                                            break;
                                        }
                                        parts.add(rest.substring(0, index));
                                        rest = rest.substring(index + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The text after the last marker is joined to the final part with "/" in path mode and is
        // otherwise added as a new part.
        if (hasPathSeparator) {
            final String string = (String) parts.remove(parts.size() - 1) + "/" + rest;
            parts.add(parts.size(), string);
            return;
        }
        parts.add(rest);
    }
    
    /**
     * Both vectors are created here; read adds to them but never clears them.
     */
    public ExternalBookRecord() {
        rawValues = new Vector();
        parts = new Vector();
    }
    
    @Override
    public final int getType() {
        return 430;
    }
    
    public int textLength;
    public Vector rawValues;
}
