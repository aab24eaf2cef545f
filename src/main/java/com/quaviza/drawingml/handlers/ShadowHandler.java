/*
 * Collects a shadow element's colour into a plain ChartNode. Colour handlers parse schemeClr and
 * srgbClr children, and each result is stored under its tag.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.drawingml.fill.SchemeColorHandler;
import com.quaviza.drawingml.fill.SrgbColorHandler;

import org.xml.sax.Attributes;

public final class ShadowHandler extends ElementHandler {

  public ShadowHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new ChartNode();
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    // Only these two child tags start a sub-handler; no other child is parsed by this handler.
    if (localName.equalsIgnoreCase("schemeClr")) {
      childHandler = new SchemeColorHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("srgbClr")) {
      childHandler = new SrgbColorHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    }
  }
  
  @Override
  public final void onEndElement(String tagName, String uri) {
    ChartNode elem = this.childHandler.getElement();
    if (elem != null) {
      // For example, a finished srgbClr child is stored under "srgbClr".
      element.addChild(tagName, elem);
    }
  }

}
