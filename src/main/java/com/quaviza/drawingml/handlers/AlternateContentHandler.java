/*
 * Gathers the alternatives of an alternate-content block into a Background node. OleControlHandler
 * parses Fallback children, ChoiceHandler parses Choice children and a NamedElementHandler parses
 * anything else, and onEndElement files each result.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Background;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Keeps "Choice" and "Fallback" children under their own names.
 */
public final class AlternateContentHandler extends ElementHandler {

  public AlternateContentHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new Background();
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    if (localName.equalsIgnoreCase("Fallback")) {
      childHandler = new OleControlHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("Choice")) {
      childHandler = new ChoiceHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else {
      childHandler = new NamedElementHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    }

  }

  @Override
  public final void onCharacters(char[] chars, int start, int len) {}
  
  @Override
  public final void onEndElement(String tagName, String uri) {
    ChartNode elem = this.childHandler.getElement();
    if (elem != null) {
      // The key comes from the child node's own name, not from the closing tag, so a node named
      // "choice" in any case goes under "Choice". Results with any other name are added without a
      // key.
      if (elem.name.equalsIgnoreCase("Fallback")) {
        element.addChild("Fallback", elem);
      } else if (elem.name.equalsIgnoreCase("Choice")) {
        element.addChild("Choice", elem);
      } else {
        element.addChild(elem);
      }
    }
  }

}
