/*
 * Builds a TitleText node from a text element that can hold rich text, a literal value or a string
 * reference. onStartElement hands rich to TextBodyParser, v to TextValueHandler and strRef to
 * StrRefHandler, starting each with beginChild, and sends any other child to a
 * NamedElementHandler. onEndElement stores the finished child under the uri argument when that
 * child produced a node.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.TitleText;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class SeriesTextHandler extends ElementHandler {
   
   public SeriesTextHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new TitleText ();
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {

      if (localName.equalsIgnoreCase ("rich")) {
         childHandler = new TextBodyParser (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("v")) {
         childHandler = new TextValueHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("strRef")) {
         childHandler = new StrRefHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      
      childHandler = new NamedElementHandler (context);
      childHandler.beginChild (uri, localName, qName, attrs);
   }

   @Override
   public final void onCharacters (char [] ch, int start, int length) {}

   @Override
   public final void onEndElement (String uri, String localName) {
      // Every branch of onStartElement assigns childHandler, so it refers to the handler of the
      // most recently started child.
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
         element.putChild (uri, cn);
      }
   }

}
