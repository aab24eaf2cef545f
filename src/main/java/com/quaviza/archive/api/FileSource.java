package com.quaviza.archive.api;

import com.quaviza.cache.zip.ArchiveException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file or archive entry that can be measured, named, read and extracted.
 */
public interface FileSource {

	long size();

	String getPath();

	boolean isDirectory();

	String getName();

	InputStream getInputStream() throws ArchiveException, FileNotFoundException;

	//Extracts into the given directory; returns 0 on success
	int readAt(String destPath) throws IOException;
}
