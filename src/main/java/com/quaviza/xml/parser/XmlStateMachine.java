/*
 * Switches XmlParser between character-handling states. Every state object is built once in the
 * constructor. Each enter method pushes one of them, making it the parser's handler, and popState
 * swaps back. Every change goes through parser.setHandler, so the parser's handler and topState
 * stay in step. The only configurable state is the close-tag state, which is chosen by case
 * sensitivity, and isInText lets the parser check at end of input that it stopped in plain text.
 */
package com.quaviza.xml.parser;

import com.quaviza.xml.parser.state.AfterAttributeState;
import com.quaviza.xml.parser.state.AttributeNameState;
import com.quaviza.xml.parser.state.AttributeValueState;
import com.quaviza.xml.parser.state.CDataState;
import com.quaviza.xml.parser.state.CloseTagState;
import com.quaviza.xml.parser.state.CommentEndState;
import com.quaviza.xml.parser.state.CommentState;
import com.quaviza.xml.parser.state.DeclarationState;
import com.quaviza.xml.parser.state.DoctypeState;
import com.quaviza.xml.parser.state.EntityState;
import com.quaviza.xml.parser.state.IgnoreCaseCloseTagState;
import com.quaviza.xml.parser.state.MarkupState;
import com.quaviza.xml.parser.state.ProcessingInstructionState;
import com.quaviza.xml.parser.state.QuotedValueState;
import com.quaviza.xml.parser.state.SelfClosingState;
import com.quaviza.xml.parser.state.TagNameState;
import com.quaviza.xml.parser.state.TagOpenState;
import com.quaviza.xml.parser.state.TextState;
import com.quaviza.xml.parser.state.UnquotedValueState;
import com.quaviza.xml.parser.state.WhitespaceState;

/**
 * Builds one instance of each state per parser and remembers only two of them: the active one
 * (topState) and the one before it (previousState). This is a two-slot history, so a second push
 * drops the older state.
 */
public final class XmlStateMachine {
   private final CharConsumer textState;
   private final CharConsumer tagOpenState;
   private final CharConsumer tagNameState;
   private final CharConsumer closeTagState;
   private final CharConsumer attributeNameState;
   private final CharConsumer attributeValueState;
   private final CharConsumer quotedValueState;
   private final CharConsumer unquotedValueState;
   private final CharConsumer afterAttributeState;
   private final CharConsumer commentState;
   private final CharConsumer commentEndState;
   private final CharConsumer cdataState;
   private final CharConsumer doctypeState;
   private final CharConsumer whitespaceState;
   private final CharConsumer declarationState;
   private final CharConsumer selfClosingState;
   private final CharConsumer processingInstructionState;
   private final CharConsumer entityState;
   private final CharConsumer markupState;
   /**
    * The state now receiving characters; it is null until the first enter call.
    */
   private CharConsumer topState;
   /**
    * The state popState returns to; it is null until two states have been entered.
    */
   private CharConsumer previousState;
   private final XmlParser parser;

   /**
    * Only builds the states and activates none; XmlParser calls enterText right after constructing
    * this.
    */
   public XmlStateMachine(XmlParser parser, boolean caseInsensitive) {
      this.parser = parser;
      this.textState = new TextState(parser);
      this.tagOpenState = new TagOpenState(parser);
      this.tagNameState = new TagNameState(parser);
      // A case-insensitive parser gets IgnoreCaseCloseTagState; otherwise close tags use
      // CloseTagState.
      this.closeTagState = caseInsensitive ? new IgnoreCaseCloseTagState(parser) : new CloseTagState(parser);
      this.attributeNameState = new AttributeNameState(parser);
      this.attributeValueState = new AttributeValueState(parser);
      this.quotedValueState = new QuotedValueState(parser);
      this.unquotedValueState = new UnquotedValueState(parser);
      this.afterAttributeState = new AfterAttributeState(parser);
      this.commentState = new CommentState(parser);
      this.commentEndState = new CommentEndState(parser);
      this.cdataState = new CDataState(parser);
      this.doctypeState = new DoctypeState(parser);
      this.whitespaceState = new WhitespaceState(parser);
      this.declarationState = new DeclarationState(parser);
      this.selfClosingState = new SelfClosingState(parser);
      this.processingInstructionState = new ProcessingInstructionState(parser);
      // Both slots start empty, so the first push leaves previousState null.
      this.topState = this.previousState = null;
      this.entityState = new EntityState(parser);
      this.markupState = new MarkupState(parser);
   }

   // remembers the active state as the previous one and activates the given one
   private XmlParser pushState(CharConsumer state) {
      // Pushing the active state again, as reset's enterText does after the constructor's, makes
      // previous and top the same object, so a popState after that leaves the handler unchanged.
      this.previousState = this.topState;
      this.topState = state;
      // The handler is one of the shared instances from the constructor; no push creates a new
      // state object.
      this.parser.setHandler(state);
      return this.parser;
   }

   // switches back to the previous state, swapping it with the active one
   public final XmlParser popState() {
      // Needs two pushes first, or a null previousState becomes the handler. Because the two
      // states are swapped, two pops in a row return to the start: text, then enterTagOpen (top
      // tagOpen, previous text), then popState (top text, previous tagOpen), then popState again
      // (top tagOpen).
      this.parser.setHandler(this.previousState);
      CharConsumer active = this.topState;
      this.topState = this.previousState;
      this.previousState = active;
      return this.parser;
   }

   public final XmlParser enterText() {
      // Also used by XmlParser.reset, so text becomes active before every parse.
      return this.pushState(this.textState);
   }

   public final XmlParser enterTagOpen() {
      return this.pushState(this.tagOpenState);
   }

   public final XmlParser enterTagName() {
      return this.pushState(this.tagNameState);
   }

   public final XmlParser enterCloseTag() {
      // Pushes whichever close-tag variant the constructor chose.
      return this.pushState(this.closeTagState);
   }

   public final XmlParser enterAttributeName() {
      return this.pushState(this.attributeNameState);
   }

   public final XmlParser enterAttributeValue() {
      return this.pushState(this.attributeValueState);
   }

   public final XmlParser enterQuotedValue() {
      return this.pushState(this.quotedValueState);
   }

   public final XmlParser enterUnquotedValue() {
      return this.pushState(this.unquotedValueState);
   }

   public final XmlParser enterAfterAttribute() {
      return this.pushState(this.afterAttributeState);
   }

   public final XmlParser enterComment() {
      return this.pushState(this.commentState);
   }

   public final XmlParser enterCommentEnd() {
      return this.pushState(this.commentEndState);
   }

   public final XmlParser enterCData() {
      return this.pushState(this.cdataState);
   }

   public final XmlParser enterDoctype() {
      return this.pushState(this.doctypeState);
   }

   public final XmlParser enterWhitespace() {
      return this.pushState(this.whitespaceState);
   }

   public final XmlParser enterDeclaration() {
      return this.pushState(this.declarationState);
   }

   public final XmlParser enterSelfClosing() {
      return this.pushState(this.selfClosingState);
   }

   public final XmlParser enterProcessingInstruction() {
      return this.pushState(this.processingInstructionState);
   }

   public final XmlParser enterEntity() {
      return this.pushState(this.entityState);
   }

   public final XmlParser enterMarkup() {
      return this.pushState(this.markupState);
   }

   public final boolean isInText() {
      // Compares by identity with the single text state instance.
      return this.topState == this.textState;
   }

   /**
    * Returns the previous state.
    */
   public final CharConsumer previousState() {
      // The live reference to one of the shared states, not a copy.
      return this.previousState;
   }
}
