package com.quaviza.formula.ptg;

import java.io.UnsupportedEncodingException;

import org.apache.poi.util.CodePageUtil;
import com.quaviza.h.cache.Record;

/**
 * Holds 1 of several types of text encoding.
 *
 */
public final class TextValue extends StringHolder {
	int size;
	String value;

	/**
	 * Count of bytes read.
	 */
	private int bitCount;
	private int sizeType;
	private int lengthType;

	/**
	 * Whether a stored length is read.
	 */
	private int flagType;

	/**
	 * Size of last read value.
	 */
	private int lastSize;

	/**
	 * Creates a new instance.
	 *
	 */
	public TextValue(int type) {
		super();

		// set up for next read
		size = -1;
		value = "";
		bitCount = 0;

		// Each code fixes three settings: the width of the stored length, the length style, and
		// whether a length is stored at all.
		if (type == RecordConstants.CODE_1) {
			sizeType = Widths.WIDTH_1;
			lengthType = StyleKind.DIM_3;
			flagType = Units.UNIT_1;
		} else if (type == RecordConstants.CODE_2) {
			sizeType = Widths.WIDTH_2;
			lengthType = StyleKind.DIM_3;
			flagType = Units.UNIT_1;
		} else if (type == RecordConstants.CODE_3) {
			sizeType = Widths.WIDTH_1;
			lengthType = StyleKind.DIM_2;
			flagType = Units.UNIT_1;
		} else if (type == RecordConstants.CODE_4) {
			sizeType = Widths.WIDTH_1;
			lengthType = StyleKind.DIM_2;
			flagType = Units.UNIT_2;
		} else if (type == RecordConstants.CODE_5) {
			sizeType = Widths.WIDTH_1;
			lengthType = StyleKind.DIM_3;
			flagType = Units.UNIT_2;
		} else if (type == RecordConstants.CODE_6) {
			sizeType = Widths.WIDTH_1;
			lengthType = StyleKind.DIM_5;
			flagType = Units.UNIT_1;
		} else if (type == RecordConstants.CODE_7) {
			sizeType = Widths.WIDTH_1;
			lengthType = StyleKind.DIM_1;
			flagType = Units.UNIT_1;
		} else if (type == RecordConstants.CODE_8) {
			sizeType = Widths.WIDTH_2;
			lengthType = StyleKind.DIM_1;
			flagType = Units.UNIT_1;
		} else if (type == RecordConstants.CODE_9) {
			sizeType = Widths.WIDTH_1;
			lengthType = StyleKind.DIM_1;
			flagType = Units.UNIT_2;
		} else if (type == RecordConstants.CODE_10) {
			sizeType = Widths.WIDTH_1;
			lengthType = StyleKind.DIM_4;
			flagType = Units.UNIT_1;
		} else if (type == RecordConstants.CODE_11) {
			sizeType = Widths.WIDTH_3;
			lengthType = StyleKind.DIM_2;
			flagType = Units.UNIT_1;
		}
	}

	/**
	 * Returns text value.
	 *
	 * @return value
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * Sets size of data to extract.
	 *
	 * @param size_ byte count of data
	 */
	public final void setSize(int size_) {
		size = size_;
	}

	/**
	 * Extracts data from mapped region.
	 *
	 * @param rec mapped region
	 */
	@Override
	public final void readFrom(Record rec) {
		// do not read past end of existing data
		if (rec.isAtEnd()) {
			return;
		}

		// only read the number fo bytes specified for length value
		int count = 0;
		boolean uncompressed = false;

		// UNIT_2 types read no stored length, so count stays 0 and readChars falls back to the
		// size set by setSize.
		if (this.flagType == Units.UNIT_1) {
			// read the stored length
			if (sizeType == Widths.WIDTH_2) {
				count = rec.readUnsignedByte();
				// bitCount is reset only in the constructor, so it keeps growing across repeated
				// reads.
				bitCount += 1;
			} else if (sizeType == Widths.WIDTH_1) {
				count = rec.readWord();
				bitCount += 2;
			} else if (sizeType == Widths.WIDTH_3) {
				count = rec.readInt();
				bitCount += 4;
			}
		}

		// set when a flag byte follows the length
		boolean hasFlag = false;

		// read length values differ depending on type being read
		switch (FormatMap.indexMap[lengthType - 1]) {
		case 1:
			// empty text has no flag byte
			hasFlag = count != 0;

			break;
		case 2:
			hasFlag = true;

			break;
		case 3:
			// use unicode
			uncompressed = true;

			break;
		case 5:
			// high bit of the count selects 1 or 2-byte chars
			if (this.sizeType == Widths.WIDTH_2) {
				// The top bit of the length width is tested: bit 7 for WIDTH_2, bit 15 for
				// WIDTH_1, bit 31 for WIDTH_3.
				uncompressed = (count & 128) != 0;
			} else if (this.sizeType == Widths.WIDTH_1) {
				uncompressed = (count & 32768) != 0;
			} else if (this.sizeType == Widths.WIDTH_3) {
				uncompressed = (count & 2147483648L) != 0;
			}

			break;
		default:
			break;
		}

		if (hasFlag) {
			// B:0 holds compressed/uncompressed flag
			int flag = rec.readUnsignedByte();
			// Only bit 0 of the flag value is used; set means two bytes per char.
			uncompressed = ((long) flag & 1) != 0;
			bitCount += 1;
		}

		if (uncompressed) {
			// Two bytes are counted per char when uncompressed, so 5 chars add 10 and compressed
			// adds 5.
			bitCount += count * 2;
		} else {
			bitCount += count * 1;
		}

		value = readChars(rec, count, uncompressed);
		// lastSize receives the running total, not just this read.
		this.lastSize = bitCount;
	}

	/**
	 * Reads a string of count chars.
	 *
	 * @param rec to read
	 * @param count char count
	 * @param uncompressed flag for storage type
	 * @return string read from mapped file
	 */
	private String readChars(Record rec, int count, boolean uncompressed) {
		String retval = "";

		try {
			// The preset size replaces count only when no positive count was read.
			if ((size > 0) && (size != count) && (count <= 0)) {
				// if no count was read, use the preset size
				count = size;
			}

			// check for buffer overflow
			int asize = count;

			if (uncompressed) {
				// two bytes per char
				asize *= 2;
			}

			// If too few bytes remain, the result is an empty string and none of the text is read.
			if (!rec.canRead(asize)) {
				return retval;
			}

			if (uncompressed) {
				// read chars into string
				char[] text = new char[count];

				for (int j = 0; j < count; j++) {
					// Each 16-bit unit becomes one char.
					text[j] = (char) rec.readShort();
				}

				retval = new String(text);
			} else {
				// code page 1200: each byte taken as a char
				if (rec.getDocument().codePage == 1200) {
					char[] text = new char[count];

					for (int j = 0; j < count; j++) {
						text[j] = 0;
						// The mask keeps the byte unsigned, so 0xE9 becomes U+00E9 instead of a
						// sign-extended value.
						text[j] |= (char) (255 & rec.readByte());
					}

					retval = new String(text);
				} else {
					// read bytes into string
					byte[] text = new byte[count];

					for (int j = 0; j < count; j++) {
						text[j] = rec.readByte();
					}

					try {
						int page = rec.getDocument().codePage;
						int size_ = text.length;
						// Other code pages are decoded through the mapped charset name. An
						// unsupported name yields an empty string.
						String csName = CodePageUtil.codepageToEncoding(page, false);
						retval = new String(text, 0, size_, csName);
					} catch (UnsupportedEncodingException ue) {
						ue.printStackTrace();
						retval = "";
					}
				}
			}
		} catch (Exception ex) {
			// Any other failure returns whatever retval held, which is empty unless decoding had
			// finished.
			ex.printStackTrace();
		}

		return retval;
	}

	/**
	 * Returns total size of object read from stream.
	 *
	 * @return byte count
	 */
	public final int getBitCount() {
		return bitCount;
	}
}
