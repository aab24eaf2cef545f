package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.ooxml.anchor.ClientDataAnchor;

import org.xml.sax.Attributes;

/**
 * Collects the text content of a single element
 */
public final class TextHandler extends ElementHandler {

    // Supply the parse context
    public TextHandler(ParseContext ctx) {
        super(ctx);
    }

    //
    // Methods & Overrides
    //

    // Called for Custom Element Handlers
    @Override
    public final void onCharacters(char[] ch, int start, int length) {
        // Deal with 'text'
        String str = new String(ch, start, length);

        // Accumulate text
        if (element.value == null) {
            // SAX may deliver one text node in several calls, so the pieces are joined; "8096"
            // then "2" gives "80962". The value stays null when the element has no text.
            element.value = str;
        } else {
            element.value = element.value.concat(str);
        }
    }

    // Provide Custom handling for this Element
    @Override
    public final void onElement(String name, Attributes attributes) {
        // New Instance
        element = new ClientDataAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {

        // Ignore
    }


}
