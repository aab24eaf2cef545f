package com.quaviza.chart.parse;

import com.quaviza.chart.series.ChartSpace;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Handles the chartSpace element and builds a ChartSpace. The nested chart element goes to
 * ChartElementHandler, spPr goes to the shape properties handler, and anything else is kept generically.
 */
public final class ChartSpaceHandler extends ElementHandler {
   
   public ChartSpaceHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new ChartSpace ();
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
           
      if (localName.equalsIgnoreCase ("chart")) {
         childHandler = new ChartElementHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }

      if (localName.equalsIgnoreCase ("spPr")) {
         childHandler = new ShapePropertiesHandler (context);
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
      // The child's node is stored under the value passed as uri. A null node is skipped.
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
         element.putChild (uri, cn);
      }
   }

}
