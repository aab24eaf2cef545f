package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;

/**
 * Inside a comment; the content is dropped.
 */
public final class CommentState extends ParserState {
   public CommentState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) {
      if (c == '-') {
         this.states().enterCommentEnd();
      }
   }
}
