package com.IxraNia;

import android.os.Bundle;

/**
 * Tells the listener that the sheet started scrolling: callback 17 {scale}.
 */
final class ScrollBeginTask implements Runnable {
	private XLSXReader reader;
	private float scale;

	ScrollBeginTask(XLSXReader reader, float scale) {
		this.reader = reader;
		this.scale = scale;
	}

	@Override
	public final void run() {
		Bundle bundle = new Bundle();
		bundle.putFloat("scale", this.scale);
		this.reader.dispatchCallback(17, bundle, null);
	}
}
