/*
 * Holds the header values of one zip entry, filled through setters and read back through a few
 * getters. Most accessors store or return a field unchanged; getCrc returns the checksum as an
 * unsigned 32-bit value, and setFileName strips ".." and empty parts from names that contain "..".
 */
package com.quaviza.cache.zip;

import android.text.TextUtils;

import java.io.File;

//Zip file entry header
public final class EntryHeader {

	private int versionMade;
	private int versionNeeded;
	private int flags;
	private int method;
	private long crc;
	private long compressedSize;
	private long uncompressedSize;
	private int nameLength;
	private int extraFieldLength;
	private int diskNumber;
	private long localHeaderOffset;
	private boolean directory;
	private int internalAttr;
	private int externalAttr;
	private String comment;
	private boolean strongEncryption;
	private int encoding = -1;
	private char[] password;
	private boolean utf8;
	private ExtraData extraField = null;
	private String linkTarget = "";
	/**
	 * Starts empty because the cleaning branch of setFileName builds the name by appending to this
	 * field, adding onto whatever value it already holds.
	 */
	private String fileName = "";
	public boolean checked = false;
	private long dataStart = 0L;
	private long dataEnd = 0L;
	private byte[] buffer = null;
	private int mode;
	private int modTime;
	private boolean dataDescriptor;

	public final void setNameLength(int nameLength) {
		this.nameLength = nameLength;
	}

	public final void setExtraFieldLength(int extraFieldLength) {
		this.extraFieldLength = extraFieldLength;
	}

	public final void setVersionMade(int versionMade) {
		this.versionMade = versionMade;
	}

	public final void setVersionNeeded(int versionNeeded) {
		this.versionNeeded = versionNeeded;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final void setMethod(int method) {
		this.method = method;
	}

	public final void setDiskNumber(int diskNumber) {
		this.diskNumber = diskNumber;
	}

	/**
	 * Masks to the low 32 bits so a crc stored as -1 comes back as 4294967295.
	 */
	public final long getCrc() {
		return crc & 0xffffffffL;
	}

	public final void setCrc(long crc) {
		this.crc = crc;
	}

	public final long getCompressedSize() {
		return this.compressedSize;
	}

	public final void setCompressedSize(long compressedSize) {
		this.compressedSize = compressedSize;
	}

	public final long getLocalHeaderOffset() {
		return localHeaderOffset;
	}

	public final void setLocalHeaderOffset(long localHeaderOffset) {
		this.localHeaderOffset = localHeaderOffset;
	}

	public final void setInternalAttr(int internalAttr) {
		this.internalAttr = internalAttr;
	}

	public final void setExternalAttr(int externalAttr) {
		this.externalAttr = externalAttr;
	}

	public final void setModTime(int modTime) {
		this.modTime = modTime;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final long getUncompressedSize() {
		return uncompressedSize;
	}

	public final void setUncompressedSize(long uncompressedSize) {
		this.uncompressedSize = uncompressedSize;
	}

	public final String getFileName() {
		return fileName;
	}

	//Drops ".." parts from the name
	public final void setFileName(String fileName) {
		// Any name containing "..", even inside a part such as "a..b", takes this branch; other
		// names, null included, are stored as given.
		if (fileName != null && fileName.indexOf("..") >= 0) {
			// split takes a regular expression; with "/" as separator the name is cut at each
			// slash.
			String[] paths = fileName.split(File.separator);
			for (int i = 0; i < paths.length; i++) {
				// Empty parts from leading or doubled separators and ".." parts in any case are
				// dropped, with a separator after each kept part but the last index: "a/../b"
				// becomes "a/b", while "x/.." becomes "x/".
				if (!TextUtils.isEmpty(paths[i]) && !paths[i].equalsIgnoreCase("..")) {
					this.fileName += paths[i];
					if (i < (paths.length - 1)) {
						this.fileName += File.separator;
					}
				}
			}
		} else {
			this.fileName = fileName;
		}
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final boolean isDirectory() {
		return directory;
	}

	public final void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public final void setStrongEncryption(boolean strongEncryption) {
		this.strongEncryption = strongEncryption;
	}

	public final char[] getPassword() {
		return password;
	}

	public final void setPassword(char[] password) {
		this.password = password;
	}

	public final void setUtf8(boolean utf8) {
		this.utf8 = utf8;
	}

	public final boolean isDataDescriptor() {
		return dataDescriptor;
	}

	public final void setDataDescriptor(boolean dataDescriptor) {
		this.dataDescriptor = dataDescriptor;
	}
}
