/*
 * Writes a cell alignment node as one empty alignment element. Its attributes are copied from the
 * node's own attributes, skipping any that are missing or empty.
 */
package com.quaviza.ooxml.style;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.xml.writer.XmlSerializer;

import org.xml.sax.helpers.AttributesImpl;

public final class AlignmentStyle
        extends ChartNode
{
    public final void writeAlignment(XmlSerializer serizlizer)
    {
        AttributesImpl attributes = new AttributesImpl();
        // Attributes are added in this call order; any attribute key not listed here is never
        // written.
        addAttribute("wrapText", attributes);
        addAttribute("horizontal", attributes);
        addAttribute("vertical", attributes);
        addAttribute("textRotation", attributes);
        addAttribute("indent", attributes);
        addAttribute("relativeIndent", attributes);
        addAttribute("justifyLastLine", attributes);
        addAttribute("shrinkToFit", attributes);
        addAttribute("readingOrder", attributes);
        String alignmentTag = "alignment";
        // Start and end are written back to back, so the element has no children even if the node
        // has some.
        serizlizer.startElement("", alignmentTag, attributes);
        serizlizer.endElement(alignmentTag);
    }

    private void addAttribute(String key, AttributesImpl attributes)
    {
        String value = getAttribute(key);
        if (!TextUtils.isEmpty(value))
        {
            // The key is passed as the qualified name, with empty namespace, local name and type.
            attributes.addAttribute("", "", key, "", value);
        }
    }
}
