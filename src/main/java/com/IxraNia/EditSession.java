package com.IxraNia;

import android.os.Bundle;

import com.quaviza.error.ErrorCode;

import java.util.Vector;

/**
 * Makes an .xls book editable: the book is written out as an xlsx copy (the "destfile" of the
 * request, with "backupfile" and "replaceorg" as for saving) on its own thread, and the listener
 * reports the outcome as callback 224. One conversion runs at a time; another request meanwhile
 * is answered with CANCELLED.
 */
final class EditSession implements Runnable {
	private XLSXReader reader;
	private EditListener listener;
	private Bundle request = null;
	private Thread thread = null;

	EditSession(XLSXReader reader, EditListener listener) {
		this.reader = reader;
		this.listener = listener;
	}

	/**
	 * The queued action-58 bundles are the host's scroll options; the copy does not depend on
	 * them.
	 */
	final synchronized void startEdit(Bundle request, Vector pending) {
		if (this.thread != null) {
			this.listener.onEditDone(ErrorCode.CANCELLED.getCode(), null);
			return;
		}
		this.request = (request != null) ? request : new Bundle();
		this.thread = new Thread(this, "XLSX Edit Thread");
		this.thread.start();
	}

	@Override
	public final void run() {
		int result = -1;
		String file = null;
		try {
			Bundle saved = this.reader.getDocumentLoader().getSheetModel().restoreState(this.request);
			result = saved.getInt("errcode", -1);
			file = saved.getString("filename");
		} catch (Exception e) {
			this.reader.reportException(ErrorCode.IO_FAILURE, "EditSession", e);
		}
		synchronized (this) {
			this.thread = null;
		}
		this.listener.onEditDone(result, file);
	}

	/**
	 * A conversion still running is left to finish; its result no longer reaches the listener.
	 */
	final synchronized void release() {
		this.listener.release();
	}
}
