package com.quaviza.archive.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class LocalFile extends FileNode {

	private final File file;

	//Constructor
	LocalFile(String str) {
		this(new File(str));
	}

	//Constructor 2
	public LocalFile() {
		file = null;
	}

	private LocalFile(File f) {
		file = f;
		init();
	}

	//Retrieves size of local file
	@Override
	public final long size() {
		return file.length();
	}

	//Checks existence of file
	@Override
	public final boolean exists() {
		return file.exists();
	}

	//Retrieves canonical path of local file.
	//Just path if an error occurred
	@Override
	public final String getPath() {
		try {
			// The canonical form resolves ".." and links, so different spellings of one file share
			// a cache key.
			return file.getCanonicalPath();
		} catch (Exception e) {
			return file.getPath();
		}
	}

	//Retrieves path or name of this file according to whether is directory
	@Override
	public final String getName() {
		// A directory is named by its full path, a file by its last segment.
		return isDirectory() ? getPath() : file.getName();
	}

	//Opens a stream over the file contents
	@Override
	public final InputStream getInputStream() throws FileNotFoundException {
		return new FileInputStream(file);
	}

	//True if it is a directory otherwise false
	@Override
	public final boolean isDirectory() {
		return file.isDirectory();
	}
}
