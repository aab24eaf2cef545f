/*
 * Runs the main-thread half of a search result: it scrolls to the match when the focus moved, then
 * sends host message 101 with the current match index and the total.
 */
package com.quaviza.sheet;

import android.os.Bundle;

final class SearchResultNotifier implements Runnable {
	private int curIdx;
	private SearchCallback owner;
	private boolean scrollToMatch;
	private float scrollX;
	private float scrollY;
	private SearchTask task;
	private int total;

	SearchResultNotifier(SearchCallback owner, SearchTask task, boolean scrollToMatch, float scrollX, float scrollY, int curIdx, int total) {
		this.owner = owner;
		this.task = task;
		this.scrollToMatch = scrollToMatch;
		this.scrollX = scrollX;
		this.scrollY = scrollY;
		this.curIdx = curIdx;
		this.total = total;
	}

	@Override
	public final void run() {
		// A canceled task's result is dropped entirely, so a stale search neither scrolls nor
		// sends counts.
		if (!this.task.isCanceled()) {
			if (this.scrollToMatch) {
				this.owner.view.host.onTouchMove(this.scrollX, this.scrollY);
			}

			Bundle bundle = new Bundle();
			bundle.putInt("find_curIdx", this.curIdx);
			bundle.putInt("find_total", this.total);
			this.owner.view.host.messenger.sendMessage(101, bundle, null);
		}
	}
}
