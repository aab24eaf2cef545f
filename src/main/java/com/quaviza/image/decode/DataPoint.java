package com.quaviza.image.decode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opens image files for the pure-Java decoders.
 */
public final class DataPoint {

	private DataPoint() {
	}

	/**
	 * Reads the TIFF file at path; with headerOnly set only its size is read, not its pixels.
	 */
	public static TiffImage open(String path, boolean headerOnly) throws IOException {
		RandomAccessFile file = new RandomAccessFile(new File(path), "r");
		try {
			byte[] data = new byte[(int) file.length()];
			file.readFully(data);
			return new TiffImage(data, headerOnly);
		} finally {
			file.close();
		}
	}
}
