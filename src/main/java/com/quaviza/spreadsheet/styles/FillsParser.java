package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.reader.NamedElementHandler;
import com.quaviza.reader.OleDocument;

import org.xml.sax.Attributes;

/**
 * Parses the fills list. Each fill child goes to FillParser and is added, without a namespace key,
 * to a ChartNode that holds the raw count.
 */
public final class FillsParser extends OleDocument {

	public FillsParser(ParseContext documentHandler) {
		super(documentHandler);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase("fill")) {
			parser = new FillParser(context);
			parser.beginChild(uri, localName, qName, attributes);
		} else {
			parser = new NamedElementHandler(context);
			parser.beginChild(uri, localName, qName, attributes);
		}
	}

	@Override
	public final void onCharacters(char ac[], int i, int j) {
		;
	}

	@Override
	public final void onElement(String localName, Attributes attributes) {
		rootDir = new ChartNode();
		String s = attributes.getValue("count");
		if (s != null) {
			rootDir.setAttribute("count", s);
		}
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode element = parser.getElement();
		if (element != null) {
			rootDir.addChild(element);
		}
	}
}
