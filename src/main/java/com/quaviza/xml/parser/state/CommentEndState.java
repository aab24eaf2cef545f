package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;

/**
 * After a '-' in a comment: "->" ends the comment, anything else continues it.
 */
public final class CommentEndState extends ParserState {
   public CommentEndState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) {
      // the tail buffer holds the dashes seen after the first one
      StringBuilder dashes = this.buffer().getTailBuilder();
      if (c == '-') {
         dashes.append(c);
      } else if (c == '>' && dashes.length() > 0) {
         dashes.setLength(0);
         this.states().enterText();
      } else {
         dashes.setLength(0);
         this.states().enterComment();
      }
   }
}
