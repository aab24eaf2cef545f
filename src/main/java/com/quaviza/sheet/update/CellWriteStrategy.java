package com.quaviza.sheet.update;

import com.ximpleware.a_2;
import com.ximpleware.bc;
import com.ximpleware.bf;
import com.ximpleware.r;
import com.ximpleware.s;

import java.io.UnsupportedEncodingException;

/**
 * A write step for one cell type. Returns false when the target cell can't be located or written.
 */
public interface CellWriteStrategy {
    boolean write(bf xm, bc vn, a_2 ap, CellWriter cw, ProgressListener listener) throws r, s, UnsupportedEncodingException;
}
