/*
 * onElement creates the RunTextNode, onCharacters grows its value chunk by chunk, and the start
 * and end hooks do nothing.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.RunTextNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Collects the text content of an element into a RunTextNode. Nested elements are ignored.
 */
public final class CharDataHandler extends ElementHandler {
   
   public CharDataHandler (ParseContext ctx) {
      super (ctx);
   }

   @Override
   public final void onElement (String name, Attributes attrs) {
      element = new RunTextNode ();
   }

   @Override
   public final void onStartElement (String uri, String localName, String qName, Attributes attrs) {
      
   }

   @Override
   public final void onCharacters (char [] ch, int start, int length) {
      String _tmp = new String (ch, start, length);
      
      // SAX may split one text run across several onCharacters calls, so the chunks are
      // concatenated; for example, "Sa" then "les" yields the value "Sales". value starts as null,
      // so the first chunk is assigned directly.
      if (element.value == null) {
         element.value = _tmp;
      } else {
         element.value = element.value.concat (_tmp);
      }
   }

   @Override
   public final void onEndElement (String uri, String localName) {}

}
