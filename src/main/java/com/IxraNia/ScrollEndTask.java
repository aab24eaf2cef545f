package com.IxraNia;

import android.os.Bundle;

/**
 * Tells the listener that the sheet stopped scrolling: callback 18 {scale}.
 */
final class ScrollEndTask implements Runnable {
	private XLSXReader reader;
	private float scale;

	ScrollEndTask(XLSXReader reader, float scale) {
		this.reader = reader;
		this.scale = scale;
	}

	@Override
	public final void run() {
		Bundle bundle = new Bundle();
		bundle.putFloat("scale", this.scale);
		this.reader.dispatchCallback(18, bundle, null);
	}
}
