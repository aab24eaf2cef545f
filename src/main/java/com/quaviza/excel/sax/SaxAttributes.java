package com.quaviza.excel.sax;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Attribute list for SAX output where every attribute is an unqualified CDATA name and value.
 */
public class SaxAttributes extends AttributesImpl {

    public final void addAttribute(String qName, String value) {
        addAttribute("", qName, qName, "CDATA", value);
    }
}
