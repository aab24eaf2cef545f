/*
 * Builds an AxisNode for one chart axis element from SAX callbacks. onElement creates the node,
 * and onStartElement either copies one attribute of a child into the node as a string under a
 * fixed key or passes the child to a sub-handler held in childHandler. onEndElement then attaches
 * that sub-handler's result under the closing tag. Tag names are compared ignoring case, so "AXID"
 * and "axId" take the same branch.
 */
package com.quaviza.chart.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.AxisNode;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;

import org.xml.sax.Attributes;

final class SerAxisHandler extends ElementHandler {

  public SerAxisHandler(ParseContext context) {
    super(context);
  }
 
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    // Each branch that starts a sub-handler replaces childHandler, so onEndElement sees only the
    // result of the child started most recently.
    if (localName.equalsIgnoreCase("title")) {
        childHandler = new TitleHandler(context);
        childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("axId")) {
      // Values are stored as raw strings without checks. A missing val attribute leaves the key
      // unset instead of storing null; for example, <axId val="5"/> stores "5" under "axId".
      String axID = attributes.getValue("val");
      if (axID != null) {
        element.put("axId", axID);
      }
    } else if (localName.equalsIgnoreCase("crossAx")) {
      String crossAx = attributes.getValue("val");
      if (crossAx != null) {
        element.put("crossAx", crossAx);
      }
    } else if (localName.equalsIgnoreCase("axPos")) {
      String axPos = attributes.getValue("val");
      if (axPos != null) {
        element.put("axPos", axPos);
      }
    } else if (localName.equalsIgnoreCase("tickLblSkip")) {
      String tickLblSkip = attributes.getValue("val");
      if (tickLblSkip != null) {
        element.put("tickLblSkip", tickLblSkip);
      }
    } else if (localName.equalsIgnoreCase("numFmt")) {
      // Only formatCode is kept for numFmt; no other attribute of that element is copied.
      String numFmt = attributes.getValue("formatCode");
      if (numFmt != null) {
        element.put("numFmt", numFmt);
      }
    } else if (localName.equalsIgnoreCase("delete")) {
      if (attributes != null) {
        String delete = attributes.getValue("val");
        if (delete != null) {
          element.put("delete", delete);
        }
      }
    } else if (localName.equalsIgnoreCase("txPr")) {
      childHandler = new TextBodyHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("majorGridlines")) {
      childHandler = new GridlinesHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("minorGridlines")) {
      childHandler = new MinorGridlinesParser(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("majorTickMark")) {
      String majorTickMark = attributes.getValue("val");
      if (majorTickMark != null) {
        element.put("majorTickMark", majorTickMark);
      }
    } else if (localName.equalsIgnoreCase("minorTickMark")) {
      String minorTickMark = attributes.getValue("val");
      if (minorTickMark != null) {
        element.put("minorTickMark", minorTickMark);
      }
    } else if (localName.equalsIgnoreCase("ticklblpos")) {
      String ticklblpos = attributes.getValue("val");
      if (ticklblpos != null) {
        element.put("ticklblpos", ticklblpos);
      }
    } else if (localName.equalsIgnoreCase("spPr")) {
      childHandler = new ShapePropertiesHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else {
      // Unrecognised children are still parsed by a generic NamedElementHandler, so their content
      // stays in the tree under their tag.
      childHandler = new NamedElementHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    }

  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    // The name is set to "catAx" whatever the element's local name is, so every axis parsed here
    // carries that name.
    element = new AxisNode();
    element.name = "catAx";
  }
  
  @Override
  public final void onCharacters(char[] chars, int start, int len) {}
  
  @Override
  public final void onEndElement(String tagName, String uri) {
      // Reads the element of the handler assigned last in onStartElement; a null result adds
      // nothing.
      ChartNode elem = this.childHandler.getElement();
      if (elem != null) {
          element.addChild(tagName, elem);
      }
  }
}
