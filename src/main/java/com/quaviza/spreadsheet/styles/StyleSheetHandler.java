package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.reader.NamedElementHandler;
import com.quaviza.reader.ElementHandler;
import com.quaviza.ooxml.style.CellStyleElement;

import org.xml.sax.Attributes;

/**
 * Root of the stylesheet. Each known section is given its own handler, and unknown sections fall
 * back to NamedElementHandler.
 */
public final class StyleSheetHandler extends ElementHandler {

	public StyleSheetHandler(ParseContext context) {

		super(context);

	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

		// Section names are matched case-insensitively, so "NUMFMTS" also selects NumFmtsHandler.
		if (localName.equalsIgnoreCase("numFmts")) {

			encryptionInfo = new NumFmtsHandler(context);
			encryptionInfo.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("fonts")) {

			encryptionInfo = new FontsParser(context);
			encryptionInfo.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("fills")) {

			encryptionInfo = new FillsParser(context);
			encryptionInfo.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("borders")) {

			encryptionInfo = new BordersParser(context);
			encryptionInfo.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("cellXfs")) {

			encryptionInfo = new CellXfsParser(context);
			encryptionInfo.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("colors")) {

			encryptionInfo = new ColorsParser(context);
			encryptionInfo.beginChild(uri, localName, name, attributes);

			return;

		}

		// Sections not listed above, such as cell styles, are still kept as generic named nodes
		// rather than dropped.
		encryptionInfo = new NamedElementHandler(context);
		encryptionInfo.beginChild(uri, localName, name, attributes);

	}

	@Override
	public final void onElement(String uri, Attributes attributes) {

		// The root node reads no attributes. Its content is only the section nodes added in
		// onEndElement.
		element = new CellStyleElement();

	}

	@Override
	public final void onCharacters(char[] characters, int offset, int length) {

	}

	@Override
	public final void onEndElement(String uri, String localName) {

		// Each finished section's node is added under the namespace URI. A null node adds nothing.
		final ChartNode childElement = encryptionInfo.getElement();

		if (childElement != null) {

			element.addChild(uri, childElement);

		}

	}

}
