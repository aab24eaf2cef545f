package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;

/**
 * Skips a DOCTYPE declaration, including a quoted system id and an internal subset in brackets.
 */
public final class DoctypeState extends ParserState {
   private int depth;
   private char quote;

   public DoctypeState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) {
      if (this.quote != 0) {
         if (c == this.quote) {
            this.quote = 0;
         }
      } else if (c == '"' || c == '\'') {
         this.quote = c;
      } else if (c == '[') {
         ++this.depth;
      } else if (c == ']') {
         --this.depth;
      } else if (c == '>' && this.depth <= 0) {
         this.depth = 0;
         this.states().enterText();
      }
   }
}
