package com.quaviza.style;

/**
 * Constant names are stored as strings and read back with valueOf, so renaming one breaks
 * restoring saved filters.
 */
enum FilterStrategy {
	NONE,
	CONTENT_IN_LIST,					// value in list
}
