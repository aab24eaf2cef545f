package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * Inside a start tag between its name or attributes: the next attribute, '>' or "/>".
 */
public final class WhitespaceState extends ParserState {
   public WhitespaceState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      if (c == '>') {
         this.openTag();
      } else if (c == '/') {
         this.states().enterSelfClosing();
      } else if (!isWhitespace(c)) {
         this.beginAttribute(c);
      }
   }
}
