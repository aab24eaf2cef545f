/*
 * A text run whose text lives in its "t" child; hasText checks that child for a non-empty value.
 */
package com.quaviza.ooxml.text;

import com.quaviza.core.ChartNode;

public final class TextRun
        extends TextBase
{
    public final TextNode getTextNode()
    {
        ChartNode txt = getChild("t");
        if (txt != null)
            return (TextNode)txt;
        return null;
    }
    public final boolean hasText()
    {
        TextNode textNode = getTextNode();
        if (textNode == null)
            return false;
        // Whitespace-only text still counts, since only null and empty are rejected.
        return textNode.value != null && !textNode.value.isEmpty();
    }
}
