/*
 * Reads style indexes from a cell format node's attributes. The font, fill and border getters
 * check an apply flag before parsing their id, while getXfId parses without one. Every id getter
 * returns -1 when its id is missing or not an integer. getAlignment returns the alignment child
 * unless alignment is switched off.
 */
package com.quaviza.ooxml.style;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;

public final class CellFormat extends ChartNode
{
    public final int getFontId()
    {
        int fontId = -1;
        String toggle = getAttribute("applyFont");
        // Only applyFont="0" forces -1. A missing flag or other text such as "false" lets fontId
        // through, so fontId="3" gives 3 and fontId="x" gives -1 through the catch.
        if ( (toggle != null) && (toggle.equalsIgnoreCase("0")) )
            return -1;
        String font = getAttribute("fontId");
        if (font != null)
        {
            try
            {
                return Integer.valueOf(font).intValue();
            }
            catch (Exception e)
            {
                return fontId;
            }
        }
        return fontId;
    }

    public final int getFillId()
    {
        int fillId = -1;
        String toggle = getAttribute("applyFill");
        // Same rule as the font flag: only "0" blocks fillId.
        if ( (toggle != null) && (toggle.equalsIgnoreCase("0")) )
            return -1;
        String fill = getAttribute("fillId");
        if (fill != null)
        {
            try
            {
                return Integer.valueOf(fill).intValue();
            }
            catch (Exception e)
            {
                return fillId;
            }
        }
        return fillId;
    }

    public final int getBorderId()
    {
        int borderId = -1;
        String toggle = getAttribute("applyBorder");
        // Same rule again: only applyBorder="0" blocks borderId.
        if ( (toggle != null) && (toggle.equalsIgnoreCase("0")) )
            return -1;
        String border = getAttribute("borderId");
        if (border != null)
        {
            try
            {
                return Integer.valueOf(border).intValue();
            }
            catch (Exception e)
            {
                return borderId;
            }
        }
        return borderId;
    }

    public final int getXfId()
    {
        int xfId = -1;
        String refId = getAttribute("xfId");
        // There is no apply flag here. A null or empty xfId returns -1 before parsing, and a parse
        // failure also ends at -1.
        if (TextUtils.isEmpty( refId ))
            return xfId;
        try
        {
            return Integer.valueOf(refId).intValue();
        }
        catch (Exception e)
        {
        }
        return xfId;
    }

    public final AlignmentStyle getAlignment()
    {
        String toggle = getAttribute("applyAlignment");
        if ( (toggle != null) && (toggle.equalsIgnoreCase("0")) )
            return null;
        // The child must be an AlignmentStyle; any other ChartNode type under "alignment" makes
        // the cast throw ClassCastException.
        ChartNode alignment = getChild("alignment");
        if (alignment != null)
        {
            return (AlignmentStyle)alignment;
        }
        return null;
    }
}
