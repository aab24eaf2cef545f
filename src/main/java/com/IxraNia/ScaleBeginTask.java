package com.IxraNia;

import android.os.Bundle;

/**
 * Tells the listener that a pinch zoom began: callback 15 {scale}.
 */
final class ScaleBeginTask implements Runnable {
	private XLSXReader reader;
	private float scale;

	ScaleBeginTask(XLSXReader reader, float scale) {
		this.reader = reader;
		this.scale = scale;
	}

	@Override
	public final void run() {
		Bundle bundle = new Bundle();
		bundle.putFloat("scale", this.scale);
		this.reader.dispatchCallback(15, bundle, null);
	}
}
