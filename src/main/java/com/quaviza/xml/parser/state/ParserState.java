package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.CharConsumer;
import com.quaviza.xml.parser.TokenBuffer;
import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml.parser.XmlStateMachine;
import com.quaviza.xml2.ParseException;

/**
 * Base of the tokenizer states: the shared tag and name steps.
 */
abstract class ParserState implements CharConsumer {
   protected final XmlParser parser;

   protected ParserState(XmlParser parser) {
      this.parser = parser;
   }

   protected final TokenBuffer buffer() {
      return this.parser.getTokenBuffer();
   }

   protected final XmlStateMachine states() {
      return this.parser.getStateMachine();
   }

   static boolean isWhitespace(char c) {
      return c == ' ' || c == '\t' || c == '\n' || c == '\r';
   }

   static boolean isNameStart(char c) {
      return Character.isLetter(c) || c == '_' || c == ':' || c > 127;
   }

   static boolean isNameChar(char c) {
      return isNameStart(c) || Character.isDigit(c) || c == '-' || c == '.';
   }

   protected final ParseException error(String message, char c) {
      return new ParseException(message + " at '" + c + "'");
   }

   /**
    * Moves the name builder into the token: "a:sp" gives name "sp" and suffix "a".
    */
   protected final String takeName() {
      StringBuilder builder = this.buffer().getNameBuilder();
      String qName = builder.toString();
      builder.setLength(0);
      int colon = qName.indexOf(':');
      this.buffer().setName(qName.substring(colon + 1));
      this.buffer().setSuffix(colon < 0 ? "" : qName.substring(0, colon));
      return qName;
   }

   protected final String qualifiedName() {
      String suffix = this.buffer().getSuffix();
      return suffix.length() == 0 ? this.buffer().getName() : suffix + ":" + this.buffer().getName();
   }

   /** Ends a start tag at its '>'. */
   protected final void openTag() {
      this.parser.getOpenTags().push(this.qualifiedName());
      this.parser.endElement();
      this.states().enterText();
   }

   /** Ends a start tag at the '>' of "/>": a start and an end event. */
   protected final void emptyTag() {
      String suffix = this.buffer().getSuffix();
      this.parser.endElement();
      this.buffer().setSuffix(suffix);
      this.parser.startElement();
      this.buffer().clearSuffix();
      this.states().enterText();
   }

   /** Starts an attribute name with its first character. */
   protected final void beginAttribute(char c) throws ParseException {
      if (!isNameStart(c)) {
         throw this.error("Bad attribute name", c);
      }
      this.buffer().getNameBuilder().setLength(0);
      this.buffer().getNameBuilder().append(c);
      this.states().enterAttributeName();
   }

   /** Starts an entity reference after '&'. */
   protected final void beginEntity() {
      this.buffer().getTailBuilder().setLength(0);
      this.states().enterEntity();
   }
}
