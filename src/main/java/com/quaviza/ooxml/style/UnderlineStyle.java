/*
 * Interprets underline and on/off flag child nodes, where a node present without a value means on.
 */
package com.quaviza.ooxml.style;

import com.quaviza.core.ChartNode;

public final class UnderlineStyle
        extends ChartNode
{
    public static Boolean parseBooleanFlag(ChartNode booleanElement)
    {
        // A null node gives false. "false" or "0", in any case, gives false, and any other value,
        // even empty text, gives true.
        if ( (booleanElement != null) && (booleanElement.value != null) ) {
            if (!booleanElement.value.equalsIgnoreCase("false") &&
                    !booleanElement.value.equalsIgnoreCase("0"))
                return true;
            return false;
        }

        if ( (booleanElement != null) && (booleanElement.value == null) ) {
            return true;
        }
        return false;
    }

    public final String getUnderline() {
        ChartNode underlineAttr = getChild("u");
        if (underlineAttr != null)
        {
            if (underlineAttr.value != null)
            {
                return underlineAttr.value;
            }
            // A "u" child with no value counts as a single underline.
            return "single";
        }
        return null;
    }
}
