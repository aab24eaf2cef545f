/*
 * Parses a text properties body into an AxisBounds node. bodyPr, lstStyle and p children are
 * delegated to their drawing handlers, and everything else goes to a NamedElementHandler. In
 * onEndElement, paragraphs go through addChild because a body can hold several p elements, while
 * every other child is stored under the uri argument.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.AxisBounds;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.BodyPropertiesHandler;
import com.quaviza.drawingml.handlers.ParagraphHandler;
import com.quaviza.drawingml.handlers.ShapeBaseHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TextBodyHandler extends ElementHandler {
   
   public TextBodyHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new AxisBounds ();
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
        
      if (localName.equalsIgnoreCase ("bodyPr")) {
         childHandler = new BodyPropertiesHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("lstStyle")) {
         childHandler = new ShapeBaseHandler (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("p")) {
         childHandler = new ParagraphHandler (context);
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
      // Every branch of onStartElement assigns childHandler before returning.
      ChartNode cn = childHandler.getElement ();
      
      if (cn != null) {
    
         // Example: two p children each pass through addChild, while a bodyPr child is stored
         // under its key via putChild.
         if (uri.equalsIgnoreCase ("p")) {
            element.addChild (cn);
         } else {
            element.putChild (uri, cn);
         }
      }
   }

}
