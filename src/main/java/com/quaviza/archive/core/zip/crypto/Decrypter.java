package com.quaviza.archive.core.zip.crypto;

import com.quaviza.cache.zip.ArchiveException;

/**
 * Decrypts the data of an encrypted zip entry in place.
 */
public interface Decrypter {

	void decrypt(byte[] buf, int offset, int length) throws ArchiveException;
}
