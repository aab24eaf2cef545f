package com.quaviza.cell.edit;

import com.quaviza.xls.document.biff.XfRecord;

/**
 * forEachCellXf calls visitXfEnd for main records first, then visitXf for extras.
 */
public interface XfVisitor {

    void visitXf(XfRecord xf);

    void visitXfEnd(XfRecord xf);
}
