/*
 * Builds a ParagraphProps node for a text run. rPr goes to RunPropertiesHandler, t goes to
 * TextContentHandler, and every other child, drawing included, goes to a NamedElementHandler. Run
 * properties are keyed as "rPr", and other results are added without a key.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.ParagraphProps;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class RunHandler extends ElementHandler {

  public RunHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    if (localName.equalsIgnoreCase("rPr")) {
      childHandler = new RunPropertiesHandler(context);
    } else if (localName.equalsIgnoreCase("t")) {
      childHandler = new TextContentHandler(context);
    } else if (localName.equalsIgnoreCase("drawing")) {
      // drawing is listed on its own but gets the same generic handler as the fallback branch.
      childHandler = new NamedElementHandler(context);
    } else {
      childHandler = new NamedElementHandler(context);
    }
    
    childHandler.beginChild(uri, localName, qName, attributes);
  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new ParagraphProps();
  }
  
  @Override
  public final void onEndElement(String tagName, String uri) {
    ChartNode elem = this.childHandler.getElement();
    if (elem != null) {
      // The key depends on the child node's name, so a node named "RPR" is still stored under
      // "rPr".
      if (elem.name.equalsIgnoreCase("rPr")) {
        element.addChild("rPr", elem);
      } else {
        element.addChild(elem);
      }
    }
  }

}
