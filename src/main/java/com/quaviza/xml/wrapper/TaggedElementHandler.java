/*
 * Builds a generic ChartNode that takes the element's local name and reads its attributes, then
 * parses its children. When onEndElement finishes a child, it renames the child to its first
 * argument and adds it to this node without a key.
 */
package com.quaviza.xml.wrapper;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Generic node handler; children named like tagName go to the fallback handler
 * when one is set, all others to a plain named-element handler.
 */
public final class TaggedElementHandler extends ElementHandler {

  /**
   * The same instance is assigned for every matching child; no new handler is made per child.
   */
  private ElementHandler fallback = null;
  
  private String tagName = "";
  private boolean consumed = false;
  
  public TaggedElementHandler(ParseContext context, String tagName, ElementHandler fallback) {
    super(context);
    this.tagName = tagName;
    this.fallback = fallback;
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    // An empty tagName turns matching off, so every child goes to NamedElementHandler. Matching
    // ignores case, so tagName "txPr" also matches "TXPR".
    if (!TextUtils.isEmpty(tagName) && tagName.equalsIgnoreCase(localName)) {
      childHandler = fallback;
      if (childHandler == null) {
        childHandler = new NamedElementHandler(context);
      }
      childHandler.beginChild(uri, localName, qName, attributes);
    } else {
      childHandler = new NamedElementHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    }
  }

  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new ChartNode();
    element.name = localName;
    readAttributes(atts);
  }
  
  @Override
  public final void onEndElement(String qName, String localName) {
    ChartNode elem = this.childHandler.getElement();
    if (elem != null) {
      // The child's name is replaced by the first argument, overriding whatever name its handler
      // set.
      elem.name = qName;
      element.addChild(elem);
    }
  }
}
