package com.quaviza.xml;

import com.quaviza.control.DocumentController;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml2.AttributeMap;

import org.xml.sax.Attributes;

/**
 * Element handler
 * 
 * 
 */
public class ElementHandler {
	
	/** Node built by this handler */
	protected ChartNode element = null;
	
	/** Handler for processing child elements */
	protected ElementHandler childHandler = null;
	
	/** Parse context containing states information */
	protected ParseContext context = null;
	
	/** Document context for element */
	private DocumentController parentContext = null;
	
	// nesting depth of the elements being parsed
	private int depth;

	// offset assigned to created elements, -1 if unset
	private int offset = -1;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ElementHandler(ParseContext context) {
		// context must be non-null, because its controller is read immediately.
		this.context = context;
		this.parentContext = context.getController();
	}

	/**
	 * Directly create a child node in ChartNode to avoid creating by start
	 * element and finished by end element.
	 * 
	 * @param name
	 * @param atts
	 */
	public final void addElement(String name, Attributes atts) {
		// With no current element, the node is dropped silently.
		if (element != null) {
			// link content tree
			ChartNode tmp = new ChartNode();
			// The attached node gets no handler, so it never receives text or nested children.
			tmp.name = name;
			copyAttributes(tmp, atts);
			element.addChild(name, tmp);
		}
	}

	/**
	 * Returns the internal content model (or sub classes thereof). The returned
	 * value can be null.
	 * 
	 * @return Internal content model ChartNode
	 */
	public final ChartNode getElement() {
		return element;
	}

	/**
	 * Notifies that an element with the specified qname has been found.
	 * 
	 * @param uri The namespace URI.
	 * @param lName The local name.
	 * @param qName The qualified name.
	 * @param atts The element attributes.
	 */
	public final void startElement(String uri, String lName, String qName,
			Attributes atts) {
		ElementHandler result = null;
		final DocumentController parentContext = this.parentContext;

		// Once a child handler exists, every nested start is passed down to it instead of reaching
		// this handler's hook.
		result = this.childHandler;
		if (result != null) {
			// this thing already has a child, do not overread it
			result.startElement(uri, lName, qName, atts);
		} else {
			onStartElement(uri, lName, qName, atts);
			result = this.childHandler;
			
			// A fixed offset propagates to the new child handler and its node, so the whole
			// subtree shares one offset.
			if (result != null && offset >= 0) {
				result.offset = offset;
				if (result.element != null) {
					result.element.setOffset(offset);
				}
			}
		}
		
		// depth counts every start that reaches this handler, including starts forwarded to
		// children; endChild decrements it.
		depth++;
	}


	/**
	 * Begin a new child of ElementHandler
	 * @param uri
	 * @param lName
	 * @param qName
	 * @param atts
	 */
	public final void beginChild(String uri, String lName, String qName,
			Attributes atts) {
		// depth is 1 for the element being begun. The old child and node are cleared so that one
		// handler instance can be reused.
		depth = 1;
		childHandler = null;
		element = null;
		onElement(lName, atts);
		if (element != null) {

			// A fixed offset takes precedence over the parser's current index from AttributeMap.
			if (offset >= 0) {
				element.setOffset(offset);
			} else if (atts instanceof AttributeMap) {
				int cp = ((AttributeMap) atts).getCurrentIndex();
				element.setOffset(cp);
			}
			element.qName = qName;
			element.name = lName;
			element.uri = uri;
			// atts must be non-null here, unlike in copyAttributes, which tolerates null.
			element.attributeType = atts.getType(qName);
			readAttributes(atts);

		}
	}

	/**
	 * Notifies the end of an element.
	 * 
	 * @param uri
	 * @param lName
	 * @param qName
	 * @return true when the element handled by this handler has ended
	 */
	public final boolean endChild(String uri, String lName, String qName) {
		// Decrement first, so depth reaches 0 exactly when this handler's own end tag arrives.
		depth--;
		ElementHandler child = childHandler;
		// The child is asked first; only when its element has ended does this handler get
		// onEndElement and drop the child.
		if (child != null && child.endChild(uri, lName, qName)) {
			this.onEndElement(lName, qName);
			this.childHandler = null;
		}
		// True exactly when the element begun by beginChild has closed.
		return depth == 0;
	}

	/**
	 * Recurs down the tree to find all elements which does not have a child
	 * query and call the onCharacters events of these leafs
	 * 
	 * @param ch
	 *            character arrary with data.
	 * @param start
	 *            The start position in the character array.
	 * @param length
	 *            The number of characters to use from the character array.
	 */
	public final void characters(char[] ch, int start, int length) {
		ElementHandler child;
		ElementHandler leaf = this;
		// Text goes only to the deepest active handler; the handlers in between never see it.
		while ((child = leaf.childHandler) != null) {
			leaf = child;
		}
		leaf.onCharacters(ch, start, length);
	}

	/**
	 * 
	 * @param atts
	 */
	protected final void readAttributes(Attributes atts) {
		copyAttributes(element, atts);
	}

	/**
	 * @param atts
	 */
	public static void copyAttributes(ChartNode element, Attributes atts) {
		if (element != null && atts != null) {
			element.attributeType = atts.getType("");
			int atts_length = atts.getLength();
			String q;
			for (int i = 0; i < atts_length; i++) {
				q = atts.getQName(i);
				// Each attribute is stored twice, once under its local name and once under its
				// qualified name.
				element.setLocalAttribute(atts.getLocalName(i), atts.getValue(i));
				element.setAttribute(q, atts.getValue(i));
			}
		}
	}

	/**
	 * 
	 * @param uri
	 * @param lName
	 * @param qName
	 * @param atts
	 */
	public void onStartElement(String uri, String lName, String qName,
			Attributes atts) {

	}

	/**
	 * Notifies that an element with the specified qname has been found.
	 * 
	 * @param lName
	 *            The element name.
	 * @param atts
	 *            The element attributes.
	 */
	public void onElement(String lName, Attributes atts) {

	}

	/**
	 * Process cahracters to add to ChartNode
	 * 
	 * @param ch
	 * @param start
	 * @param length
	 */
	public void onCharacters(char[] ch, int start, int length) {

	}

	/**
	 * Notifies that the handled element has finished processing.
	 * 
	 * @param lName
	 *            The element name.
	 * @param qName
	 *            The element name.
	 */
	public void onEndElement(String lName, String qName) {

	}

}
