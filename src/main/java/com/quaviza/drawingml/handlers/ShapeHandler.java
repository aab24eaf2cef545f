/*
 * Parses a shape element into a Shape node. onElement reads useBgFill from the element itself, and
 * onStartElement picks one sub-handler for each child tag and starts it with a single shared call.
 * onEndElement stores each non-null result under the tag that closed it, and text directly inside
 * the shape is ignored.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Shape;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ShapeHandler extends ElementHandler {

  public ShapeHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new Shape();
    // Only "1" sets locked to true; "0" or even "true" sets it to false, and an absent attribute
    // leaves locked unchanged.
    String locked = atts.getValue("useBgFill");
    if (locked != null) {
      ((Shape)element).locked = locked.equalsIgnoreCase("1");
    }
  }

  @Override
  public final void onCharacters(char[] chars, int start, int len) {}
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    if (localName.equalsIgnoreCase("nvSpPr")) {
      childHandler = new ShapeTextHandler(context);
    } else if (localName.equalsIgnoreCase("cNvPr")) {
      // A cNvPr appearing directly under the shape is parsed by GeometryListHandler.
      childHandler = new GeometryListHandler(context);
    } else if (localName.equalsIgnoreCase("spPr")) {
      childHandler = new ShapePropertiesHandler(context);
    } else if (localName.equalsIgnoreCase("txBody")) {
      childHandler = new TextBodyHandler(context);
    } else if (localName.equalsIgnoreCase("txbx")) {
      // txbx content is kept as a generic subtree under its tag.
      childHandler = new NamedElementHandler(context);
    } else if (localName.equalsIgnoreCase("bodyPr")) {
      childHandler = new BodyPropertiesHandler(context);
    } else if (localName.equalsIgnoreCase("style")) {
      childHandler = new StyleReferenceHandler(context);
    } else if (localName.equalsIgnoreCase("txXfrm")) {
      childHandler = new TransformHandler(context);
    }  else if (localName.equalsIgnoreCase("txSp")) {
      childHandler = new TextBodyWrapperHandler(context);
    }  else {
      childHandler = new NamedElementHandler(context);
    }
    
    // Every branch assigns childHandler, so there is always a handler to start here.
    childHandler.beginChild(uri, localName, qName, attributes);
  }
  
  @Override
  public final void onEndElement(String tagName, String uri) {
    ChartNode elem = this.childHandler.getElement();
    if (elem != null) {
      element.addChild(tagName, elem);
    }
  }

}
