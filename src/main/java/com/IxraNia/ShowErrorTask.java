package com.IxraNia;

import com.quaviza.sheet.SheetViewController;

/**
 * Runs after an encrypted book was decrypted to a temporary copy: the copy becomes the file
 * (getFilePath returns tempFilePath once isError is set, and toFinish deletes it), the document
 * on the encrypted original is torn down and the open starts again on the copy.
 */
final class ShowErrorTask implements Runnable {
	private XLSXReader reader;
	private String message;

	ShowErrorTask(XLSXReader reader, String message) {
		this.reader = reader;
		this.message = message;
	}

	@Override
	public final void run() {
		this.reader.tempFilePath = this.message;
		if (this.reader.document != null) {
			this.reader.document.stop();
			this.reader.document.dispose();
			this.reader.document.close();
		}
		this.reader.loader = new SheetViewController(this.reader);
		this.reader.loader.openFile(this.reader.getFilePath());
		this.reader.initDocument();
	}
}
