/*
 * Parses a picture element into a Picture node. blipFill, spPr, style and nvPicPr children each
 * get a dedicated sub-handler, and everything else gets a NamedElementHandler. onEndElement stores
 * each finished child under a key: image fills are recognised by node type, shape properties by
 * tag, and the rest use the closing tag.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Picture;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class PictureHandler extends ElementHandler {

  public PictureHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    if (localName.equalsIgnoreCase("blipFill")) {
      childHandler = new BlipFillHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("spPr")) {
      childHandler = new ShapePropertiesHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("style")) {
      childHandler = new StyleReferenceHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("nvPicPr")) {
      // Non-visual picture properties are parsed with ShapeTextHandler, the same handler
      // ShapeHandler uses for nvSpPr.
      childHandler = new ShapeTextHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else {
      childHandler = new NamedElementHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    }

  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new Picture();
  }
  
  @Override
  public final void onEndElement(String tagName, String uri) {
    ChartNode elem = this.childHandler.getElement();
    if (elem != null) {
      // The type check runs before the tag check. Any child whose type is Namespaces.typeBlipFill
      // is stored under "blipFill", whatever tag closed it.
      if (elem.type == Namespaces.typeBlipFill) {
        element.addChild("blipFill", elem);
      } else if (tagName.equalsIgnoreCase("spPr")) {
        element.addChild("spPr", elem);
      } else {
        element.addChild(tagName, elem);
      }
    }
  }

}
