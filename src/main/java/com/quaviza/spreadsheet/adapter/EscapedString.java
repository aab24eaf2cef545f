/*
 * Holds a string and returns it unchanged from getString, or from toString with null read as "".
 * The no-argument constructor leaves the text null.
 */
package com.quaviza.spreadsheet.adapter;

import java.util.regex.Pattern;

public final class EscapedString {

    private static final Pattern ESCAPED_CHAR_PATTERN = Pattern.compile(
            "_x([0-9A-Fa-f]{4})_");
    private String text;

    public EscapedString(String text) {
        this.text = text;
    }

    public EscapedString() {
    }

    public final String getString() {
        return text;
    }

    @Override
    public final String toString() {
        return this.text != null ? this.text : "";
    }
}
