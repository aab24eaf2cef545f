package com.quaviza.sheet.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.sheet.value.EmptyValue;
import com.quaviza.sheet.value.SharedValue;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.wrapper.TaggedElementHandler;

import org.xml.sax.Attributes;

/**
 * Maps workbook children. sheets, bookViews and definedNames go to their own handlers, and
 * onEndElement attaches their results. workbookPr is stored directly.
 */
public final class WorkbookHandler extends ElementHandler {

    public WorkbookHandler( ParseContext context ) {
        super(context);
    }

    @Override
    public final void onStartElement( String tagURI, String localTag, String tag, Attributes attributes ) {

        if ( localTag.equalsIgnoreCase("sheets") ) {
            childHandler = new SheetHandler(context);
            childHandler.beginChild(tagURI, localTag, tag, attributes);

        } else if ( localTag.equalsIgnoreCase("workbookPr") ) {
            EmptyValue emptyValue = new EmptyValue();

            // date1904 is stored even when the attribute is absent, so the value may be null.
            emptyValue.put("date1904", attributes.getValue("date1904"));

            element.addChild("workbookPr", emptyValue);
            // All workbookPr data is in its start tag, so no child handler is started for it.
            return;

        } else if ( localTag.equalsIgnoreCase("bookViews") ) {

            childHandler = new BookViewHandler(context);
            childHandler.beginChild(tagURI, localTag, tag, attributes);
        } else if ( localTag.equalsIgnoreCase("definedNames") ) {

            // each definedName in order, with its attributes and its formula text as value
            childHandler = new TaggedElementHandler(context, "definedName", null);
            childHandler.beginChild(tagURI, localTag, tag, attributes);
        } else {

            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(tagURI, localTag, tag, attributes);
        }
    }

    @Override
    public final void onElement( String tag, Attributes attributes ) {
        element = new SharedValue();
    }

    @Override
    public final void onEndElement( String localTag, String tag ) {

        // Reads the result of the most recent child handler. Only sheets, bookViews and
        // definedNames results are attached, and results from other children are dropped.
        ChartNode node = childHandler.getElement();

        if ( node != null ) {
            if( localTag.equalsIgnoreCase("sheets")) {
                element.addChild("sheets", node);
            } else if( localTag.equalsIgnoreCase("bookViews")) {
                element.addChild("bookViews", node);
            } else if( localTag.equalsIgnoreCase("definedNames")) {
                element.addChild("definedNames", node);
            }
        }
    }

    @Override
    public final void onCharacters( char[] ch, int start, int length ) {
    }
}
