package com.IxraNia;

import android.os.Bundle;

/**
 * Tells the listener whether the password it sent was accepted: callback 24 {result}. After a
 * refusal the listener may send another password.
 */
final class EditStateTask implements Runnable {
	private XLSXReader reader;
	private boolean state;

	EditStateTask(XLSXReader reader, boolean state) {
		this.reader = reader;
		this.state = state;
	}

	@Override
	public final void run() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("result", this.state);
		this.reader.dispatchCallback(24, bundle, null);
	}
}
