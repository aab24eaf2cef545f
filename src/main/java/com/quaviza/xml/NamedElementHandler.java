package com.quaviza.xml;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;

import org.xml.sax.Attributes;

/**
 * This element parser is specialized to skip all elements until a defined
 * tag. Then the handler provided in constructor takes over.
 *
 */
public final class NamedElementHandler extends ElementHandler {
	
	/** The name of the search element. */
	private String elementName;
	
	/** Handler for the search element. */
	private ElementHandler wrappedHandler;
	
	/** Defines if the element has been found. */
	private boolean matched = false;
	
	
	/**
	 * Creates a new instance of NamedHandler.
	 * @param context Context.
	 */
	public NamedElementHandler(ParseContext context) {
		super(context);
	}
	
	/**
	 * Creates a new instance of NamedHandler.
	 * @param context Context.
	 */
	private NamedElementHandler(ParseContext context, String elementName, ElementHandler handler) {
		super(context);
		this.elementName = elementName;
		this.wrappedHandler = handler;
	}

	/**
	 * If the search element is found for the first time, the wrapped handler
	 * takes over. Other elements get a new NamedElementHandler.
	 * All following elements are not parsed anymore.<br>
	 * @param uri
     * @param lName
     * @param qName
     * @param atts
	 */
	@Override
	public final void onStartElement(String uri, String lName, String qName, Attributes atts) {
		// Without a target name, every element gets a nested NamedElementHandler, which builds a
		// generic node tree.
		if (elementName == null) {
			// we do not know the desired element
			childHandler = new NamedElementHandler(context, elementName, wrappedHandler);
			childHandler.beginChild(uri, lName, qName, atts);
		} else if (!matched) {
			// The match ignores case and uses the local name. Only the first match is handed to
			// the wrapped handler.
			if (lName.equalsIgnoreCase(elementName)) {
				matched = true;
				childHandler = wrappedHandler;
				// The same wrapped handler instance is used, and beginChild resets its state.
				childHandler.beginChild(uri, lName, qName, atts);
			} else {
				// wait for the right element
				childHandler = new NamedElementHandler(context, elementName, wrappedHandler);
				childHandler.beginChild(uri, lName, qName, atts);
			}
		} // else: we found an element - but the matched handler (child) is still
		// reading data.
	}

	/**
	 * Puts all attribute values in a new element so that they are available later.
	 * 
	 * 	@param lName
     * 	@param atts
	 */
	@Override
	public final void onElement(String lName, Attributes atts) {
		// Every level creates a plain ChartNode, so attributes are kept even for elements that are
		// skipped.
		element = new ChartNode();
		element.name = lName;
		readAttributes(atts);
	}
	
	/**
     * Notifies that an element has ended.
     * 
	 * 	@param lName
	 * 	@param qName
	 */
	@Override
	public final void onEndElement(String lName, String qName) {
		ChartNode el = childHandler.getElement();
			if (elementName != null) {
				// A child whose node carries the target name becomes this handler's element.
				if (el.name != null && el.name.equalsIgnoreCase(elementName)) {
					matched = true;
					element = el;
				}
			} else if (el != null) {
				// Without a target name, child nodes are linked under their local name.
				element.addChild(lName, el);
			}
	}
	
	/**
	 * Appends characters to the value of the element.
	 *
	 * @param ch array with data.
	 * @param start start position in array.
	 * @param length length of data.
	 */
	@Override
	public final void onCharacters(char[] ch, int start, int length) {
		String s = new String(ch, start, length);
			// Text split across several callbacks is concatenated into one value.
			if (element.value != null)
				element.value += s;
			else
				element.value = s;
	}
}
