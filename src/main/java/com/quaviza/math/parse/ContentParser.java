/*
 * Collects the math content of an element into one Video node. onStartElement chooses a handler
 * for each of twenty known child names and keeps it in childHandler, and onElement creates the
 * Video. onEndElement takes the node that handler built, stamps it with a numeric type code and
 * adds it to the Video. Unlike the property parsers, children are added without a key, so several
 * children of one kind can all be kept, and the type field tells them apart. OMathParser uses the
 * same names, handlers and codes.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Video;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parser that collects math child elements into a {@link Video}, tagging
 * each with its type code.
 * 
 *
 */
public final class ContentParser extends ElementHandler {

	/**
	 * Creates parser.
	 * 
	 * @param aContext parse context
	 */
	public ContentParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onStartElement(String,
	 *      String, String, Attributes)
	 */
	@Override
	public final void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attributes) {
		// Each test compares the whole name without regard to case, so "sSub" never catches
		// "sSubSup" or "sSup". A child whose name is not in this list gets no new handler.
		if (localName.equalsIgnoreCase("acc")) {
			this.childHandler = new AccentHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("bar")) {
			this.childHandler = new BarParser(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("box")) {
			this.childHandler = new MathBoxHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("borderBox")) {
			this.childHandler = new BorderBoxParser(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("d")) {
			this.childHandler = new DelimiterHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("eqArr")) {
			this.childHandler = new EqArrHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("f")) {
			this.childHandler = new FractionHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("func")) {
			this.childHandler = new FunctionHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("groupChr")) {
			this.childHandler = new GroupCharHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("limLow")) {
			this.childHandler = new LimLowHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("limUpp")) {
			this.childHandler = new LimUppHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("m")) {
			this.childHandler = new MathRowHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("nary")) {
			this.childHandler = new NaryHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("phant")) {
			this.childHandler = new PhantomHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("rad")) {
			this.childHandler = new RadicalHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("sPre")) {
			this.childHandler = new PreSubSupHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("sSub")) {
			this.childHandler = new SubscriptHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("sSubSup")) {
			this.childHandler = new SubSupHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("sSup")) {
			this.childHandler = new SupHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("r")) {
			this.childHandler = new RunHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		// onEndElement adds every coded child to this Video, so it relies on onElement having run
		// first for the same element.
		this.element = new Video();
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onEndElement(String, String)
	 */
	@Override
	public final void onEndElement(final String uri, final String localName) {
		ChartNode content;

		// The node comes from the handler set most recently in onStartElement. A null result adds
		// nothing.
		content = this.childHandler.getElement();
		if (content != null) {
			// Codes run from 2 to 21 in the same order as the dispatch above, one per name. For
			// example, an "f" child becomes type 8 and an "sSup" child becomes type 20. A node
			// whose name is not listed is neither coded nor added.
			if (content.name.equalsIgnoreCase("acc")) {
				// The code is written onto the child node itself before the add, so the node held
				// by the Video carries it.
				content.type = 2;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("bar")) {
				content.type = 3;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("box")) {
				content.type = 4;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("borderBox")) {
				content.type = 5;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("d")) {
				content.type = 6;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("eqArr")) {
				content.type = 7;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("f")) {
				content.type = 8;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("func")) {
				content.type = 9;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("groupChr")) {
				content.type = 10;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("limLow")) {
				content.type = 11;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("limUpp")) {
				content.type = 12;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("m")) {
				// "m" takes 13, between "limUpp" at 12 and "nary" at 14. A new kind needs its own
				// unused code, and OMathParser's table must be kept in step because both parsers
				// emit the same numbers.
				content.type = 13;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("nary")) {
				content.type = 14;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("phant")) {
				content.type = 15;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("rad")) {
				content.type = 16;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("sPre")) {
				content.type = 17;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("sSub")) {
				content.type = 18;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("sSubSup")) {
				content.type = 19;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("sSup")) {
				content.type = 20;
				this.element.add(content);
			} else if (content.name.equalsIgnoreCase("r")) {
				// "r" takes the highest code, 21. No name here is given 0 or 1.
				content.type = 21;
				this.element.add(content);
			}
		}
	}
}
