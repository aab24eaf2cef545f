/*
 * Tokenizer state after a '/' in a start tag. Only '>' may follow; it ends the tag through
 * emptyTag, giving a start and an end event.
 */
package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * After the '/' of an empty element tag.
 */
public final class SelfClosingState extends ParserState {
   public SelfClosingState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      if (c != '>') {
         throw this.error("Expected '>' after '/'", c);
      }
      this.emptyTag();
   }
}
