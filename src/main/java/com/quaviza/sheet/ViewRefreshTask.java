/*
 * When run, sends message 14 through the host messenger with no data.
 */
package com.quaviza.sheet;

final class ViewRefreshTask implements Runnable {

	private SheetRenderer view;

	ViewRefreshTask(SheetRenderer view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.host.messenger.sendMessage(14, null, null);
	}
}
