package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Holds 6 fields of bit oriented data.
 *
 */
public final class BitRecord extends RecordStructure implements Cloneable {
	public BitFields bits = new BitFields(this);

	/**
	 * Creates a new instance.
	 *
	 */
	public BitRecord() {
		super();
	}

	/**
	 * Clones this object and all fields.
	 *
	 * @return clone
	 *
	 * @throws CloneNotSupportedException
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	/**
	 * Copies this object together with its bit fields.
	 *
	 * @return clone
	 *
	 * @throws CloneNotSupportedException
	 */
	public final BitRecord copy() throws CloneNotSupportedException {
		// super.clone shares the bits reference, so the clone gets its own BitFields. Its owner
		// still refers to this record.
		BitRecord temp = (BitRecord) super.clone();
		temp.bits = bits.copy();

		return temp;
	}

	/**
	 * Reads a double and splits its bits into fields.
	 *
	 * @param rec mapped region
	 */
	@Override
	public final void readFrom(Record rec) {
		// The raw bit pattern of the double is taken as a long. Fields are cut from that
		// integer.
		bits.value = rec.readDouble();
		final long raw = Double.doubleToRawLongBits(bits.value);
		bits.byte0 = CellReferences.extractShortBits(raw, 0, 7);
		bits.byte1 = CellReferences.extractShortBits(raw, 8, 15);
		bits.byte2 = CellReferences.extractShortBits(raw, 16, 23);
		bits.byte3 = CellReferences.extractShortBits(raw, 24, 31);
		bits.type = CellReferences.extractShortBits(raw, 32, 47);
		bits.tail = CellReferences.extractShortBits(raw, 48, 64);
	}
}
