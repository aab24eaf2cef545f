/*
 * Models an entry inside an archive as a FileNode addressed by the archive's path, a colon, and
 * the entry name. create normalizes the entry path and, like listArchive and getArchiveType,
 * dispatches on the parent's archive flag bits, where only the zip flag 0x100 is handled.
 */
package com.quaviza.archive.core;

import android.os.Environment;
import android.os.StatFs;

import com.quaviza.cache.zip.ZipEntryFile;

import java.util.Collections;
import java.util.List;

public abstract class ArchiveEntry extends FileNode {

	public static int bufferSize = 2 * 1024 * 1024;
	protected final String entryName;
	protected final FileNode parent;

	//Creates virtual entry for specific archive
	public static ArchiveEntry create(FileNode parent, String path) {
		if (parent == null) {
			return null;
		}
		//Normalize
		while (path.startsWith("./")) {
			path = path.substring(2);
		}
		// Removes each "/./" segment, so "a/./b" becomes "a/b".
		while (true) {
			int i = path.lastIndexOf("/./");
			if (i == -1) {
				break;
			} else {
				path = path.substring(0, i) + path.substring(i + 2);
			}
		}
		// Collapses each "x/../" using the slash before it: "a/b/../c" becomes "a/c", and "a/../c"
		// with no earlier slash becomes "c"; a "/../" at index 0 ends the loop.
		while (true) {
			int i = path.indexOf("/../");
			if (i <= 0) {
				break;
			}
			int j = path.lastIndexOf('/', i - 1);
			if (j == -1) {
				path = path.substring(i + 4);
				continue;
			}
			path = path.substring(0, j) + path.substring(i + 3);
		}
		switch (parent.flags & 0xff00) {
			case 0x100:
				return new ZipEntryFile(parent, path);
			default:
				return null;
		}
	}

	//Retrieves list of entries for specific archive
	static List listArchive(FileNode zip) {
		switch (zip.flags & 0xff00) {
			case 0x100:
				return ZipEntryFile.listArchive(zip);
			default:
				return Collections.emptyList();
		}
	}

	//Retrieves type of archive file
	static int getArchiveType(FileNode zip) {
		int type = -1;
		switch (zip.flags & 0xff00) {
			case 0x100:
				type = ZipEntryFile.getArchiveType(zip);
				break;
		}
		// A plain directory that is not an archive reports type 8 instead of the zip result.
		return !zip.isArchive() && zip.isDirectory() ? 8 : type;
	}

	//Constructor
	protected ArchiveEntry(FileNode parent, String entry) {
		this.parent = parent;
		this.entryName = entry;
		// Fields are assigned before init() because init calls getName(), which reads entryName,
		// and derives the flags from the entry's extension.
		super.closed = false;
		//Initialize fields
		init();
	}

	//Retrieves path of archive file
	@Override
	public final String getPath() {
		// FileNode.open splits this form back into archive path and entry name at the last colon.
		return parent.getPath() + ":" + entryName;
	}

	//Retrieves name of entry in archive file
	@Override
	public final String getName() {
		return entryName;
	}

	//Retrieves archive file of this entry
	public final FileNode getParent() {
		return parent;
	}

	/**
	 * Does nothing, so closing an entry neither releases the archive nor removes it from the
	 * FileNode path cache.
	 */
	public void close() {

	}

	//Retrieves free space on sdcard
	public static long getFreeSpace() {
		return getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	private static long getAvailableBytes(String str) {
		long free = 0L;
		try {
			StatFs stat = new StatFs(str);
			stat.restat(str);
			long blockSize = stat.getBlockSize();
			long availBlocks = stat.getAvailableBlocks();
			// Both factors are longs, so 4096-byte blocks times 1,000,000 blocks give
			// 4,096,000,000 without int overflow; on IllegalArgumentException the result stays 0.
			free = blockSize * availBlocks;
		} catch (IllegalArgumentException e) {
		}
		return free;
	}
}
