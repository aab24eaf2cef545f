/*
 * Builds a StringCache node from a string cache element: each pt child is parsed by PointParser, a
 * ptCount child's val attribute becomes the ptCount attribute, and any other child goes to a
 * NamedElementHandler. onStartElement picks the child handler and starts it with beginChild.
 * onEndElement then reads that handler's node and appends it to the cache only when the uri
 * argument matches pt, so nodes from other children are not attached.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.StringCache;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class CachePointHandler extends ElementHandler {
   
   public CachePointHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new StringCache ();
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
        
      if (localName.equalsIgnoreCase ("pt")) {
         childHandler = new PointParser (context);
         childHandler.beginChild (uri, localName, qName, attrs);
         return;
      }
      
      if (localName.equalsIgnoreCase ("ptCount")) {
         String val = attrs.getValue ("val");
         if (val != null) {
            // ptCount is kept only as an attribute, and no child handler is created for it.
            element.setAttribute ("ptCount", val);
         }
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
         if (uri.equalsIgnoreCase ("pt")) {
            element.addChild (cn);
         }
      }
   }

}
