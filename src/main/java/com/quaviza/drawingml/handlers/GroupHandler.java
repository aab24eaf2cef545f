/*
 * Creates an empty Shadow node for the element it handles; it defines no child or end handling of
 * its own.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Shadow;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class GroupHandler extends ElementHandler {

  public GroupHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new Shadow();
  }

}
