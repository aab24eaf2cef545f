/*
 * Tokenizer state for an attribute value without quotes. Characters gather in the value builder
 * until whitespace or '>' stores the attribute; '&' starts a reference, and quotes, '<', '=' and
 * '`' fail.
 */
package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * An attribute value without quotes, ended by whitespace or the end of the tag.
 */
public final class UnquotedValueState extends ParserState {
   public UnquotedValueState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      // At '>' the attribute is stored before openTag runs, because the same character ends both
      // the value and the tag.
      if (isWhitespace(c) || c == '>') {
         this.buffer().putAttribute(this.buffer().getValueBuilder().toString());
         if (c == '>') {
            this.openTag();
         } else {
            this.states().enterWhitespace();
         }
      } else if (c == '&') {
         this.beginEntity();
      } else if (c == '"' || c == '\'' || c == '<' || c == '=' || c == '`') {
         throw this.error("Bad character in attribute value", c);
      } else {
         this.buffer().getValueBuilder().append(c);
      }
   }
}
