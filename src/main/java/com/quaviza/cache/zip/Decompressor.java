/*
 * Base for streams that decompress one zip entry: create picks the subclass from the entry's
 * compression method, 0 for stored and 8 for deflate, and isSupported accepts the same two
 * methods.
 */
package com.quaviza.cache.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public abstract class Decompressor {

	private static final LinkedList ps = new LinkedList();

	protected Decompressor() {
	}

	/**
	 * Prints and swallows an IOException from close.
	 */
	static void closeQuietly(Decompressor decisoStream) {
		try {
			decisoStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//create a new decompressor for a file entry header
	static Decompressor create(InputStream source, ZipEntryHeader entry) throws IOException {
		int method = entry.compressionMethod;
		switch (method) {
			case 0:
				return new StoredEntryStream(source, entry);
			case 8:
				return new DeflateDecompressor(source, entry);
			// Any other method fails here, so isSupported must stay in step with this switch.
			default:
				throw new ArchiveException("Unsupported method of compression");
		}
	}

	static boolean isSupported(ZipEntryHeader entry) {
		//Compression method used for this entry
		int method = entry.compressionMethod;
		return (method == 0
				|| method == 8);
	}

	//read data
	public abstract int read(byte[] buffer, int offset, int limit) throws IOException;

	//read data
	public abstract int read() throws IOException;

	//skip data.
	public abstract long skip(long wanted) throws IOException;

	//close stream.
	public abstract void close() throws IOException;

	/**
	 * Returns -1 unless a subclass overrides it, as DeflateDecompressor does.
	 */
	public int available() {
		return -1;
	}
}
