package com.IxraNia;

import com.quaviza.cache.zip.ArchiveException;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Something that can be opened as a fresh stream from its start any number of times.
 */
public interface StreamSource {

	InputStream getInputStream() throws ArchiveException, FileNotFoundException;

	long getLength();
}
