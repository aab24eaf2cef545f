/*
 * Parses a title element into an AxisTitle node; CatAxisHandler and ValAxisHandler both use this
 * handler for axis titles. tx goes to SeriesTextHandler and layout to LayoutHandler; spPr and txPr
 * go to the shape and text body handlers; and overlay's val attribute becomes an attribute.
 * onEndElement stores each child handler's node under the uri argument.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.AxisTitle;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TitleHandler extends ElementHandler {
   
   public TitleHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new AxisTitle ();
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
      
      // tx reuses SeriesTextHandler, so a title's text can be rich text, a literal v value or a
      // strRef, just like a series name.
      if (localName.equalsIgnoreCase ("tx")) {
         childHandler = new SeriesTextHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("overlay")) {
         String val = attrs.getValue ("val");
         
         // overlay is stored only when its val attribute is present, and it creates no child node.
         if (val != null) {
            element.setAttribute ("overlay", val);
         }
         return;
      }
     
      if (localName.equalsIgnoreCase ("layout")) {
         childHandler = new LayoutHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("spPr")) {
         childHandler = new ShapePropertiesHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("txPr")) {
         childHandler = new TextBodyHandler (context);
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
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
         element.putChild (uri, cn);
      }
   }

}
