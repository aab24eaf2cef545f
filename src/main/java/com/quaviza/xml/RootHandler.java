package com.quaviza.xml;

import android.text.TextUtils;

import com.quaviza.control.DocumentController;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml2.AttributeMap;
import com.quaviza.xml.parser.ParserListener;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * RootHandler implements the ParserListener interface and forwards events to
 * element handlers; subclasses override the hook methods.
 * 
 */
public class RootHandler implements ParserListener {

	protected ChartNode element = null;
	protected ElementHandler childHandler = null;
	private ElementHandler pendingHandler = null;
	protected ParseContext context = null;

	private DocumentController parentContext = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public RootHandler(ParseContext context) {
		this.context = context;
		this.parentContext = context.getController();
	}

	/**
	 * Returns the internal content model -- the {@link ChartNode} value can be
	 * null.
	 * 
	 * @return the content model of parser
	 */
	public final ChartNode getElement() {
		return this.element;
	}

	/**
	 * Notifies that an element has been started.
	 * 
	 * @param lName
	 *            The local name.
	 * @param aList
	 *            The attributes.
	 * @param prefix
	 *            The namespace prefix.
	 * @param index
	 *            The element index.
	 */
	@Override
	public final void onElement(String lName, Map aList, String prefix,
			int index) {
			// The element index is stored in the map so that beginChild can use it as the node's
			// offset.
			AttributeMap atts = new AttributeMap(aList, prefix);
			atts.setCurrentIndex(index);
			String qName = null;
			// qName is prefix:lName, or just lName when there is no prefix.
			if (TextUtils.isEmpty(prefix)) {
				qName = lName;
			} else {
				qName = prefix + ":" + lName;
			}
			ElementHandler cHandler = this.childHandler;
			// Once a child handler is set, all starts go to it, so the root hook only sees
			// top-level elements.
			if (cHandler != null) {
					cHandler.startElement(null, lName,
							qName, atts);
			} else {
				onStartElement(null, lName, qName, atts);
			}
	}

	/**
	 * Notifies that an element has ended.
	 * 
	 * @param lName The local name.
	 * @param prefix The namespace prefix.
	 */
	@Override
	public final void onAttributes(String lName, String prefix){
		String qName = null;
		if (TextUtils.isEmpty(prefix)) {
			qName = lName;
		} else {
			qName = prefix + ":" + lName;
		}
		ElementHandler cHandler = this.childHandler;
		// When the child's top element ends, onText gets the local name. The child is then
		// released so the next top-level element can start a new one.
		if (cHandler != null && cHandler.endChild(null, lName, qName)) {
			onText(lName);
			this.childHandler = null;
		}
	}

	/**
	 * Forwards text content to the child handler.
	 * 
	 * @param str
	 *            The text.
	 */
	@Override
	public final void onPendingText(String str) {
		final char[] ch = str.toCharArray();
		final int length = str.length();
		final int start = 0;
		// Text that arrives while no child handler exists is discarded.
		ElementHandler cHandler = this.childHandler;
		if (cHandler != null) {
			cHandler.characters(ch, start, length);
		}
	}

	/**
	 * Forwards to {@link #onDocumentEnd()}.
	 */
	@Override
	public final void onStart() {
		// Subclasses override the onDocumentEnd hook, since this method is final.
		onDocumentEnd();
	}

	/**
	 * Start parsing an element. Most derived handler need to override this
	 * method to inititialize the return value.
	 */
	public void onStartElement(String uri, String lName, String qName,
			Attributes atts) {

	}

	/**
	 * Hook called from {@link #onStart()}.
	 */
	public void onDocumentEnd() {

	}

	/**
	 * Called when the element handled by the child handler has ended.
	 * @param text the local name of the element
	 */
	public void onText(String text) {
	}
}
