/*
 * Tokenizer state that gathers attribute name characters in the name builder. At '=' or whitespace
 * it stores the name as the pending attribute name and clears the builder for the next name. It
 * then goes to the value state, or to the whitespace state that still waits for '='.
 */
package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * The name of an attribute up to its '='.
 */
public final class AttributeNameState extends ParserState {
   public AttributeNameState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      if (isNameChar(c)) {
         this.buffer().getNameBuilder().append(c);
      } else if (c == '=' || isWhitespace(c)) {
         StringBuilder name = this.buffer().getNameBuilder();
         this.buffer().setAttrName(name.toString());
         name.setLength(0);
         if (c == '=') {
            this.states().enterAttributeValue();
         } else {
            this.states().enterAfterAttribute();
         }
      } else {
         throw this.error("Attribute without value", c);
      }
   }
}
