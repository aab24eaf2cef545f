package com.quaviza.xml.parser.state;

import com.quaviza.xml.parser.XmlParser;

/**
 * Inside a CDATA section: the characters join the text as they are, up to "]]>".
 */
public final class CDataState extends ParserState {
   // closing brackets just seen
   private int brackets;

   public CDataState(XmlParser parser) {
      super(parser);
   }

   public final void accept(char c) {
      if (c == '>' && this.brackets >= 2) {
         StringBuilder text = this.buffer().getTextBuilder();
         text.setLength(text.length() - 2);
         this.brackets = 0;
         this.states().enterText();
         return;
      }
      this.brackets = c == ']' ? this.brackets + 1 : 0;
      this.parser.appendChar(c);
   }
}
