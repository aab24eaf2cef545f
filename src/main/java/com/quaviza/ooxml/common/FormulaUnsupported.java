package com.quaviza.ooxml.common;

import org.apache.poi.ss.formula.eval.NotImplementedException;

public class FormulaUnsupported {
    /**
     * Never returns; it always throws NotImplementedException naming the runtime class and setRefersToFormula.
     */
    public String refersToFormula() {
        throw new NotImplementedException((new StringBuilder()).append(getClass().getSimpleName()).append("::setRefersToFormula").toString());
    }
}
