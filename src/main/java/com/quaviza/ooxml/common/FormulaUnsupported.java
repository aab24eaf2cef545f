package com.quaviza.ooxml.common;

import org.apache.poi.xls.b.a.c.m;

public class FormulaUnsupported {
    /**
     * Never returns; it always throws m naming the runtime class and setRefersToFormula.
     */
    public String refersToFormula() {
        throw new m((new StringBuilder()).append(getClass().getSimpleName()).append("::setRefersToFormula").toString());
    }
}
