package com.IxraNia;

import com.quaviza.error.ErrorCode;
import com.quaviza.sheet.DataSource;
import com.quaviza.sheet.SheetViewController;

import java.io.File;

/**
 * Opens the book on the "XLSX OpenBook Thread": detects the file type (OLE2 1, zip 2, other -1,
 * which is tried as xml, html or delimited text), builds the sheet source, reads the sheet list
 * and starts the parse and render services. The result is handed to the document on the main
 * thread, which shows the sheets and posts callback 19.
 */
final class DrawingContext implements Runnable {
	private XLSXReader reader;
	private SheetViewController loader;
	private DocumentView document;

	DrawingContext(XLSXReader reader) {
		this.reader = reader;
		this.loader = reader.loader;
		this.document = reader.document;
	}

	@Override
	public final void run() {
		ErrorCode code;
		String path = this.reader.getFilePath();
		try {
			if (path == null || !new File(path).isFile()) {
				code = ErrorCode.FILE_NOT_FOUND;
			} else {
				this.reader.docType = DataSource.detectType(path);
				this.loader.initSheetType(this.reader.docType);
				this.loader.loadExcelResources();
				code = this.loader.startRendering();
			}
		} catch (Throwable e) {
			this.reader.reportException(ErrorCode.OPEN_FAILED, "DrawingContext", e);
			code = ErrorCode.OPEN_FAILED;
		}
		this.reader.mainHandler.post(new OpenResultTask(this.document, code));
	}
}
