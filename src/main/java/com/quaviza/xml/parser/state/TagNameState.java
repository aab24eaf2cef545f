/*
 * Tokenizer state for a start tag name. Name characters extend the name builder. Whitespace, '>'
 * or '/' first moves the name into the token through takeName, then goes on to attributes, opens
 * the tag, or waits for the '>' of an empty tag.
 */
package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * The name of a start tag.
 */
public final class TagNameState extends ParserState {
   public TagNameState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      if (isNameChar(c)) {
         this.buffer().getNameBuilder().append(c);
      } else if (isWhitespace(c)) {
         this.takeName();
         this.states().enterWhitespace();
      } else if (c == '>') {
         this.takeName();
         this.openTag();
      } else if (c == '/') {
         this.takeName();
         this.states().enterSelfClosing();
      } else {
         throw this.error("Bad tag name", c);
      }
   }
}
