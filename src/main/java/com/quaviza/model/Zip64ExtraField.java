/*
 * Stores the values of a Zip64 extended information extra field; each starts at -1 and keeps it
 * until its setter runs, and the class offers setters only.
 */
package com.quaviza.model;

/**
 * Values of a Zip64 extended information extra field.
 */
public final class Zip64ExtraField {

	/**
	 * A setter given -1 leaves a field looking unset.
	 */
	private long localHeaderOffset = -1;
	private long compressedSize = -1;
	private long uncompressedSize = -1;
	private int mode = -1;

	public final void setLocalHeaderOffset(long localHeaderOffset) {
		this.localHeaderOffset = localHeaderOffset;
	}

	public final void setCompressedSize(long compressedSize) {
		this.compressedSize = compressedSize;
	}

	public final void setUncompressedSize(long uncompressedSize) {
		this.uncompressedSize = uncompressedSize;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}
}
