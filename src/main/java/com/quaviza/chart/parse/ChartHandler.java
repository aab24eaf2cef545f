/*
 * Acts as one level of the SAX handler tree. onStartElement chooses a child handler and starts it
 * with beginChild; onEndElement takes the node that handler built and stores it on the
 * CategoryAxisNode under the uri argument, skipping a null node.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.CategoryAxisNode;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Handles the outer chart element and builds a CategoryAxisNode. The nested chart element goes to
 * ChartElementHandler, spPr goes to the shape properties handler, and anything else is kept generically.
 */
public final class ChartHandler extends ElementHandler {
   
   public ChartHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new CategoryAxisNode ();
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
           
      // Name tests ignore case, so Chart or CHART also reach ChartElementHandler.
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
      // Every branch of onStartElement assigns childHandler, so this reads the handler of the most
      // recently started child.
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
         element.putChild (uri, cn);
      }
   }

}
