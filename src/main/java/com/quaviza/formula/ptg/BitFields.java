package com.quaviza.formula.ptg;

/**
 * Separate fields of the BitRecord object.
 *
 */
public final class BitFields implements Cloneable {
	public double value;
	private BitRecord owner;
	int tail;
	int byte0;
	int byte1;
	int byte2;
	int byte3;
	int type;

	/**
	 * Creates a new instance.
	 *
	 * @param rec parent object
	 */
	public BitFields(BitRecord rec) {
		super();
		owner = rec;
	}

	/**
	 * Returns a shallow copy.
	 *
	 * @return clone
	 *
	 * @throws CloneNotSupportedException
	 */
	public final BitFields copy() throws CloneNotSupportedException {
		// A shallow copy: primitives are copied, and owner still refers to the same BitRecord.
		return (BitFields) super.clone();
	}
}
