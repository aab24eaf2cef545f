package com.IxraNia;

/**
 * Delivers a callback posted from another thread to the listener on the main thread.
 */
final class CallbackTask implements Runnable {
	private XLSXReader reader;
	private int id;
	private Object info1;
	private Object info2;

	CallbackTask(XLSXReader reader, int id, Object info1, Object info2) {
		this.reader = reader;
		this.id = id;
		this.info1 = info1;
		this.info2 = info2;
	}

	@Override
	public final void run() {
		this.reader.dispatchCallback(this.id, this.info1, this.info2);
	}
}
