package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;
import com.quaviza.xml2.ParseException;

/**
 * Inside a processing instruction such as the xml declaration; it is read into the tail
 * buffer and dropped at its "?>".
 */
public final class ProcessingInstructionState extends ParserState {
   public ProcessingInstructionState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) throws ParseException {
      StringBuilder tail = this.buffer().getTailBuilder();
      if (tail.length() == 0 && !isNameStart(c)) {
         throw this.error("Bad processing instruction", c);
      }
      if (c == '?') {
         this.states().enterDeclaration();
      } else {
         tail.append(c);
      }
   }
}
