package com.quaviza.spreadsheet.adapter;

import org.apache.poi.xls.b.a.ab;
import org.apache.poi.xls.b.a.f.ak;
import org.apache.poi.xls.b.a.f.au;
import org.apache.poi.xls.b.a.z;

/**
 * Name returned by BookAdapter's lookup. It keeps the sheet index it was found at as its scope.
 */
final class NamedRangeAdapter
        implements org.apache.poi.xls.b.a.j {
    private final NameRef nameRef;
    private final int scope;
    private final z workbook;

    public NamedRangeAdapter(NameRef nameRef, int sheetIndex, z workbook) {
        this.nameRef = nameRef;
        this.scope = sheetIndex;
        this.workbook = workbook;
    }

    @Override
    public final au[] a_3() {
        z workbook = this.workbook;
        ab type = ab.NAMEDRANGE;
        NameRef nameRef = this.nameRef;
        return org.apache.poi.xls.b.a.v.a(null, workbook, type, 0);
    }

    @Override
    public final ak a() {
        return new ak(this.scope);
    }

    @Override
    public final String bH() {
        return null;
    }

    @Override
    public final boolean bg() {
        return false;
    }

    @Override
    public final boolean bh() {
        return false;
    }
}
