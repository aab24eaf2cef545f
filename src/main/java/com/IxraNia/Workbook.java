package com.IxraNia;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaviza.error.ErrorCode;
import com.quaviza.localsheet.view.LocalSheetView;
import com.quaviza.localsheet.view.SheetTabBar;
import com.quaviza.render2.RenderTask;
import com.quaviza.render2.RenderTaskType;
import com.quaviza.render2.TouchInfo;
import com.quaviza.sheet.SheetViewController;

/**
 * The spreadsheet shown in the host's root layout: the sheet view, with the sheet tab bar over its
 * bottom edge. The views are built once the open thread reports success.
 *
 * Action ids taken here (info1 carries the request Bundle, info2 an optional Bundle for answers):
 * 23 {password} answers callback 23, without "password" it cancels the open (callback 19 with
 * errcode 100001); 25 {confirm}
 * answers callback 25; 30 {text, mode} searches (mode 1 the hit the text is on, 3 the next hit,
 * 2 the one before; 3 when left out) and 31 ends the search, results come as callback 101
 * {find_curIdx, find_total}; 32 {scale} zooms; 33 {event,
 * i1} input method changes; 34 puts "title" and the selection's font "style" into info2; 58
 * {extra_scroll_query_support} has each drag's vertical movement sent to the host as callback 100
 * {touch_y} (pixels, positive as the sheet moves toward the rows below) while the sheet scrolls;
 * 104 {sheet, row, col, update-type, text, ...} edits a cell and 105 {revertAll} undoes, both
 * answered by 104 {canrevert, modified}; 221 {clearRevert, destfile, backupfile, replaceorg}
 * saves, answered by 221 {saveresult, errCode, updatefile, errmsg}; 302 {page, async, zoom, x, y}
 * draws an export page, answered by 302 {ret, idx} with the bitmap; 303 {startpage, endpage}
 * puts the page sizes into info2; 307 previews the pressed drawing; 308 builds the auto-filter of
 * the active sheet on the focused cell's column, answered by 308 {errcode, col, contents} (the
 * column's distinct texts); 309 {col, strategy "CONTENT_IN_LIST", selcontents} shows only the rows
 * whose text in that column is one of selcontents (rows without text stay), a failure answered by
 * 310 (-1).
 */
final class Workbook implements DocumentView, View.OnTouchListener {
	private XLSXReader reader;
	private SheetViewController loader = null;
	private FrameLayout root = null;
	private LocalSheetView sheetView = null;
	private SheetTabBar tabBar = null;
	private boolean hostScrolls = false;
	private boolean dragging = false;
	private boolean reseed = false;
	private float lastX = 0;
	private float lastY = 0;
	private int touchSlop = 0;

	Workbook(XLSXReader reader) {
		this.reader = reader;
	}

	@Override
	public final void prepare() {
		this.loader = this.reader.getDocumentLoader();
		this.loader.setListener(this);
	}

	@Override
	public final void attachView(FrameLayout root) {
		root.removeAllViews();
		this.root = root;
		this.touchSlop = ViewConfiguration.get(root.getContext()).getScaledTouchSlop();
	}

	@Override
	public final void onOpened(ErrorCode code) {
		// The result of an open whose document was replaced meanwhile (the decrypted copy of an
		// encrypted book is being opened instead) is dropped.
		if (this.reader.document != this) {
			return;
		}
		if (code == ErrorCode.SUCCESS && this.root != null) {
			Activity activity = this.reader.getActivity();
			this.sheetView = new LocalSheetView(activity, this.loader, this.reader.getDensity());
			this.tabBar = new SheetTabBar(activity, this.loader);
			this.tabBar.setSheetSelectInterface(this.sheetView);
			// The renderer reads the scale from the view callback, so it is set before the first
			// sheet is switched to.
			this.loader.setViewCallback(this.sheetView);
			this.sheetView.setOnTouchListener(this);
			this.root.addView(this.sheetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			this.root.addView(this.tabBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) SheetTabBar.dpi, Gravity.BOTTOM));
			this.tabBar.layoutTabs(this.loader.getCurrentPageIndex());
		}
		this.reader.postCallback(19, null, code);
	}

	/**
	 * A one-finger drag scrolls the sheet view; with the host's scrolling (action 58) each move's
	 * vertical movement also goes to the host through the view's ContentScroller, as callback 100
	 * {touch_y}. Taps, long presses, pinches and flings always go to the view's gesture detectors.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.sheetView.scrollByEvent(event, 0);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			this.lastX = event.getX();
			this.lastY = event.getY();
			this.dragging = false;
			this.reseed = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			this.reseed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.reseed || event.getPointerCount() > 1) {
				this.lastX = event.getX();
				this.lastY = event.getY();
				this.reseed = event.getPointerCount() > 1;
				break;
			}
			float dx = this.lastX - event.getX();
			float dy = this.lastY - event.getY();
			if (!this.dragging) {
				if (Math.abs(dx) < this.touchSlop && Math.abs(dy) < this.touchSlop) {
					break;
				}
				this.dragging = true;
				this.sheetView.fling(dx, dy);
			}
			this.sheetView.computeOffset(1, dx, dy);
			if (this.hostScrolls) {
				Bundle touch = new Bundle();
				touch.putFloat("touch_y", dy);
				this.sheetView.restoreState(touch);
			}
			this.lastX = event.getX();
			this.lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (this.dragging) {
				this.sheetView.scrollBy2(0, 0);
			}
			this.dragging = false;
			break;
		}
		return true;
	}

	@Override
	public final void doAction(int id, Object info1, Object info2) {
		Bundle params = (info1 instanceof Bundle) ? (Bundle) info1 : new Bundle();
		Bundle result = (info2 instanceof Bundle) ? (Bundle) info2 : null;
		try {
			switch (id) {
			case 23:
				if (params.containsKey("password")) {
					this.loader.onSheetLoaded(params.getString("password"));
				} else {
					this.loader.resumeLoading();
				}
				return;
			case 25:
				this.loader.setSheetVisible(params.getBoolean("confirm"));
				return;
			case 30:
				this.loader.setPageState(params.getString("text"), params.getInt("mode", 3));
				return;
			case 31:
				this.loader.refreshPages();
				return;
			case 32:
				this.loader.setZoom(params.getFloat("scale", 1.0F));
				if (this.sheetView != null) {
					this.sheetView.invalidate();
				}
				return;
			case 33:
				if (this.sheetView != null) {
					this.sheetView.onInputMethodChange(params);
				}
				return;
			case 34:
				if (result != null) {
					result.putString("title", this.loader.getFileTitle());
					result.putBundle("style", this.loader.getSelectionStyle());
				}
				return;
			case 58:
				this.hostScrolls = params.getBoolean("extra_scroll_query_support");
				return;
			case 104:
				this.loader.submitTask(new RenderTask(this.loader, params, RenderTaskType.HANDLE_MODIFICATION));
				return;
			case 105:
				this.loader.submitTask(new RenderTask(this.loader, params, RenderTaskType.HANDLE_REVERT));
				return;
			case 221:
				this.loader.submitTask(new RenderTask(this.loader, params, RenderTaskType.SAVE_FILE));
				return;
			case 302:
				this.loader.layoutPage(params.getInt("page"), params.getBoolean("async", true),
						params.getFloat("zoom", 1.0F), params.getInt("x"), params.getInt("y"));
				return;
			case 303:
				if (result != null) {
					this.loader.fillPageSizes(params, result);
				}
				return;
			case 307:
				this.loader.invalidatePages();
				return;
			case 308:
				this.loader.submitTask(new RenderTask(this.loader.getTopModification(this.loader.getActiveSheetId()),
						RenderTaskType.INIT_FILTER_COLUMN));
				return;
			case 309:
				this.loader.submitTask(new RenderTask(this.loader.getTopModification(this.loader.getActiveSheetId()),
						params, RenderTaskType.APPLY_FILTER));
				return;
			}
		} catch (Exception e) {
			this.reader.reportException(ErrorCode.INVALID_STATE, "Workbook|doAction " + id, e);
		}
	}

	/**
	 * The renderer's messages (14 end of sheet in view, 101 search result) go to the listener.
	 */
	@Override
	public final void sendMessage(int id, Object info1, Object info2) {
		this.reader.postCallback(id, info1, info2);
	}

	/**
	 * Raises the loader's abort flag, so background work stops at its next check.
	 */
	@Override
	public final void stop() {
		this.loader.disableModify(true);
	}

	@Override
	public final void dispose() {
		this.loader.releaseResources();
	}

	@Override
	public final void close() {
		if (this.sheetView != null) {
			this.sheetView.toFinish();
			this.sheetView = null;
		}
		if (this.tabBar != null) {
			this.tabBar.toFinish();
			this.tabBar = null;
		}
		this.root = null;
	}

	@Override
	public final boolean isDocumentTop() {
		return this.sheetView == null || this.sheetView.getContentCurY() <= this.sheetView.getContentMiniY();
	}

	@Override
	public final boolean isModified() {
		return this.loader.hasModification();
	}

	/**
	 * The host's view size changed (action 3): cached pages are dropped, the view refits and the
	 * host is asked to refresh its frame (callback 14).
	 */
	@Override
	public final void onSizeChanged() {
		if (this.sheetView != null) {
			this.loader.refreshAfterChange();
			this.reader.refreshView();
		}
	}

	/**
	 * A tapped cell's link is followed on a second tap or a double tap, and its formula is shown
	 * on every tap. Both go to the listener as callback 26 {hyperlink, formula}, since the browser
	 * and the edit bar are the host's.
	 */
	@Override
	public final void applyTouchUpdate(TouchInfo info, boolean activate) {
		Bundle bundle = new Bundle();
		if (activate && !TextUtils.isEmpty(info.hyperlink)) {
			bundle.putString("hyperlink", info.hyperlink);
		}
		if (info.pressed) {
			bundle.putString("formula", info.comment);
		}
		if (!bundle.isEmpty()) {
			this.reader.postCallback(26, bundle, null);
		}
	}
}
