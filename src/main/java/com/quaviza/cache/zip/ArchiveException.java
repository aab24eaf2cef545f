package com.quaviza.cache.zip;

import java.io.IOException;

/**
 * Failure while reading a zip archive or one of its entries.
 */
public class ArchiveException extends IOException {

	public ArchiveException(String message) {
		super(message);
	}
}
