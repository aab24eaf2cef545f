/*
 * Contract for cell-write strategies: write edits XML through the given modifier, navigator and
 * AutoPilot, returning false when the cell is not written.
 */
package com.quaviza.sheet.update;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;

import java.io.UnsupportedEncodingException;

public interface CellWriteStrategy {
    boolean write(XMLModifier xm, VTDNav vn, AutoPilot ap, CellWriter cw, ProgressListener listener) throws com.ximpleware.VTDException, UnsupportedEncodingException;
}
