package com.quaviza.sheet;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruNodeCache extends LinkedHashMap {
	private SharedStrings owner;
	
	// the arguments are ignored: capacity 201, load factor 0.75, insertion order
	LruNodeCache(SharedStrings context, int initialCapacity
			, float loadFactor, boolean accessOrder) {
		super(200+1, 0.75f, false);
		owner = context;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		// 最大容量200
		return this.size() > 200;
	}
}
