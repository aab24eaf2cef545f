package com.IxraNia;

import android.os.Bundle;

/**
 * Reports the outcome of an edit session to the host: callback 224 {result, filename}, where
 * result 0 means the editable copy was written.
 */
final class EditListener {
	private XLSXReader reader;

	EditListener(XLSXReader reader) {
		this.reader = reader;
	}

	final synchronized void onEditDone(int result, String file) {
		if (this.reader == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("result", result);
		bundle.putString("filename", file);
		this.reader.postCallback(224, null, bundle);
	}

	final synchronized void release() {
		this.reader = null;
	}
}
