/*
 * Tokenizer state after an attribute's '='. It skips whitespace, then uses the first other
 * character to choose between reading a quoted value and an unquoted one.
 */
package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * After '=': the opening quote, or the first character of an unquoted value.
 */
public final class AttributeValueState extends ParserState {
   public AttributeValueState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      if (isWhitespace(c)) {
         return;
      }
      // The builder is cleared before anything is kept, so the text of the previous attribute's
      // value does not carry over.
      this.buffer().getValueBuilder().setLength(0);
      if (c == '"' || c == '\'') {
         // QuotedValueState waits for this same character, so a value opened with ' may contain ".
         this.buffer().setQuoteChar(c);
         this.states().enterQuotedValue();
      } else if (c == '>' || c == '<' || c == '/' || c == '=' || c == '`') {
         throw this.error("Missing attribute value", c);
      } else {
         this.buffer().getValueBuilder().append(c);
         this.states().enterUnquotedValue();
      }
   }
}
