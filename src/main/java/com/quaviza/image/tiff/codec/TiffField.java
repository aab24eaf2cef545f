/*
 * Holds one TIFF field: a tag, a type code, a count and an array whose Java element type follows
 * the type code. The getters cast that array and widen single elements, and fields sort by tag
 * alone.
 */
package com.quaviza.image.tiff.codec;

import java.io.Serializable;

public final class TiffField implements Serializable, Comparable {

    private int tag;

    private int type;

    private int count;

    private Object data;

    TiffField() {
    }

    public TiffField(int tag, int type, int count, Object data) {
        this.tag = tag;
        this.type = type;
        this.count = count;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getBytes() {
        return (byte[])data;
    }

    public char[] getChars() {
        return (char[])data;
    }

    public long[] getLongs() {
        return (long[])data;
    }

    /**
     * There is no case for type 4, so its values need getLongValue; any unlisted type throws
     * ClassCastException.
     */
    public int getIntValue(int index) {
        switch (type) {
            case 1:
            case 7:
                // Types 1 and 7 read bytes as unsigned 0..255, while type 6 keeps the sign, so
                // byte 0xFF gives 255 here but -1 for type 6.
                return 0xFF & getBytes()[index];
            case 3:
                return 0xFFFF & getChars()[index];
            case 6:
                return getBytes()[index];
            case 8:
                return ((short[])data)[index];
            case 9:
                return ((int[])data)[index];
            default:
                throw new ClassCastException();
        }
    }

    public long getLongValue(int index) {
        switch (type) {
            case 1:
            case 7:
                return 0xFF & getBytes()[index];
            case 3:
                return 0xFFFF & getChars()[index];
            case 4:
                return getLongs()[index];
            case 6:
                return getBytes()[index];
            case 8:
                return ((short[])data)[index];
            case 9:
                return ((int[])data)[index];
            default:
                throw new ClassCastException();
        }
    }

    /**
     * For type 4 the whole long array comes back and index is ignored; other types expect a
     * long[][] holding one array per index.
     */
    public long[] getRationals(int index) {
        if (type == 4) {
            return getLongs();
        }

        return ((long[][])data)[index];
    }

    /**
     * A null argument throws IllegalArgumentException, and two fields with the same tag compare
     * equal whatever their data.
     */
    public int compareTo(Object o) {
        TiffField f = (TiffField)o;
        if (f == null) {
            throw new IllegalArgumentException();
        }
        int otherTag = f.tag;
        if (tag < otherTag) {
            return -1;
        } else {
            return tag > otherTag ?
                    1 : 0;
        }

    }

}
