package com.quaviza.cache.zip;

import java.util.LinkedHashMap;

/**
 * Entries of one archive keyed by name, in central directory order.
 */
final class EntryCache extends LinkedHashMap {

	EntryCache(ZipArchive archive) {
		super();
	}
}
