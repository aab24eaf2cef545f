/*
 * Turns a paragraph element into a Paragraph node. onStartElement picks a sub-handler for each
 * child tag (properties, runs, breaks, fields, end-of-paragraph run properties, math) and starts
 * it once at the end of the chain. onEndElement attaches the finished child, keyed or unkeyed
 * according to the child node's name.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Paragraph;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ParagraphHandler extends ElementHandler {

  public ParagraphHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    if (localName.equalsIgnoreCase("pPr")) {
      childHandler = new ParagraphPropertiesHandler(context);
    } else if (localName.equalsIgnoreCase("r")) {
      childHandler = new RunHandler(context);
    } else if (localName.equalsIgnoreCase("br")) {
      childHandler = new LineBreakHandler(context);
    } else if (localName.equalsIgnoreCase("fld")) {
      childHandler = new ParagraphRunHandler(context);
    } else if (localName.equalsIgnoreCase("endParaRPr")) {
      childHandler = new PropertyWrapperHandler(context);
    } else if (localName.equalsIgnoreCase("m")) {
      childHandler = new MathParaHandler(context);
    } else {
      childHandler = new NamedElementHandler(context);
    }
    
    // One shared call is enough because every branch, the fallback included, assigns childHandler
    // before this line.
    childHandler.beginChild(uri, localName, qName, attributes);
  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new Paragraph();
  }
  
  @Override
  public final void onEndElement(String tagName, String uri) {
    ChartNode elem = this.childHandler.getElement();
    if (elem != null) {
      // The choice depends on the child node's name, not the closing tag. pPr and endParaRPr are
      // keyed by the closing tag, "m" by the literal "m", and runs, breaks and fields are added
      // without a key.
      if (elem.name.equalsIgnoreCase("pPr") ||
          elem.name.equalsIgnoreCase("endParaRPr")) {
        element.addChild(tagName, elem);
      } else if (elem.name.equalsIgnoreCase("m")) {
        element.addChild("m", elem);
      } else {
        element.addChild(elem);
      }
    }
  }

}
