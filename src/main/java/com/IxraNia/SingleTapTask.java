package com.IxraNia;

import android.os.Bundle;

/**
 * Tells the listener where the sheet was tapped, in view pixels: callback 13 {x, y}.
 */
final class SingleTapTask implements Runnable {
	private XLSXReader reader;
	private int x;
	private int y;

	SingleTapTask(XLSXReader reader, int x, int y) {
		this.reader = reader;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {
		Bundle bundle = new Bundle();
		bundle.putInt("x", this.x);
		bundle.putInt("y", this.y);
		this.reader.dispatchCallback(13, bundle, null);
	}
}
