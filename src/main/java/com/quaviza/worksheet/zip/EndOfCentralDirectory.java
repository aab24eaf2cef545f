/*
 * Holds the fields of a zip end of central directory record, filled in one at a time through
 * setters and read back through three getters: the disk number, the central directory offset and
 * the total entry count. The central directory size and offset arrive as Java ints and are stored
 * as unsigned longs.
 */
package com.quaviza.worksheet.zip;

/**
 * The end of central directory record of a zip archive.
 */
public final class EndOfCentralDirectory {

	private long signature;
	private int diskNumber;
	private int startDisk;
	private int diskEntries;
	private int totalEntries;
	private long centralSize;
	private long centralOffset;
	private int commentLength;
	private String comment;

	public final void setSignature(long signature) {
		this.signature = signature;
	}

	public final void setDiskNumber(int diskNumber) {
		this.diskNumber = diskNumber;
	}

	public final void setStartDisk(int startDisk) {
		this.startDisk = startDisk;
	}

	public final void setDiskEntries(int diskEntries) {
		this.diskEntries = diskEntries;
	}

	public final void setTotalEntries(int totalEntries) {
		this.totalEntries = totalEntries;
	}

	//Sizes and offsets are unsigned 32-bit values
	public final void setCentralSize(int centralSize) {
		// Masking keeps the low 32 bits without sign extension, so an int of -1 is stored as
		// 4294967295 rather than as a negative offset.
		this.centralSize = centralSize & 0xFFFFFFFFL;
	}

	public final void setCentralOffset(int centralOffset) {
		this.centralOffset = centralOffset & 0xFFFFFFFFL;
	}

	public final void setCommentLength(int commentLength) {
		this.commentLength = commentLength;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	//Non-zero when the archive spans several disks
	public final int getSplitCount() {
		return this.diskNumber;
	}

	public final long getCentralOffset() {
		return this.centralOffset;
	}

	public final int getEntryCount() {
		return this.totalEntries;
	}
}
