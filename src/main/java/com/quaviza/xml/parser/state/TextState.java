package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;

/**
 * Character data between tags. The text stays in the buffer until a tag follows, so comments and
 * CDATA sections inside it do not split it.
 */
public final class TextState extends ParserState {
   public TextState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) {
      if (c == '<') {
         this.states().enterTagOpen();
      } else if (c == '&') {
         this.beginEntity();
      } else {
         this.parser.appendChar(c);
      }
   }
}
