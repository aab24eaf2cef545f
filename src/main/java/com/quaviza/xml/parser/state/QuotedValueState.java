/*
 * Tokenizer state inside a quoted attribute value. Characters gather in the value builder until
 * the quote that opened the value, which stores the attribute and returns to the in-tag whitespace
 * state.
 */
package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * An attribute value up to its closing quote.
 */
public final class QuotedValueState extends ParserState {
   public QuotedValueState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      if (c == this.buffer().getQuoteChar()) {
         this.buffer().putAttribute(this.buffer().getValueBuilder().toString());
         this.states().enterWhitespace();
      } else if (c == '&') {
         // The entity state appends the decoded character to the value builder and then pops back
         // to this state.
         this.beginEntity();
      } else if (c == '<') {
         throw this.error("Unescaped '<' in attribute value", c);
      } else {
         this.buffer().getValueBuilder().append(c);
      }
   }
}
