/*
 * Integer search-mode constants; a SearchTask starts at DEFAULT until its constructor sets the
 * mode it is given.
 */
package com.quaviza.sheet;

public final class SearchMode {

	public static final int DEFAULT = 3;
	public static final int FIRST = 1;
	public static final int NEXT = 2;
	
	private static final int[] VALUES = {
		FIRST, NEXT, DEFAULT
	};

	protected SearchMode() {
	}
}
