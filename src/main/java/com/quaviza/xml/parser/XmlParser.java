/*
 * Parses character input by handing each character to the handler that XmlStateMachine installs,
 * while the states call back into this class to build tokens in the shared TokenBuffer and to
 * report events to listeners. Each parse starts with reset, so one parser can be reused. Pending
 * text is always sent before the attribute or element event that follows it. Parsing must end in
 * the text state with openTags empty, otherwise a ParseException is raised.
 */
package com.quaviza.xml.parser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.quaviza.xml2.ParseException;

public final class XmlParser {
   private String pendingText = null;
   private boolean ready = true;
   /**
    * Stays 0, matching neither constant, until the first element event.
    */
   private int parseMode;
   private CharConsumer handler;
   private final XmlStateMachine stateMachine;
   private final TokenBuffer tokenBuffer;
   /**
    * -1 means no position is marked; markDepth sets it, onElement receives it, and endElement sets
    * it back to -1 afterwards.
    */
   private int elementDepth = -1;
   /**
    * Counts characters already handled; it is incremented after each accept, so during accept it
    * equals the current character's index.
    */
   private int charCount = 0;
   private final List listeners;
   private Charset charset;
   // qualified names of the elements not yet ended
   private final ArrayDeque openTags = new ArrayDeque();

   /**
    * Defaults to case-insensitive attribute and close-tag handling and the platform's default
    * charset.
    */
   public XmlParser() {
      this(true, Charset.defaultCharset());
   }

   public XmlParser(boolean caseInsensitive, Charset charset) {
      this.charset = charset;
      this.stateMachine = new XmlStateMachine(this, caseInsensitive);
      // parsing starts in the text state
      this.stateMachine.enterText();
      this.tokenBuffer = new TokenBuffer(caseInsensitive);
      // Iteration works on a snapshot, so a listener added or removed from inside a callback takes
      // effect from the next notification, without disturbing the loop in progress.
      this.listeners = new CopyOnWriteArrayList();
   }

   public final XmlParser addListener(ParserListener listener) {
      this.listeners.add(listener);
      return this;
   }

   public final XmlParser removeListener(ParserListener listener) {
      this.listeners.remove(listener);
      return this;
   }

   public final void parse(InputStream stream) {
      // The stream is decoded with the parser's charset and is closed when parsing ends, whether
      // or not it fails, because closing the reader closes the stream beneath it.
      this.parseReader(new BufferedReader(new InputStreamReader(stream, this.charset)));
   }

   private void parseReader(Reader reader) {
      this.doParse(reader);
   }

   private void doParse(Reader reader) {
      try {
         // Reset runs first so the parser can be reused. It clears the text buffer, pendingText,
         // depth and count and re-enters the text state, but suffix and attributes carry over.
         this.reset();
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ParserListener listener = (ParserListener)iterator.next();
            listener.onStart();
         }

         // With a one-character buffer, each read that does not return -1 fills buffer[0].
         char[] buffer = new char[1];

         try {
            // feed the input to the active state one character at a time
            while(-1 != reader.read(buffer)) {
               this.handler.accept(buffer[0]);
               ++this.charCount;
            }

            // For example, input ending in "<a" leaves a tag state active, and input whose states
            // leave a name in openTags is also rejected.
            if (!this.stateMachine.isInText() || !this.openTags.isEmpty()) {
               throw new ParseException("Unexpected end of input");
            }
         } finally {
            Iterator remaining = this.listeners.iterator();

            while(remaining.hasNext()) {
               Object listener = remaining.next();
            }

            reader.close();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // rethrows any throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   protected final void setHandler(CharConsumer handler) {
      // XmlStateMachine calls this on every push and pop, which keeps the handler equal to its top
      // state.
      this.handler = handler;
   }

   public final XmlParser appendChar(char c) {
      this.tokenBuffer.getTextBuilder().append(c);
      return this;
   }

   public final XmlStateMachine getStateMachine() {
      return this.stateMachine;
   }

   public final void notifyAttributesEnd() {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         Object listener = iterator.next();
         this.tokenBuffer.getTextBuilder();
      }

   }

   public final void flush() {
      // Empties the text builder only; pendingText is not affected.
      this.tokenBuffer.clearText();
   }

   public final String getText() {
      return this.tokenBuffer.getTextBuilder().toString();
   }

   public final TokenBuffer getTokenBuffer() {
      return this.tokenBuffer;
   }

   public final void endElement() {
      // Element names beginning with "?" also clear the tail builder before listeners are told.
      this.parseMode = ParseMode.MODE_START;
      String name = this.tokenBuffer.getName();
      Map attributes = this.tokenBuffer.getAttributes();
      if (name.startsWith("?")) {
         StringBuilder tail = this.tokenBuffer.getTailBuilder();
         tail.setLength(0);
      }

      // Sends any pending text first, so listeners get it before this element.
      this.flushPendingText();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ParserListener listener = (ParserListener)iterator.next();
         // Every listener gets the same live attributes map; the next TokenBuffer.setName clears
         // it, so a listener that keeps it must copy it.
         listener.onElement(name, attributes, this.tokenBuffer.getSuffix(), this.elementDepth);
      }

      // Resetting the position and suffix makes sure the next element cannot report this one's
      // values.
      this.elementDepth = -1;
      this.tokenBuffer.clearSuffix();
   }

   private void flushPendingText() {
      // Null or empty text sends nothing; once sent it is cleared, so each text reaches listeners
      // once.
      if (this.pendingText != null && this.pendingText.length() > 0) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ParserListener listener = (ParserListener)iterator.next();
            listener.onPendingText(this.pendingText);
         }

         this.pendingText = null;
      }

   }

   public final void startElement() {
      this.parseMode = ParseMode.MODE_TEXT;
      this.flushPendingText();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ParserListener listener = (ParserListener)iterator.next();
         // This event carries only the name and suffix; the attributes come later with onElement.
         listener.onAttributes(this.tokenBuffer.getName(), this.tokenBuffer.getSuffix());
      }

   }

   public final void setPendingText(String text) {
      // Replaces rather than appends: if text is set twice with no flush in between, the first
      // text is never sent.
      this.pendingText = text;
   }

   public final void endDocumentPart() {
      this.flushPendingText();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         Object listener = iterator.next();
         this.tokenBuffer.getTextBuilder();
      }

   }

   public final String getName() {
      return this.tokenBuffer.getName();
   }

   public final int getParseMode() {
      return this.parseMode;
   }

   public final boolean isReady() {
      return this.ready;
   }

   public final String getBufferText() {
      return this.tokenBuffer.getTextBuilder().toString();
   }

   public final int getBufferLength() {
      return this.tokenBuffer.getTextBuilder() != null ? this.tokenBuffer.getTextBuilder().length() : 0;
   }

   public final XmlParser appendString(String text) {
      this.tokenBuffer.getTextBuilder().append(text);
      return this;
   }

   private void reset() {
      this.tokenBuffer.clearText();
      this.pendingText = null;
      this.elementDepth = -1;
      this.charCount = 0;
      // Emptying openTags here means names left over from an earlier parse that failed cannot fail
      // this one.
      this.openTags.clear();
      this.stateMachine.enterText();
   }

   /** Qualified names of the open elements, innermost first. */
   public final ArrayDeque getOpenTags() {
      // The live deque is returned, not a copy; whatever is left in it when input ends makes
      // doParse throw.
      return this.openTags;
   }

   public final void markDepth() {
      // Marks the character before the current one: while the '>' of "<a>" (index 2) is handled,
      // charCount is 2 and this stores 1.
      this.elementDepth = this.charCount - 1;
   }
}
