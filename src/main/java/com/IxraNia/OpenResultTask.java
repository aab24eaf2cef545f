package com.IxraNia;

import com.quaviza.error.ErrorCode;

/**
 * Hands the open thread's result to the document on the main thread.
 */
final class OpenResultTask implements Runnable {
	private DocumentView document;
	private ErrorCode code;

	OpenResultTask(DocumentView document, ErrorCode code) {
		this.document = document;
		this.code = code;
	}

	@Override
	public final void run() {
		this.document.onOpened(this.code);
	}
}
