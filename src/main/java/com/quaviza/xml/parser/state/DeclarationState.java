package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;

/**
 * After a '?' in a processing instruction: '>' ends it, anything else continues it.
 */
public final class DeclarationState extends ParserState {
   public DeclarationState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) {
      StringBuilder tail = this.buffer().getTailBuilder();
      if (c == '>') {
         tail.setLength(0);
         this.states().enterText();
      } else if (c == '?') {
         tail.append(c);
      } else {
         tail.append('?').append(c);
         this.states().popState();
      }
   }
}
