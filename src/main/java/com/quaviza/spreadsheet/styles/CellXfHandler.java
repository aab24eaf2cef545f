/*
 * Turns one cell-format element and its alignment and protection children into a CellFormat node
 * tree. onElement creates the CellFormat and copies its attributes, so it has to run before either
 * child callback touches element. Alignment and protection children are built inline from their
 * attributes and attached at once. Any other child is passed to a fresh NamedElementHandler, and
 * onEndElement attaches the node that handler produced. Flag attributes are normalised so that
 * only "true" or "1", in any letter case, store "1", and every other present value stores "0".
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.core.ChartNode;
import com.quaviza.ooxml.style.AlignmentStyle;
import com.quaviza.ooxml.style.CellFormat;

import org.xml.sax.Attributes;

public final class CellXfHandler extends ElementHandler {

	public CellXfHandler(ParseContext context) {

		super(context);

	}

	/**
	 * Dispatches on the child's local name compared without regard to case, so "Alignment" and
	 * "alignment" take the same branch.
	 */
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

		// This branch builds and attaches the alignment node immediately and returns without
		// assigning childHandler.
		if (localName.equalsIgnoreCase("alignment")) {

			// AlignmentStyle gets only the attributes present in the source; absent ones stay
			// unset rather than being given defaults.
			final AlignmentStyle alignment = new AlignmentStyle();

			// Attributes are looked up by namespace URI and local name, and string-valued ones
			// such as horizontal, vertical, textRotation and indent are copied verbatim with no
			// check on range or spelling.
			final String horizontal = attributes.getValue(null, "horizontal");

			if (horizontal != null) {

				alignment.setAttribute("horizontal", horizontal);

			}

			final String vertical = attributes.getValue(null, "vertical");

			if (vertical != null) {

				alignment.setAttribute("vertical", vertical);

			}

			final String textRotation = attributes.getValue(null, "textRotation");

			if (textRotation != null) {

				alignment.setAttribute("textRotation", textRotation);

			}

			final String indent = attributes.getValue(null, "indent");

			if (indent != null) {

				alignment.setAttribute("indent", indent);

			}

			final String relativeIndent = attributes.getValue(null, "relativeIndent");

			if (relativeIndent != null) {

				alignment.setAttribute("relativeIndent", relativeIndent);

			}

			final String readingOrder = attributes.getValue(null, "readingOrder");

			if (readingOrder != null) {

				alignment.setAttribute("readingOrder", readingOrder);

			}

			final String wrapText = attributes.getValue(null, "wrapText");

			if (wrapText != null) {

				// Normalises the flag: "TRUE" or "1" store "1", while "false", "0" or any other
				// text such as "yes" store "0".
				if (wrapText.equalsIgnoreCase("true") || wrapText.equalsIgnoreCase("1")) {

					alignment.setAttribute("wrapText", "1");

				} else {

					alignment.setAttribute("wrapText", "0");

				}

			}

			final String justifyLastLine = attributes.getValue(null, "justifyLastLine");

			if (justifyLastLine != null) {

				if (justifyLastLine.equalsIgnoreCase("true") || justifyLastLine.equalsIgnoreCase("1")) {

					alignment.setAttribute("justifyLastLine", "1");

				} else {

					alignment.setAttribute("justifyLastLine", "0");

				}

			}

			final String shrinkToFit = attributes.getValue(null, "shrinkToFit");

			if (shrinkToFit != null) {

				if (shrinkToFit.equalsIgnoreCase("true") || shrinkToFit.equalsIgnoreCase("1")) {

					alignment.setAttribute("shrinkToFit", "1");

				} else {

					alignment.setAttribute("shrinkToFit", "0");

				}

			}

			// Added with the fixed name "alignment" as the first argument, whereas children from
			// onEndElement are added with the namespace URI there.
			element.addChild("alignment", alignment);

			return;

		} else if (localName.equalsIgnoreCase("protection")) {

			// Protection has no dedicated node type here, so a plain ChartNode holds locked and
			// hidden.
			final ChartNode protection = new ChartNode();

			final String locked = attributes.getValue(null, "locked");

			if (locked != null) {

				// Same normalisation as the alignment flags: locked="True" is stored as "1" and
				// locked="no" as "0".
				if (locked.equalsIgnoreCase("true") || locked.equalsIgnoreCase("1")) {

					protection.setAttribute("locked", "1");

				} else {

					protection.setAttribute("locked", "0");

				}

			}

			final String hidden = attributes.getValue(null, "hidden");

			if (hidden != null) {

				if (hidden.equalsIgnoreCase("true") || hidden.equalsIgnoreCase("1")) {

					protection.setAttribute("hidden", "1");

				} else {

					protection.setAttribute("hidden", "0");

				}

			}

			element.addChild("protection", protection);

			return;

		}


		// Every other child, known or not, gets its own new handler, which replaces the previous
		// one held in childHandler.
		childHandler = new NamedElementHandler(context);
		childHandler.beginChild(uri, localName, name, attributes);

	}

	/**
	 * Starts a fresh CellFormat for each cell-format element; the ids below are copied as text,
	 * not parsed as numbers.
	 */
	@Override
	public final void onElement(String uri, Attributes attributes) {

		element = new CellFormat();

		// numFmtId is kept as the string that keys StyleExtras.extras in NumFmtsHandler, so
		// "164" here matches the "164" entry there.
		final String numFmtId = attributes.getValue(null, "numFmtId");

		if (numFmtId != null) {

			element.setAttribute("numFmtId", numFmtId);

		}

		// fontId, fillId and borderId are kept as strings, so a value such as "2" is not checked
		// against the fonts, fills or borders lists.
		final String fontId = attributes.getValue(null, "fontId");

		if (fontId != null) {

			element.setAttribute("fontId", fontId);

		}

		final String fillId = attributes.getValue(null, "fillId");

		if (fillId != null) {

			element.setAttribute("fillId", fillId);

		}

		final String borderId = attributes.getValue(null, "borderId");

		if (borderId != null) {

			element.setAttribute("borderId", borderId);

		}

		final String xfId = attributes.getValue(null, "xfId");

		if (xfId != null) {

			element.setAttribute("xfId", xfId);

		}

		final String pivotButton = attributes.getValue(null, "pivotButton");

		if (pivotButton != null) {

			// Example: pivotButton="1" stores "1" and pivotButton="false" stores "0"; when the
			// attribute is absent nothing is stored, which differs from storing "0".
			if (pivotButton.equalsIgnoreCase("true") || pivotButton.equalsIgnoreCase("1")) {

				element.setAttribute("pivotButton", "1");

			} else {

				element.setAttribute("pivotButton", "0");

			}

		}

		final String quotePrefix = attributes.getValue(null, "quotePrefix");

		if (quotePrefix != null) {

			if (quotePrefix.equalsIgnoreCase("true") || quotePrefix.equalsIgnoreCase("1")) {

				element.setAttribute("quotePrefix", "1");

			} else {

				element.setAttribute("quotePrefix", "0");

			}

		}

		// The apply flags follow the same rule, so applyFont="true" with applyFill="0" ends up as
		// "1" and "0" respectively.
		final String applyNumberFormat = attributes.getValue(null, "applyNumberFormat");

		if (applyNumberFormat != null) {

			if (applyNumberFormat.equalsIgnoreCase("true") || applyNumberFormat.equalsIgnoreCase("1")) {

				element.setAttribute("applyNumberFormat", "1");

			} else {

				element.setAttribute("applyNumberFormat", "0");

			}

		}

		final String applyFont = attributes.getValue(null, "applyFont");

		if (applyFont != null) {

			if (applyFont.equalsIgnoreCase("true") || applyFont.equalsIgnoreCase("1")) {

				element.setAttribute("applyFont", "1");

			} else {

				element.setAttribute("applyFont", "0");

			}

		}

		final String applyFill = attributes.getValue(null, "applyFill");

		if (applyFill != null) {

			if (applyFill.equalsIgnoreCase("true") || applyFill.equalsIgnoreCase("1")) {

				element.setAttribute("applyFill", "1");

			} else {

				element.setAttribute("applyFill", "0");

			}

		}

		final String applyBorder = attributes.getValue(null, "applyBorder");

		if (applyBorder != null) {

			if (applyBorder.equalsIgnoreCase("true") || applyBorder.equalsIgnoreCase("1")) {

				element.setAttribute("applyBorder", "1");

			} else {

				element.setAttribute("applyBorder", "0");

			}

		}

		final String applyAlignment = attributes.getValue(null, "applyAlignment");

		if (applyAlignment != null) {

			if (applyAlignment.equalsIgnoreCase("true") || applyAlignment.equalsIgnoreCase("1")) {

				element.setAttribute("applyAlignment", "1");

			} else {

				element.setAttribute("applyAlignment", "0");

			}

		}

		final String applyProtection = attributes.getValue(null, "applyProtection");

		if (applyProtection != null) {

			if (applyProtection.equalsIgnoreCase("true") || applyProtection.equalsIgnoreCase("1")) {

				element.setAttribute("applyProtection", "1");

			} else {

				element.setAttribute("applyProtection", "0");

			}

		}

	}

	/**
	 * Character data inside the cell-format element is ignored.
	 */
	@Override
	public final void onCharacters(char[] characters, int offset, int length) {

	}

	/**
	 * Reads the node from the handler set up in onStartElement; when getElement returns null,
	 * element is left unchanged.
	 */
	@Override
	public final void onEndElement(String uri, String localName) {

		final ChartNode childElement = childHandler.getElement();

		if (childElement != null) {

			element.addChild(uri, childElement);

		}

	}

}
