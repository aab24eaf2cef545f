/*
 * Parses a geometry element into an AdjustList. AvLstParser handles avLst children and a
 * NamedElementHandler handles every other child, and each finished child is stored under the tag
 * that closed it.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.AdjustList;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.s.geometry.AvLstParser;

import org.xml.sax.Attributes;

public final class GeometryHandler extends ElementHandler {

  public GeometryHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new AdjustList();
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    if (localName.equalsIgnoreCase("avLst")) {
      childHandler = new AvLstParser(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else {
      childHandler = new NamedElementHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    }
  }
  
  @Override
  public final void onEndElement(String tagName, String uri) {
    ChartNode elem = this.childHandler.getElement();
    // A child whose handler returns null is skipped, so no key is created for it.
    if (elem != null) {
      element.addChild(tagName, elem);
    }
  }

}
