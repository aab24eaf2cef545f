/*
 * Handles the bookViews part of a workbook XML parse through SAX callbacks. onElement creates the
 * GenericValue that collects results. Each workbookView child becomes a WorkbookView holding
 * whichever of its five window attributes are present and is added to that value. Any other child
 * is passed to a NamedElementHandler. The element-end and character callbacks do nothing.
 */
package com.quaviza.sheet.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.sheet.value.GenericValue;
import com.quaviza.sheet.value.workbook.WorkbookView;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class BookViewHandler extends ElementHandler {

    public BookViewHandler( ParseContext context ) {
        super(context);
    }

    @Override
    public final void onStartElement( String uri, String localName, String name, Attributes attributes ) {

        // Matches the local name without regard to case, so a namespace prefix or different
        // capitalisation still counts as workbookView.
        if ( localName.equalsIgnoreCase("workbookView") ) {
            WorkbookView workbookView = new WorkbookView();

            String xWindow = attributes.getValue("xWindow");
            String yWindow = attributes.getValue("yWindow");
            String windowWidth= attributes.getValue("windowWidth");
            String windowHeight = attributes.getValue("windowHeight");
            String activeTab = attributes.getValue("activeTab");

            // Missing attributes are simply not stored, and present ones are kept as raw strings
            // with no number parsing.
            if(xWindow != null) {
                workbookView.put("xWindow", xWindow);
            }
            if(yWindow != null) {
                workbookView.put("yWindow", yWindow);
            }
            if(windowWidth != null) {
                workbookView.put("windowWidth", windowWidth);
            }
            if(windowHeight != null) {
                workbookView.put("windowHeight", windowHeight);
            }
            if(activeTab != null) {
                workbookView.put("activeTab", activeTab);
            }

            // element must already have been created by onElement, or this throws
            // NullPointerException.
            element.addChild(workbookView);

        } else {
            // Each unrecognised child gets a fresh handler that replaces the previous one.
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    @Override
    public final void onElement( String name, Attributes attributes ) {
        element = new GenericValue();
    }

    @Override
    public final void onEndElement( String localName, String name ) {
    }

    @Override
    public final void onCharacters( char[] ch, int start, int length ) {
    }
    
}
