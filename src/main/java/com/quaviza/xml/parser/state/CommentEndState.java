package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;

/**
 * After a '-' in a comment: "->" ends the comment, anything else continues it.
 */
public final class CommentEndState extends ParserState {
   // dashes seen after the first one
   private int dashes;

   public CommentEndState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) {
      if (c == '-') {
         ++this.dashes;
      } else if (c == '>' && this.dashes > 0) {
         this.dashes = 0;
         this.states().enterText();
      } else {
         this.dashes = 0;
         this.states().enterComment();
      }
   }
}
