/*
 * Collects number-format definitions into a StyleExtras node as a map from numFmtId to formatCode,
 * instead of as child nodes. onElement must create the StyleExtras first, because onStartElement
 * casts element to that type when a numFmt arrives. Other children are still parsed by
 * NamedElementHandler and attached as nodes.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.core.ChartNode;
import com.quaviza.ooxml.style.StyleExtras;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class NumFmtsHandler extends ElementHandler {

	public NumFmtsHandler(ParseContext context) {

		super(context);

	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

		// numFmt entries become map entries, not child nodes. The branch returns without assigning
		// childHandler.
		if (localName.equalsIgnoreCase("numFmt")) {

			String numFmtId = attributes.getValue("numFmtId");
			String formatCode = attributes.getValue("formatCode");

			// A numFmt missing either attribute is skipped without any error; one with an empty
			// formatCode is still kept.
			if (numFmtId != null && formatCode != null) {

				// Maps numFmtId to its format code
				StyleExtras styleExtras = (StyleExtras) element;

				// The map is created on first use, so a numFmts element with no complete numFmt
				// leaves extras null.
				if (styleExtras.extras == null) {

					styleExtras.extras = new HashMap<String, String>();

				}

				// A repeated numFmtId overwrites the earlier entry: two entries with id "164" keep
				// only the second formatCode.
				styleExtras.extras.put(numFmtId, formatCode);

			}

			return;

		}

		childHandler = new NamedElementHandler(context);
		childHandler.beginChild(uri, localName, name, attributes);

	}

	@Override
	public final void onElement(String uri, Attributes attributes) {

		element = new StyleExtras();

		// count is stored as given and is not compared with the number of numFmt entries actually
		// read.
		String count = attributes.getValue("count");

		if (count != null) {

			element.setAttribute("count", count);

		}

	}

	@Override
	public final void onCharacters(char[] characters, int offset, int length) {

	}

	@Override
	public final void onEndElement(String uri, String localName) {

		final ChartNode childElement = childHandler.getElement();

		if (childElement != null) {

			element.addChild(uri, childElement);

		}

	}

}
