/*
 * Pairs a search text with a mode and a cancel flag; the flag is volatile, so a cancel made on one
 * thread is seen by another thread polling isCanceled.
 */
package com.quaviza.sheet;

public final class SearchTask {

	public String searchText;
	int mode = SearchMode.DEFAULT;
	private volatile boolean canceled = false;

	SearchTask(String text, int searchMode) {
		searchText = text;
		mode = searchMode;
	}

	public final void cancel() {
		canceled = true;
		new StringBuilder().append("SearchText:").append(searchText).append(" canceled!");
	}

	public final boolean isCanceled() {
		return canceled;
	}
}
