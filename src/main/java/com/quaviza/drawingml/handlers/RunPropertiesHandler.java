/*
 * Fills a RunProps node from a run-properties element. Simple formatting children such as sz, b or
 * color go to addElement with their attributes. Font slots become TextFont entries under one
 * hidden "typeface" node, and shd is copied straight from its attributes. Dedicated sub-handlers
 * parse fill, shadow, outline and hyperlink children, and onEndElement stores the current
 * sub-handler's result under the closing tag.
 */
package com.quaviza.drawingml.handlers;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.RunProps;
import com.quaviza.paragraph.TextFont;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.ColorListHandler;
import com.quaviza.drawingml.fill.ColorTransformHandler;
import com.quaviza.drawingml.fill.GradientHandler;
import com.quaviza.drawingml.fill.GroupFillHandler;
import com.quaviza.drawingml.fill.PatternFillHandler;
import com.quaviza.s.paragraph.HyperlinkHandler;

import org.xml.sax.Attributes;

public final class RunPropertiesHandler extends ElementHandler {

  public RunPropertiesHandler(ParseContext context) {
    super(context);
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    // Branches that call addElement, and the shd branch, do not assign childHandler.
    if (localName.equalsIgnoreCase("rStyle")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("sz")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("szCs")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("rFonts")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("latin") ||
               localName.equalsIgnoreCase("ea") ||
               localName.equalsIgnoreCase("cs") ||
               localName.equalsIgnoreCase("sym")) {
      // all font slots are collected under one hidden "typeface" node
      ChartNode font = element.getChild("typeface");
      // The typeface node is created by the first font slot and reused by later ones, so the
      // latin, ea, cs and sym entries of one run are added to the same node in the order they
      // appear.
      if (font == null) {
        font = new ChartNode();
        font.visible = false;
        element.addChild("typeface", font);
      }
      
      TextFont value = new TextFont();
      font.add(value);
      
      String typeface = attributes.getValue("typeface");
      String panose   = attributes.getValue("panose");
      String charset  = attributes.getValue("charset");
      String family   = attributes.getValue("pitchFamily");
      
      // latinFont receives the slot tag itself (for example "ea"), symbolFont the panose attribute
      // and name the typeface attribute. A missing attribute leaves null in symbolFont or name.
      value.latinFont  = localName;
      value.symbolFont = panose;
      value.name = typeface;
      // Parsing happens only for a present, non-empty value. charset="0" sets fontScale to 0,
      // while charset="x1" throws NumberFormatException, which is printed and leaves fontScale as
      // it was.
      if (!TextUtils.isEmpty(charset)) {
        try {
          value.fontScale = Integer.parseInt(charset);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
      // pitchFamily follows the same rule into strikeLevel; "34" gives 34.
      if (!TextUtils.isEmpty(family)) {
        try {
          value.strikeLevel = Integer.parseInt(family);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
      
      // A generic handler is still started here, so onEndElement also attaches the slot element
      // under its own tag, alongside the TextFont entry.
      childHandler = new NamedElementHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("bdr")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("color")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("highlight")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("i") ||
               localName.equalsIgnoreCase("strike") ||
               localName.equalsIgnoreCase("dstrike") ||
               localName.equalsIgnoreCase("b") ||
               localName.equalsIgnoreCase("bCs") ||
               localName.equalsIgnoreCase("vanish")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("u")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("vertAlign")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("shd")) {
      // shd starts no sub-handler; its attributes become a node that is attached under "shd" at
      // once.
      ChartNode shd = ParseContext.parseAttributes(attributes);
      element.addChild("shd", shd);
    } else if (localName.equalsIgnoreCase("shadow")) {
      childHandler = new ShadowHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("textOutline")) {
      childHandler = new ColorFillHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("textFill")) {
      childHandler = new FillContainerHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("noFill")) {
      childHandler = new ColorTransformHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("solidFill")) {
      childHandler = new ColorListHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("gradFill")) {
      childHandler = new GradientHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("blipFill")) {
      childHandler = new BlipFillHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("pattFill")) {
      childHandler = new PatternFillHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("grpFill")) {
      childHandler = new GroupFillHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("hlinkClick")) {
      childHandler = new HyperlinkHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("spacing")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("w")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("rPrChange")) {
      // rPrChange is kept as a generic subtree under its tag instead of being merged into this
      // node's properties.
      childHandler = new NamedElementHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    } else if (localName.equalsIgnoreCase("position")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("eastAsianLayout")) {
      addElement(localName, attributes);
    } else if (localName.equalsIgnoreCase("fitText")) {
      addElement(localName, attributes);
    } else {
      childHandler = new NamedElementHandler(context);
      childHandler.beginChild(uri, localName, qName, attributes);
    }

  }
  
  @Override
  public final void onElement(String localName, Attributes atts) {
    element = new RunProps();
  }
  
  @Override
  public final void onEndElement(String tagName, String uri) {
    ChartNode elem = this.childHandler.getElement();
    if (elem != null) {
      // The key is the closing tag; for example, a gradFill child is stored under "gradFill".
      element.addChild(tagName, elem);
    }
  }

}
