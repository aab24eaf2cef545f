package com.quaviza.sheet;

import com.quaviza.error.DocumentException;
import com.ximpleware.NavException;
import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

/**
 * Static helpers around VTD-XML navigators.
 */
public final class VtdUtil {

    /**
     * Parses the document set on gen, unless the controller has been told to stop.
     */
    public static void parse(VTDGen gen, SheetViewController controller, boolean ns)
            throws DocumentException, ParseException {
        controller.checkModifiable();
        gen.parse(ns);
    }

    /**
     * Returns null when the current element lacks the attribute.
     */
    public static String getAttributeValue(VTDNav nav, String attrName) throws NavException {
        int attrIndex = nav.getAttrVal(attrName);
        if (attrIndex != -1) {
            return nav.toString(attrIndex);
        } else {
            return null;
        }
    }

    /**
     * Returns the text of the current element, or null when it has none.
     */
    public static String readText(VTDNav nav) throws NavException {
        int textIndex = nav.getText();
        if (textIndex != -1) {
            return nav.toString(textIndex);
        } else {
            return null;
        }
    }
}
