/*
 * A rich text node that keeps styled spans by integer position plus one plain-text string, and
 * exposes its "t" child as a TextNode.
 */
package com.quaviza.ooxml.text;

import android.text.SpannableStringBuilder;
import android.util.SparseArray;

import com.quaviza.core.ChartNode;

public final class RichTextContainer
        extends ChartNode
{
    public final TextNode getTextNode()
    {
        ChartNode result = getChild("t");
        if (result != null) return (TextNode)result;
        return null;
    }

    public final void putSpan(int position, SpannableStringBuilder span)
    {
        if (span != null)
        {
            // SparseArray.append replaces any span already at that position. plainText takes the
            // text of the latest span, not a join of all spans, and a null span changes nothing.
            spans.append(position, span);
            plainText = span.toString();
        }
    }

    public final void setPlainText(String textvalue)
    {
        plainText=textvalue;
    }

    public final SpannableStringBuilder getSpan(int position) {
        // Returns null when no span was stored at that position.
        return (SpannableStringBuilder)spans.get(position);
    }

    public final String getPlainText()
    {
        return plainText;
    }

    private SparseArray spans = new SparseArray();

    private String plainText = null;
}
