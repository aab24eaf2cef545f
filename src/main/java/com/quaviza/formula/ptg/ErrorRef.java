/*
 * Parses text that starts with '#', then a type name, then "!(" and a comma-separated integer
 * list. It yields a type, an index list and the text after the first '!'. toString writes the type
 * name, then the indices in parentheses, then '!'. Names go through TokenIdMap.ordinalMap in
 * typeName, so the text each type matches depends on that table.
 */
package com.quaviza.formula.ptg;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Vector;

public final class ErrorRef {
    private String refName;
    private Vector indices = new Vector();
    int type = ErrorRefType.TYPE_NONE;

    public ErrorRef(String str) {
        if (TextUtils.isEmpty(str) || '#' != str.charAt(0)) {
            return;
        }
        // Text without "!(" after the '#' leaves the type at TYPE_NONE with no indices. A name
        // that matches no type stops parsing the same way.
        int indexOf = str.indexOf("!(");
        if (indexOf <= 0) {
            return;
        }
        String substring = str.substring(1, indexOf);
        if (substring.equals(typeName(ErrorRefType.TYPE_ELF_RADICAL))) {
            this.type = ErrorRefType.TYPE_ELF_RADICAL;
        } else if (substring.equals(typeName(ErrorRefType.TYPE_CACHE))) {
            this.type = ErrorRefType.TYPE_CACHE;
        } else if (substring.equals(typeName(ErrorRefType.TYPE_UNDEFINED_NAME))) {
            this.type = ErrorRefType.TYPE_UNDEFINED_NAME;
        } else {
            this.type = ErrorRefType.TYPE_NONE;
        }
        if (ErrorRefType.TYPE_NONE == this.type) {
            return;
        }
        // The list ends at the first ')' in the whole string, and each entry runs to the next
        // comma or that ')'. For example, "(3,12)" adds 3 and 12, while "()" adds nothing. A
        // non-numeric entry makes Integer.valueOf throw NumberFormatException.
        if ('(' == str.charAt(indexOf + 1)) {
            int indexOf2 = str.indexOf(")");
            if (indexOf2 >= 0) {
                int separator;
                for (int i = indexOf + 2; indexOf2 > i; i = separator + 1) {
                    separator = str.indexOf(",", i);
                    if (separator < 0 || separator > indexOf2) {
                        separator = indexOf2;
                    }
                    this.indices.add(Integer.valueOf(Integer.valueOf(str.substring(i, separator)).intValue()));
                }
            }
        }
        // refName is everything after the first '!', so it includes the parenthesised list.
        int indexOf3 = str.indexOf("!");
        if (indexOf3 < 0) {
            return;
        }
        this.refName = str.substring(indexOf3 + 1);
    }

    /**
     * Throws when no indices were parsed.
     */
    final int firstIndex() {
        return ((Integer) this.indices.get(0)).intValue();
    }

    @Override
    public final String toString() {
        // Indices 3 and 12 give #NAME(3,12)!, where NAME is typeName's text. With no indices the
        // result is just #NAME!.
        String str = "#" + typeName(this.type);
        if (!this.indices.isEmpty()) {
            String str2 = str + "(";
            Iterator it = this.indices.iterator();
            while (it.hasNext()) {
                str2 = str2 + ((Integer) it.next()) + (it.hasNext() ? "," : "");
            }
            str = str2 + ")";
        }
        return str + "!";
    }

    private static String typeName(int i) {
        int i2 = TokenIdMap.ordinalMap[i - 1];
        return i2 != 1 ? i2 != 2 ? i2 != 3 ? "NONE" : "ELF_RADICAL" : "CACHE" : "UNDEFINED_NAME";
    }
}
