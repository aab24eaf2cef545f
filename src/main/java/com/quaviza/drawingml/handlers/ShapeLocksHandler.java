package com.quaviza.drawingml.handlers;

import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.ShapeLocks;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Only node creation is overridden: the node built is a ShapeLocks (spLocks).
 */
public final class ShapeLocksHandler extends ElementHandler {

  public ShapeLocksHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new ShapeLocks();
  }

}
