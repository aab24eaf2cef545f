package com.IxraNia;

/**
 * Asks the listener to refresh its frame around the document: callback 14, the same id the
 * renderer sends once the end of the sheet comes into view.
 */
final class RefreshTask implements Runnable {
	private XLSXReader reader;

	RefreshTask(XLSXReader reader) {
		this.reader = reader;
	}

	@Override
	public final void run() {
		this.reader.dispatchCallback(14, null, null);
	}
}
