package com.IxraNia;

/**
 * Asks the listener for the password of an encrypted book: callback 23. The answer comes back
 * as document action 23 {password}; the action without a password cancels the open.
 */
final class LoadFailedTask implements Runnable {
	private XLSXReader reader;

	LoadFailedTask(XLSXReader reader) {
		this.reader = reader;
	}

	@Override
	public final void run() {
		this.reader.dispatchCallback(23, null, null);
	}
}
