/*
 * Tokenizer state reached when an attribute name ends in whitespace. More whitespace is skipped
 * and '=' moves on to the value, while any other character fails, so an attribute with no value is
 * rejected.
 */
package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * Whitespace between an attribute name and its '='.
 */
public final class AfterAttributeState extends ParserState {
   public AfterAttributeState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      if (c == '=') {
         this.states().enterAttributeValue();
      } else if (!isWhitespace(c)) {
         throw this.error("Expected '='", c);
      }
   }
}
