package com.quaviza.archive.core;

import android.text.TextUtils;

import com.IxraNia.ReaderHost;
import com.quaviza.archive.api.FileSource;
import com.quaviza.cache.zip.ZipEntryFile;
import com.quaviza.worksheet.CharCodec;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base node for local files and archive entries; the extension sets flags, which choose the
 * archive handler.
 */
public abstract class FileNode implements FileSource {

	protected boolean closed;
	protected int flags;
	/**
	 * Shared by all nodes and keyed by getPath(); holds only nodes passed to register(true).
	 */
	private static final HashMap cache = new HashMap();
	private boolean initialized = false;
	protected String label = "";
	private ReaderHost reader = null;
	private Object owner = null;
	private String extension;
	private String fileName;
	private CharCodec codec;
	private boolean registered;

	//Initialization
	protected final void init() {
		String s = getName();
		if (!TextUtils.isEmpty(s)) {
			//Extension
			int i = s.lastIndexOf('.');
			// The extension is interned so getFormatFlag can compare it with ==. A dot at index 0
			// (".zip") gives no extension.
			extension = (i > 0) ? s.substring(i + 1).toLowerCase(Locale.US).intern() : "";
			//Name
			fileName = s.substring(s.lastIndexOf('/') + 1);
		}
		flags = getFormatFlag(extension);
		codec = new CharCodec();
	}

	/**
	 * Opens node at path
	 * @param path path of file or folder
	 * @return FileNode
	 */
	public static FileNode open(String path) {
		if (path == null) {
			return null;
		}

		// A registered node for the same path string is returned as is.
		FileNode node = (FileNode) cache.get(path);
		if (node != null) {
			return node;
		}

		// "a.zip:dir/x.xml" splits at the last colon and opens the archive part recursively, so
		// nested entries work. A colon at index 0 or 1 is not a separator, and an existing archive
		// file is opened locally even if its path holds a colon.
		int i = path.lastIndexOf(':');
		if ((i > 1) && !isArchiveFile(path)) {
			return ArchiveEntry.create(open(path.substring(0, i)), path.substring(i + 1));
		} else {
			return new LocalFile(path);
		}
	}

	private static boolean isArchiveFile(String path) {
		boolean result = false;
		try {
			File f = new File(path);
			int i = path.lastIndexOf('.');
			String extension = (i > 0) ? path.substring(i + 1).toLowerCase(Locale.US).intern() : "";
			result = f.exists() && (getFormatFlag(extension) != 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//Retrieves type of archive
	public final int getType() {
		return ArchiveEntry.getArchiveType(this);
	}

	//Closes archive or entry
	public void close() {
		if ((flags & 0x100) != 0) {
			ZipEntryFile.releaseArchive(this);
		}
		register(false);
		closed = true;
	}

	//Returns true if the format flags mark this node as an archive
	public final boolean isArchive() {
		return (flags & 0xff00) != 0;
	}

	//Returns the size of file associated with this abstract pathname. 
	@Override
	public abstract long size();

	public abstract boolean exists();

	//Returns path of this file
	@Override
	public abstract String getPath();

	//Tests whether file denoted by the pathname is a directory
	@Override
	public abstract boolean isDirectory();

	//Retrieves name of file
	@Override
	public abstract String getName();

	protected List listChildren() {
		return Collections.emptyList();
	}

	//Lists archive entries
	public final List list() {
		if (exists()) {
			if (isDirectory()) {
				return listChildren();
			} else if (isArchive()) {
				return ArchiveEntry.listArchive(this);
			}
		}
		return Collections.emptyList();
	}

	public final boolean isRegistered() {
		return registered;
	}

	//mark file registered to the global cache
	public void register(boolean r) {
		// Removal uses getPath() again, so the path must not change while the node is registered.
		registered = r;
		if (r) {
			cache.put(getPath(), this);
		} else {
			cache.remove(getPath());
		}
	}

	//Returns -1 unless overridden
	@Override
	public int readAt(String s) throws IOException {
		return -1;
	}

	//Retrieves the specific format flag of file extension; unknown extensions get the zip flag
	private static int getFormatFlag(String str) {
		int flag = 0x100;
		// These == checks only match interned strings; an equal but non-interned string takes the
		// default flag.
		if ((str == "zip") || (str == "xlsx") || (str == "docx") || (str == "pptx")) {
			flag = 0x100;
		} else if (str == "tar") {
			flag = 0x200;
		} else if (str == "rar") {
			flag = 0x400;
		} else if ((str == "7z") || (str == "gz") || (str == "bz2")) {
			flag = 0x1000;
		}
		return flag;
	}
}
