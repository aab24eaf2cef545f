/*
 * Handles the sheets part of a workbook XML parse. Each sheet child becomes a SheetRef carrying
 * its name, sheetId, relationship id and state, and is added to the ErrorValue that onElement
 * creates as the container; other children go to a NamedElementHandler. The relationship id is
 * read by namespace first, then under two prefixed qualified names, keeping the first non-empty
 * result.
 */
package com.quaviza.sheet.parse;

import android.text.TextUtils;

import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.common.OpenXmlNamespaces;
import com.quaviza.sheet.value.ErrorValue;
import com.quaviza.sheet.value.SheetRef;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class SheetHandler extends ElementHandler {

    public SheetHandler( ParseContext context ) {
        super(context);
    }

    @Override
    public final void onStartElement( String tagURI, String localTag, String tag, Attributes attributes ) {

        // Matches without regard to case, and element must already be set by onElement before a
        // sheet start arrives.
        if ( localTag.equalsIgnoreCase("sheet") ) {

            SheetRef sheet = new SheetRef();

            String name = attributes.getValue("name");
            String sheetId = attributes.getValue("sheetId");
            // TextUtils.isEmpty treats null and the empty string alike, so a missing or blank
            // namespaced id falls through to d3p1:id and then to relationships:id.
            String rid = attributes.getValue(OpenXmlNamespaces.namespaceFor(2), "id");
            if(TextUtils.isEmpty(rid)) {
                rid = attributes.getValue("d3p1:id");
                if(TextUtils.isEmpty(rid)) {
                    rid = attributes.getValue("relationships:id");
                    if(TextUtils.isEmpty(rid)) {
                        //workbook.xml中的Relatioinships:id
                    }
                }
            }
            String state = attributes.getValue("state");

            // Only null values are skipped, so an attribute present with empty text is still
            // stored.
            if ( name != null )
                sheet.put("name", name);
            if ( sheetId != null )
                sheet.put("sheetId", sheetId);
            if ( rid != null )
                sheet.put("id", rid);
            if ( state != null )
                sheet.put("state", state);

            element.addChild(sheet);

        } else {
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(tagURI, localTag, tag, attributes);
        }
    }

    @Override
    public final void onElement( String tag, Attributes attributes ) {
        // This container receives every SheetRef added during the sheets element, and each
        // onElement call replaces it with a new one.
        element = new ErrorValue();
    }

    @Override
    public final void onEndElement( String localTag, String tag ) {
    }

    @Override
    public final void onCharacters( char[] ch, int start, int length ) {
    }

}
