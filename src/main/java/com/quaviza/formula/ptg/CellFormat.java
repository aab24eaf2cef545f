package com.quaviza.formula.ptg;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.h.cache.Record;
import com.quaviza.excel.sax.SaxAttributes;

/**
 * Record containing formatting information for 1 or more ranges of cells in a worksheet.
 *
 */
public final class CellFormat extends RecordStructure {
	/**
	 * List of FormatEntries read from the mapped region.
	 *
	 */
	public Vector records = new Vector();

	/**
	 * List of fill pattern records.
	 */
	private Vector fillPatterns = new Vector();

	/**
	 * List of gradient fill records.
	 */
	private Vector gradients = new Vector();

	/**
	 * Collection of borders.
	 */
	private BorderSet borders = new BorderSet();

	/**
	 * List of alignment records.
	 */
	private Vector alignments = new Vector();

	/**
	 * List of font records.
	 */
	private Vector fonts = new Vector();

	/**
	 * List of protection records.
	 */
	private Vector protections = new Vector();

	/**
	 * List of formatting records.
	 */
	private Vector numFormats = new Vector();

	/**
	 * Count of format count stored in this set.
	 */
	public int count;

	/**
	 * Flag indicating a border region is present.
	 */
	public boolean hasBorder;

	/**
	 * Creates a new instance.
	 *
	 */
	public CellFormat() {
		super();
	}

	/**
	 * Extracts data from mapped region.
	 *
	 * @param rec mapped region
	 */
	@Override
	public final void readFrom(Record rec) {
		// Cleared first so the flag reflects only border entries found by this read.
		borders.present = false;

		// skip 2 bytes before the count
		rec.skipBytes(2);

		// 2nd field is count
		count = rec.readWord();

		// The count is a word read after two skipped bytes; a count of zero reads no entries and
		// leaves every list as it was.
		for (int i = 0; i < count; i++) {
			FormatEntry entry = new FormatEntry();

			try {
				entry.readFrom(rec);
			} catch (Exception exc) {
				exc.printStackTrace();

				// A failing entry stops the read; entries already added stay in the lists, and the
				// remaining entries are not read.
				return;
			}

			records.add(entry);

			// Kinds are sorted by range: 0-3 fill, 4 gradient, 6-14 border, 15-22 and 42
			// alignment, 5 and 24-37 font, 38-41 number format, 43-44 protection. Any other kind
			// is kept only in records.
			if ((entry.kind >= 0) && (entry.kind <= 3)) {
				// find fill pattern records 0-3
				fillPatterns.add(entry);
			} else if (entry.kind == 4) {
				// find gradient fill records
				gradients.add(entry);
			} else if ((entry.kind >= 6) && (entry.kind <= 14)) {
				// find border records
				borders.present = true;

				// Kinds 6-9 fill the top, bottom, left and right slots, and a later entry of the
				// same kind replaces an earlier one. Kinds 10-14 are appended to extras in read
				// order.
				switch (entry.kind) {
					case 6:
						borders.top = entry;

						break;
					case 7:
						borders.bottom = entry;

						break;
					case 8:
						borders.left = entry;

						break;
					case 9:
						borders.right = entry;

						break;
					default:
						borders.extras.add(entry);

						break;
				}
			} else if (((entry.kind >= 15) && (entry.kind <= 22)) ||
					(entry.kind == 42)) {
				// find alignment records
				alignments.add(entry);
			} else if (((entry.kind >= 24) && (entry.kind <= 37)) ||
					(entry.kind == 5)) {
				// find font records
				fonts.add(entry);
			} else if (((entry.kind >= 38) && (entry.kind <= 41))) {
				// find basic format records
				// format id 30 stored as a short is skipped
				boolean builtin = false;

				// A kind 41 entry whose value is a short typed value of 30 is left out of
				// numFormats but is still kept in records.
				if (entry.kind == 41) {
					if ((entry.value instanceof TypedValue)) {
						TypedValue tv = (TypedValue) entry.value;

						if ((tv.kind == ValueKind.KIND_SHORT) &&
								(tv.number == 30)) {
							builtin = true;
						}
					}
				}

				if (!builtin) {
					numFormats.add(entry);
				}
			} else if (((entry.kind >= 43) && (entry.kind <= 44))) {
				// find protection records
				protections.add(entry);
			}
		}
	}

	/**
	 * Writes formatting information.
	 *
	 * @param tr transformer
	 */
	@Override
	public final void writeSax(TransformerHandler tr) {
		// The return value of writeBody is always 0 and is ignored.
		writeBody(tr, false);
	}

	/**
	 * Writes formatting information.
	 *
	 * @param tr transformer
	 * @param raw unused
	 *
	 * @return always 0
	 */
	private int writeBody(TransformerHandler tr, boolean raw) {
		try {
			// font records appended to xf
			if (fonts.size() > 0) {
				tr.startElement("", "", "font", null);

				for (int i = 0; i < fonts.size(); i++) {
					((FormatEntry) fonts.get(i)).writeSax(tr);
				}

				tr.endElement("", "", "font");
			}

			// create stub numfmt tag with al conditional content
			if (numFormats.size() > 0) {
				SaxAttributes attrs = new SaxAttributes();

				for (int i = 0; i < numFormats.size(); i++) {
					// Each number format entry gets its own numFmt element.
					tr.startElement("", "", "numFmt", null);
					((FormatEntry) numFormats.get(i)).writeSax(tr);
					tr.endElement("", "", "numFmt");
				}
			}

			// fill patterns
			if (!fillPatterns.isEmpty()) {
				GradientRecord grad = null;
				FormatEntry pattern = null;

				// If several entries share a kind, the last kind 0 entry becomes the pattern, and
				// the last kind 3 entry holding a GradientRecord becomes grad.
				for (int i = 0; i < fillPatterns.size(); i++) {
					int kind = ((FormatEntry) fillPatterns.get(i)).kind;

					switch (kind) {
						case 0:
							pattern = (FormatEntry) fillPatterns.get(i);

							break;
						case 3:
							if ((((FormatEntry) fillPatterns.get(i)).value instanceof GradientRecord)) {
								grad = (GradientRecord) ((FormatEntry) fillPatterns.get(i)).value;
							}

							break;
					}
				}

				SaxAttributes a = new SaxAttributes();

				try {
					tr.startElement("", "", "fill", null);

					// Either a GradientRecord in a kind 3 entry or any kind 4 entry selects
					// gradientFill. Its attributes come from the GradientRecord, its children from
					// the gradients list.
					if ((grad != null) || (gradients.size() > 0)) {
						a.clear();

						if (grad != null) {
							grad.fillAttributes(a);
						}

						// handle gradient record here
						tr.startElement("", "", "gradientFill", a);

						for (int i = 0; i < gradients.size(); i++) {
							if (((FormatEntry) gradients.get(i)).value != null) {
								((FormatEntry) gradients.get(i)).value.writeSax(tr);
							}
						}

						tr.endElement("", "", "gradientFill");
					} else {
						a.clear();

						if (pattern != null) {
							pattern.fillAttributes(a);
						}

						tr.startElement("", "", "patternFill", a);

						// Only colour values are written: kind 1 as fgColor, kind 2 as
						// bgColor, any other kind as color.
						for (int i = 0; i < fillPatterns.size(); i++) {
							if ((((FormatEntry) fillPatterns.get(i)).value instanceof FullColor)) {
								ColorRecord cr = ((FullColor) ((FormatEntry) fillPatterns.get(i)).value).value;
								String name = "color";

								switch (((FormatEntry) fillPatterns.get(i)).kind) {
									case 1:
										name = "fgColor";

										break;
									case 2:
										name = "bgColor";

										break;
								}

								cr.writeColor(tr, name);
							}
						}

						tr.endElement("", "", "patternFill");
					}

					tr.endElement("", "", "fill");
				} catch (SAXException sx) {
					sx.printStackTrace();
				}
			}

			// text alignment records
			if (alignments.size() > 0) {
				tr.startElement("", "", "alignment", null);

				for (int i = 0; i < alignments.size(); i++) {
					((FormatEntry) alignments.get(i)).writeSax(tr);
				}

				tr.endElement("", "", "alignment");
			}

			// border formatting records
			if (this.borders.present) {
				tr.startElement("", "", "border", null);

				if (borders.left != null) {
					borders.left.writeSax(tr);
				}

				if (borders.right != null) {
					borders.right.writeSax(tr);
				}

				if (borders.top != null) {
					borders.top.writeSax(tr);
				}

				if (borders.bottom != null) {
					borders.bottom.writeSax(tr);
				}

				for (int i = 0; i < borders.extras.size(); i++) {
					((FormatEntry) borders.extras.get(i)).writeSax(tr);
				}

				tr.endElement("", "", "border");
			}
		} catch (SAXException sx) {
			sx.printStackTrace();
		}

		// Errors are reported only through printed stack traces, never through this value.
		return 0;
	}

	/**
	 * Generates formatting information as Xml.
	 *
	 * @param doc document provided for element construction
	 * @param root root element
	 *
	 * @return always 0
	 *
	 */
	@Override
	public final int toXml(Document doc, Element root) {
		// font records appended to xf
		Element fonts1;
		Element subfont;

		// The font element is appended to root only when at least one font entry exists.
		if (fonts.size() > 0) {
			fonts1 = doc.createElement("font");
			root.appendChild(fonts1);
			subfont = fonts1;

			for (int i = 0; i < fonts.size(); i++) {
				((FormatEntry) fonts.get(i)).toXml(doc, subfont);
			}
		}

		// create stub numfmt tag with al conditional content
		Element fmtcustom;
		Element fmtput;

		if (numFormats.size() > 0) {
			fmtcustom = doc.createElement("numFmt");
			root.appendChild(fmtcustom);
			fmtput = fmtcustom;

			for (int i = 0; i < numFormats.size(); i++) {
				((FormatEntry) numFormats.get(i)).toXml(doc, fmtput);
			}
		}

		// fill patterns
		Element fill;
		Element fillChild;

		if (!fillPatterns.isEmpty()) {
			GradientRecord grad = null;
			FormatEntry pattern = null;
			fill = null;
			fillChild = null;

			for (int i = 0; i < fillPatterns.size(); i++) {
				int kind = ((FormatEntry) fillPatterns.get(i)).kind;

				switch (kind) {
					case 0:
						pattern = (FormatEntry) fillPatterns.get(i);

						break;
					case 3:
						if ((((FormatEntry) fillPatterns.get(i)).value instanceof GradientRecord)) {
							grad = (GradientRecord) ((FormatEntry) fillPatterns.get(i)).value;
						}

						break;
				}
			}

			// The fill element goes under root, and exactly one of gradientFill or patternFill
			// goes under it.
			fill = doc.createElement("fill");
			root.appendChild(fill);

			if ((grad != null) || (gradients.size() > 0)) {
				// handle gradient record here
				fillChild = doc.createElement("gradientFill");
				fill.appendChild(fillChild);

				if (grad != null) {
					grad.toXml(doc, fillChild);
				}

				for (int i = 0; i < gradients.size(); i++) {
					if (((FormatEntry) gradients.get(i)).value != null) {
						((FormatEntry) gradients.get(i)).value.toXml(doc,
								fillChild);
					}
				}
			} else {
				fillChild = doc.createElement("patternFill");
				fill.appendChild(fillChild);

				if (pattern != null) {
					switch (pattern.kind) {
						case 0:
							if (pattern.value instanceof NamedRecord) {
								// The pattern code is cast to int before the switch. A value that
								// is not a NamedRecord sets no patternType.
								int pt = (int) ((NamedRecord) pattern.value).number;

								switch (pt) {
									case 2:
										// gray 50%
										fillChild.setAttribute("patternType",
												"pct50");

										break;
									case 3:
										// gray 75%
										fillChild.setAttribute("patternType",
												"pct75");

										break;
									case 4:
										// gray 25%
										fillChild.setAttribute("patternType",
												"pct25");

										break;
									case 5:
										fillChild.setAttribute("patternType",
												"horzStripe");

										break;
									case 6:
										fillChild.setAttribute("patternType",
												"vertStripe");

										break;
									case 7:
										fillChild.setAttribute("patternType",
												"reverseDiagStripe");

										break;
									case 8:
										fillChild.setAttribute("patternType",
												"diagStripe");

										break;
									case 9:
										fillChild.setAttribute("patternType",
												"diagCross");

										break;
									case 10:
										fillChild.setAttribute("patternType",
												"trellis");

										break;
									case 11:
										fillChild.setAttribute("patternType",
												"thinHorzStripe");

										break;
									case 12:
										fillChild.setAttribute("patternType",
												"thinVertStripe");

										break;
									case 13:
										fillChild.setAttribute("patternType",
												"thinReverseDiagStripe");

										break;
									case 14:
										fillChild.setAttribute("patternType",
												"thinDiagStripe");

										break;
									case 15:
										fillChild.setAttribute("patternType",
												"thinHorzCross");

										break;
									case 16:
										fillChild.setAttribute("patternType",
												"thinDiagCross");

										break;
									case 17:
										fillChild.setAttribute("patternType",
												"gray125");

										break;
									case 18:
										fillChild.setAttribute("patternType",
												"gray0625");

										break;
									default:
										// this one catches 1 and any other value
										fillChild.setAttribute("patternType",
												"solid");

										break;
								}
							}

							break;
						case 38:
							FormatEntry.addAttribute(fillChild, "formatCode",
									pattern.value);

							break;
						case 41:
							FormatEntry.addAttribute(fillChild, "numFmtId",
									pattern.value);

							break;
						case 3:
							boolean gradient = pattern.value instanceof GradientRecord;

							break;
					}
				}

				// Here every colour is appended the same way whatever its kind, unlike
				// writeBody, which names colours by kind.
				for (int i = 0; i < fillPatterns.size(); i++) {
					if ((((FormatEntry) fillPatterns.get(i)).value instanceof FullColor)) {
						ColorRecord cr = ((FullColor) ((FormatEntry) fillPatterns.get(i)).value).value;

						cr.appendToXml(doc, fillChild);
					}
				}
			}
		}

		// text alignment records
		Element alignment;

		if (alignments.size() > 0) {
			alignment = doc.createElement("alignment");
			root.appendChild(alignment);

			for (int i = 0; i < alignments.size(); i++) {
				((FormatEntry) alignments.get(i)).toXml(doc, alignment);
			}
		}

		// border formatting records
		Element border;

		if (this.borders.present) {
			border = doc.createElement("border");
			root.appendChild(border);

			if (borders.left != null) {
				borders.left.toXml(doc, border);
			}

			if (borders.right != null) {
				borders.right.toXml(doc, border);
			}

			if (borders.top != null) {
				borders.top.toXml(doc, border);
			}

			if (borders.bottom != null) {
				borders.bottom.toXml(doc, border);
			}

			for (int i = 0; i < borders.extras.size(); i++) {
				((FormatEntry) borders.extras.get(i)).toXml(doc, border);
			}
		}

		// Always 0, whatever was added.
		return 0;
	}
}
