package com.IxraNia;

import android.os.Bundle;

/**
 * Tells the listener that a pinch zoom ended: callback 16 {scale}.
 */
final class ScaleEndTask implements Runnable {
	private XLSXReader reader;
	private float scale;

	ScaleEndTask(XLSXReader reader, float scale) {
		this.reader = reader;
		this.scale = scale;
	}

	@Override
	public final void run() {
		Bundle bundle = new Bundle();
		bundle.putFloat("scale", this.scale);
		this.reader.dispatchCallback(16, bundle, null);
	}
}
