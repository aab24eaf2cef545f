/*
 * Every callback except onElement has an empty body, so nested elements and text pass through
 * without any sub-handler being started.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.ConnectorShape;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Creates an empty connector shape and ignores all nested content.
 */
public final class NoOpHandler extends ElementHandler {

  public NoOpHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {}

  @Override
  public final void onElement(String localName, Attributes atts) {
    // A fresh ConnectorShape is created each time an element opens, and it stays as this handler's
    // element.
    element = new ConnectorShape();
  }

  @Override
  public final void onCharacters(char[] chars, int start, int len) {}
  
  @Override
  public final void onEndElement(String tagName, String uri) {}

}
