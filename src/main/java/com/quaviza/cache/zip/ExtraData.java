package com.quaviza.cache.zip;

import java.io.IOException;
import java.io.OutputStream;

//Extra field data
public class ExtraData {

	/**
	 * Every field stays -1 or null until its setter runs.
	 */
	private long offset = -1;
	private int dataSize = -1;
	private int headerSize = -1;
	private String name = null;
	private int dataType = -1;
	private int extraLength = -1;
	private int id = -1;
	private byte[] data = null;

	//Sets header id of extra field
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getDataSize() {
		return dataSize;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	//Sets offset of extra data in file
	public void setOffset(long offset) {
		this.offset = offset;
	}

	//Sets size of extra field of data
	public void setDataSize(int size) {
		this.dataSize = size;
	}

	//Sets size of extra field of header
	public void setHeaderSize(int size) {
		this.headerSize = size;
	}

	//Sets name of extra field data
	public void setName(String name) {
		this.name = name;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getExtraLength() {
		return extraLength;
	}

	public void setExtraLength(int extraLength) {
		this.extraLength = extraLength;
	}

	//Writes one character as UTF-8 bytes
	public static void writeUtf8Char(OutputStream out, int c) throws IOException {
		// Example: 0xE9 is written as 0xC3 0xA9. Each branch masks out just the bits its byte
		// carries.
		if (c < 0x80) {
			out.write(c);
		} else if (c < 0x800) {
			out.write(0xc0 | (c & 0x07c0) >> 6);
			out.write(0x80 | c & 0x003f);
		} else if (c < 0x10000) {
			out.write(0xe0 | (c & 0xf000) >> 12);
			out.write(0x80 | (c & 0x0fc0) >> 6);
			out.write(0x80 | c & 0x003f);
		} else {
			out.write(0xf0 | (c & 0x1c0000) >> 18);
			out.write(0x80 | (c & 0x3f000) >> 12);
			out.write(0x80 | (c & 0x0fc0) >> 6);
			out.write(0x80 | c & 0x003f);
		}
	}

	//Reads one UTF-8 sequence; the next index is in the high 32 bits, the character in the low 32 bits
	public static long readUtf8Char(byte[] bytes, int idx) {
		// Bytes are signed; the masks below drop the sign extension. An ASCII byte has bit 7
		// clear, so it is already non-negative.
		long c1 = bytes[idx++];
		if ((c1 & 0x80) == 0) {
			// Caller takes the next index with >>> 32 and the character with (int). Example: C3 A9
			// at index 0 gives (2 << 32) | 0xE9.
			return ((long) idx << 32) | c1;
		}
		long c2 = bytes[idx++];
		if ((c1 & 0xe0) == 0xc0) {
			long num = ((c1 & 0x1f) << 6) | (c2 & 0x3f);
			return ((long) idx << 32) | num;
		}
		// A truncated sequence at the end of the array throws ArrayIndexOutOfBoundsException.
		// Continuation bytes are not checked for the 10xxxxxx pattern.
		long c3 = bytes[idx++];
		if ((c1 & 0xf0) == 0xe0) {
			long num = ((c1 & 0x0f) << 12) | ((c2 & 0x3f) << 6) | (c3 & 0x3f);
			return ((long) idx << 32) | num;
		}
		long c4 = bytes[idx++];
		long num = ((c1 & 0x07) << 18) | ((c2 & 0x3f) << 12) | ((c3 & 0x3f) << 6) | (c4 & 0x3f);
		return ((long) idx << 32) | num;
	}
}
