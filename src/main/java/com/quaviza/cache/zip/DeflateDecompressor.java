/*
 * Inflates one zip entry's raw deflate data through an InflaterInputStream, counting produced
 * bytes in consumed against the entry's uncompressed size so available and skip can be limited to
 * what is left.
 */
package com.quaviza.cache.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

final class DeflateDecompressor extends Decompressor {

	private int totalSize = 0;
	private InflaterInputStream inflaterStream = null;
	private Inflater inflater = null;
	private long consumed = 0L;

	//init inflaterStream.
	public DeflateDecompressor(InputStream stream, ZipEntryHeader entry) throws IOException {
		//close past stream.
		if (inflaterStream != null) {
			inflaterStream.close();
			inflaterStream = null;
		}
		consumed = 0;
		//new inflaterStream.
		int size = Math.max(1024, (int) Math.min(entry.uncompressedSize, 65535L));
		// nowrap true reads deflate data with no zlib header or checksum, the form zip entries
		// store.
		inflater = new Inflater(true);
		inflaterStream = new InflaterInputStream(stream, inflater, size);
		//set totalSize.
		totalSize = entry.uncompressedSize;
		// A zero or negative size is treated as unbounded so skip and available are not capped at
		// zero.
		if (totalSize <= 0) {
			totalSize = Integer.MAX_VALUE;
		}
	}

	@Override
	public final int available() {
		try {
			boolean flag = inflaterStream.available() != 0;
			// With input left, totalSize 5000 and consumed 1200 report 3800.
			return flag ? (int) (totalSize - consumed) : 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	//decompress data to byte buffer.
	@Override
	public final synchronized int read(byte[] buffer, int offset, int length) throws IOException {
		if (buffer == null) {
			return 0;
		}
		if (inflaterStream == null) {
			throw new IOException();
		}
		int result = inflaterStream.read(buffer, offset, length);
		if (result != -1) {
			//count bytes produced so far.
			consumed += result;
		}
		return result;
	}

	@Override
	public final int read() {
		return totalSize <= 0 ? -1 : 0;
	}

	//close stream.
	@Override
	public final synchronized void close() throws IOException {
		if (inflaterStream != null) {
			inflaterStream.close();
			// end() frees the inflater's native memory; nulling the stream makes a second close do
			// nothing and later reads throw.
			inflater.end();
			inflaterStream = null;
		}
	}

	//skip certain length of data.
	@Override
	public final long skip(long bytes) throws IOException {
		if (bytes < 0) {
			throw new IOException("DeflatingDecompressor:skip err");
		}
		// Clamps to the bytes left: totalSize 5000, consumed 4000 and a request of 2000 skip at
		// most 1000.
		long skip = (bytes > totalSize - consumed) ? (totalSize - consumed) : bytes;
		return inflaterStream.skip(skip);
	}
}
