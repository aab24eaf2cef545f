package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * A value with corresponding storage 'kind' identifier.
 *
 */
public class TypedValue extends StringHolder {
	/**
	 * Holds data type for value.
	 */
	int kind;

	/**
	 * Holds 1 of several types of data.
	 */
	long number;

	/**
	 * Creates a new instance.
	 *
	 * @param kind_ kind of data stored
	 * @param data_ initial data
	 * @param body_ initial description
	 */
	public TypedValue(int kind_, int data_, String body_) {
		super(body_);
		kind = kind_;
		// The int argument is widened to long.
		number = data_;
	}

	/**
	 * Extracts data from mapped region.
	 *
	 * @param rec mapped region
	 */
	@Override
	public final void readFrom(Record rec) {
		// The kind picks the read: int reads a dword, short a word, long an unsigned int. Any
		// other kind reads nothing and keeps number.
		if (this.kind == ValueKind.KIND_INT) {
			number = rec.readUnsignedByte();
		} else if (kind == ValueKind.KIND_SHORT) {
			number = rec.readWord();
		} else if (kind == ValueKind.KIND_LONG) {
			number = rec.readUnsignedInt();
		}
	}
}
