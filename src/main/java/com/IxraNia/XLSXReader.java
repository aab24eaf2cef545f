/*
 * Runs a spreadsheet reader behind the IReader interface and acts as the ReaderHost for its
 * internal parts. The embedder sets the activity, root view, paths and listener, then calls
 * openBook. openBook opens the file through a SheetViewController, builds a Workbook, attaches it
 * to the root layout, replays the queued action-58 bundles into it and starts a background opening
 * thread. doAction answers some action ids itself, by filling the Bundle in info2 or by changing
 * flags, and hands every other id to the document. Results go back as numbered callbacks that
 * postCallback moves onto the main thread before dispatchCallback passes them to the listener.
 */
package com.IxraNia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quaviza.error.ErrorCode;
import com.quaviza.render2.TouchInfo;
import com.quaviza.sheet.SheetState;
import com.quaviza.sheet.SheetViewController;
import com.tencent.mtt.external.reader.IReader;
import com.tencent.mtt.external.reader.IReaderCallbackListener;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Vector;

public class XLSXReader implements ReaderHost, IReader {
	String TAG = "XLSXReader";
	private Activity activity = null;
	FrameLayout rootLayout = null;
	DocumentView document = null;
	SheetViewController loader = null;
	private EditSession editSession = null;
	private String filePath = null;
	String tempFilePath = null;
	private String tempDir = null;
	int docType = -1;
	private String fileType = "unknown";
	private String libsPath = null;
	private String excelReaderDir = null;
	private Thread openThread = null;
	private boolean costReported = false;
	/**
	 * Bound to the main looper, so every task posted here runs on the UI thread, whichever thread
	 * posts it.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	private ReaderHelper helperState = null;
	private boolean editEnabled = false;
	private boolean documentReady = false;
	private boolean hasError = false;
	/**
	 * -1 means action 3 has not supplied a size yet, and getWidth/getHeight then fall back to the
	 * display size.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;
	/**
	 * Volatile because worker threads and the main thread both read it, and toFinish sets it to
	 * null.
	 */
	volatile IReaderCallbackListener callbackListener = null;
	private int loadState = 1;
	/**
	 * Static, so a later openBook on any instance resets the start time that reportOpenCost
	 * measures from.
	 */
	private static volatile long openTime = 0;
	private boolean supportDisabled = true;
	private boolean skipCheck = true;
	Toast toast = null;
	/**
	 * Bundles received as action 58. initDocument replays them into a new document, and they are
	 * also passed to EditSession.startEdit.
	 */
	private Vector pendingBundles = new Vector();
	public static boolean debugEnabled;
	public static boolean strictMode;
	private SheetState readerInfo = null;
	private static HashMap numberFormats = null;
	private int errorCount = 0;
	/**
	 * Consumed and cleared by dispatchCallback when it reports an error code.
	 */
	private String errorTag;
	/**
	 * Tags already reported by reportErrorTagged and reportExceptionOnce, which is what keeps
	 * repeats out.
	 */
	private Vector reportedTags = new Vector();
	private int pendingIndex = -1;

	/**
	 * An error overrides everything, and a docType of -1 (not yet known) also blocks editing; only
	 * after both checks does the editEnabled flag from action 316 decide.
	 */
	@Override
	public final boolean isEditable() {
		if (!(this.hasError)) {
			if (this.docType == -1) {
				return false;
			}

			return this.editEnabled;
		}
		return false;
	}

	/**
	 * True once action 316 has enabled editing or action 349 has marked the document ready.
	 */
	@Override
	public final boolean isEditAvailable() {
		return ((this.editEnabled) || (this.documentReady));
	}

	@Override
	public final boolean isError() {
		return this.hasError;
	}

	@Override
	public final SheetState getReaderInfo() {
		return this.readerInfo;
	}

	/**
	 * Builds the id-to-pattern table on the first call only, then looks the id up. An id outside
	 * "0" to "58", or a non-numeric string, gives null.
	 */
	public static String getNumberFormat(String type) {
		if (numberFormats == null) {
			numberFormats = new HashMap();

			numberFormats.put("0", "General");

			numberFormats.put("1", "0");

			numberFormats.put("2", "0.00");

			numberFormats.put("3", "#,##0");

			numberFormats.put("4", "#,##0.00");

			numberFormats.put("5", "\"￥\"#,##0;\"￥\"\\-#,##0");

			numberFormats.put("6", "\"￥\"#,##0;[Red]\"￥\"\\-#,##0");

			numberFormats.put("7", "\"￥\"#,##0.00;\"￥\"\\-#,##0.00");

			numberFormats.put("8",
					"\"￥\"#,##0.00;[Red]\"￥\"\\-#,##0.00");

			numberFormats.put("9", "0%");

			numberFormats.put("10", "0.00%");

			numberFormats.put("11", "0.00E+00");

			numberFormats.put("12", "#\\ ?/?");

			numberFormats.put("13", "#\\ ??/??");

			numberFormats.put("14", "yyyy/m/d");

			numberFormats.put("15", "d\\-mmm\\-yy");

			numberFormats.put("16", "d\\-mmm");

			numberFormats.put("17", "mmm\\-yy");

			numberFormats.put("18", "h:mm\\ AM/PM");

			numberFormats.put("19", "h:mm:ss\\ AM/PM");

			numberFormats.put("20", "h:mm");

			numberFormats.put("21", "h:mm:ss");

			numberFormats.put("22", "yyyy/m/d\\ h:mm");

			numberFormats.put("23", "\\$#,##0_);!(\\$#,##0!)");

			numberFormats.put("24", "\\$#,##0_);[Red]!(\\$#,##0!)");

			numberFormats.put("25", "\\$#,##0.00_);!(\\$#,##0.00!)");

			numberFormats.put("26",
					"\\$#,##0.00_);[Red]!(\\$#,##0.00!)");

			numberFormats.put("27", "yyyy\"年\"m\"月\"");

			numberFormats.put("28", "m\"月\"d\"日\"");

			numberFormats.put("29", "m\"月\"d\"日\"");

			numberFormats.put("30", "m/d/yy");

			numberFormats.put("31", "yyyy\"年\"m\"月\"d\"日\"");

			numberFormats.put("32", "h\"时\"mm\"分\"");

			numberFormats.put("33", "h\"时\"mm\"分\"ss\"秒\"");

			numberFormats.put("34", "上午/下午h\"时\"mm\"分\"");

			numberFormats.put("35",
					"上午/下午h\"时\"mm\"分\"ss\"秒\"");

			numberFormats.put("36", "yyyy\"年\"m\"月\"");

			numberFormats.put("37", "#,##0;\\-#,##0");

			numberFormats.put("38", "#,##0;[Red]\\-#,##0");

			numberFormats.put("39", "#,##0.00;\\-#,##0.00");

			numberFormats.put("40",
					"#,##0.00;[Red]\\-#,##0.00");

			numberFormats.put("41", "_ * #,##0_ ;_ * \\-#,##0_ ;_ * \"-\"_ ;_ @_");

			numberFormats.put("42", "_ \"￥\"* #,##0_ ;_ \"￥\"* \\-#,##0_ ;_ \"￥\"* \"-\"_ ;_ @_");

			numberFormats.put("43", "_ * #,##0.00_ ;_ * \\-#,##0.00_ ;_ * \"-\"??_ ;_ @_");

			numberFormats.put("44", "_ \"￥\"* #,##0.00_ ;_ \"￥\"* \\-#,##0.00_ ;_ \"￥\"* \"-\"??_ ;_ @_");

			numberFormats.put("45", "mm:ss");

			numberFormats.put("46", "[h]:mm:ss");

			numberFormats.put("47", "mm:ss.0");

			numberFormats.put("48", "##0.0E+0");

			numberFormats.put("49", "@");

			numberFormats.put("50", "yyyy\"年\"m\"月\"");

			numberFormats.put("51", "m\"月\"d\"日\"");

			numberFormats.put("52", "yyyy\"年\"m\"月\"");

			numberFormats.put("53", "m\"月\"d\"日\"");

			numberFormats.put("54", "m\"月\"d\"日\"");

			numberFormats.put("55", "上午/下午h\"时\"mm\"分\"");

			numberFormats.put("56",
					"上午/下午h\"时\"mm\"分\"ss\"秒\"");

			numberFormats.put("57", "yyyy\"年\"m\"月\"");

			numberFormats.put("58", "m\"月\"d\"日\"");
		}

		return ((String) numberFormats.get(type));
	}

	@Deprecated
	public String getVersion()
	{
		return getVersionName();
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public void setMainView(View popupPaintView) {
		// noop
	}

	/**
	 * Clears the previous root before replacing it, and clears the new root too, so the document
	 * is the only thing attached to it.
	 */
	public void setRootView(View frame) {
		if (this.rootLayout != null) {
			this.rootLayout.removeAllViews();
		}

		this.rootLayout = ((FrameLayout)frame);

		this.rootLayout.removeAllViews();
	}

	/**
	 * Records the start time that reportOpenCost uses, then opens the file through a fresh
	 * SheetViewController before initDocument builds the document.
	 */
	public void openBook(String filePath, String tempDir) {
		openTime = System.currentTimeMillis();

		this.loadState = 1;

		this.filePath = filePath;
		this.tempDir = tempDir;

		this.loader = new SheetViewController(this);
		this.loader.openFile(filePath);
		
		initDocument();
	}

	/**
	 * Any failure while attaching or replaying is reported and posted as callback 19 with
	 * DEFAULT_ERROR. The opening thread is still started afterwards.
	 */
	final void initDocument() {
		this.document = new Workbook(this);

		this.document.prepare();

		if (this.document == null) {
			postCallback(19, null, ErrorCode.DEFAULT_ERROR);

			return;
		}
		try
		{
			// Attaches to rootLayout as it stands at this point, then replays the action-58
			// bundles received before the document existed.
			this.document.attachView(this.rootLayout);
			for (Object pending : this.pendingBundles) {
				Bundle bundle = (Bundle) pending;
				this.document.doAction(58, bundle, null);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			reportException(ErrorCode.DEFAULT_ERROR, "XLSXReader", ex);
			postCallback(19, null, ErrorCode.DEFAULT_ERROR);
		}
		// The remaining opening work runs on a named background thread. A failure to start it is
		// only reported through reportException, with no callback 19.
		try {
			this.openThread = new Thread(new DrawingContext(this));

			this.openThread.setName("XLSX OpenBook Thread");

			this.openThread.start();
		} catch (Throwable e) {
			reportException(ErrorCode.DEFAULT_ERROR, "XLSXReader", e);
		}
	}

	/**
	 * Sets hasError on the calling thread, so isError and getFilePath change at once, while the
	 * message itself is shown later on the main thread.
	 */
	@Override
	public final void showError(String message)
	{
		this.hasError = true;
		this.mainHandler.post(new ShowErrorTask(this, message));
	}

	public void setListener(IReaderCallbackListener listener) {
		this.callbackListener = listener;
	}

	/**
	 * The reader directory lives under tempPath when one is given, and otherwise is the relative
	 * path "EXCELReader". A plain file already at that path is deleted and replaced with a
	 * directory.
	 */
	public void setLibsPath(String libsPath, String tempPath) {
		this.libsPath = libsPath;

		if ((tempPath != null) && (tempPath.length() > 0))
			this.excelReaderDir = (tempPath + "/EXCELReader");
		else {
			this.excelReaderDir = "EXCELReader";
		}
		File file = new File(this.excelReaderDir);
		if (!(file.exists())) {
			file.mkdirs();
		} else if (file.isFile()) {
			file.delete();
			file.mkdir();
		}
	}

	public void addPlugin(DexClassLoader loader, String plugin) {
		// noop
	}

	/**
	 * Tears down in order: detach the views, then stop, dispose and close the document, delete the
	 * temp file, release the edit session, and drop the references.
	 */
	public void toFinish() {
		long start = System.currentTimeMillis();
		if (this.rootLayout != null) {
			this.rootLayout.removeAllViews();
			this.rootLayout = null;
		}

		if (this.document != null) {
			this.document.stop();

			this.document.dispose();

			this.document.close();

			// Goes straight to the listener, because dispatchCallback never forwards id 5. It is
			// sent only when callback 2 was dispatched at least once.
			if (this.errorCount > 0) {
				if (this.callbackListener != null) {
					this.callbackListener.callbackAction(5, null, null);
				}

			}

		}

		if (this.tempFilePath != null) {
			File file = new File(this.tempFilePath);
			if (file.exists()) {
				file.delete();
			}
		}

		if (this.editSession != null) {
			this.editSession.release();
			this.editSession = null;
		}

		this.activity = null;
		this.callbackListener = null;
		this.libsPath = null;
		this.excelReaderDir = null;
		long end = System.currentTimeMillis();
	}

	/**
	 * With no document this counts as being at the top.
	 */
	public boolean isDocumentTop() {
		return ((this.document == null) || (this.document.isDocumentTop()));
	}

	/**
	 * Ids that have a case below end in that case's return. Any other id reaches the document, and
	 * is dropped if no document exists yet.
	 */
	public void doAction(int ac, Object info1, Object info2) {
		switch (ac)
    	{
    	// Takes the size from the Bundle, then orders it to match the requested orientation. For
    	// example, view_width 800 and view_height 1200 under SCREEN_ORIENTATION_LANDSCAPE give a
    	// width of 1200 and a height of 800.
    	case 3:
			try {
				if (info1 instanceof Bundle) {
					Bundle param = (Bundle)info1;

					this.viewWidth = param.getInt("view_width");
					this.viewHeight = param.getInt("view_height");
					
					// -2 when no activity is attached
					int orientation = this.activity == null ? -2 : this.activity.getRequestedOrientation();
					if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
						this.viewWidth = Math.max(param.getInt("view_width"), param.getInt("view_height"));
						this.viewHeight = Math.min(param.getInt("view_width"), param.getInt("view_height"));
					}else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
						this.viewWidth = Math.min(param.getInt("view_width"), param.getInt("view_height"));
						this.viewHeight = Math.max(param.getInt("view_width"), param.getInt("view_height"));
					}

					if (this.document != null) {
						this.document.onSizeChanged();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return;
    	case 328:
    		if (info2 != null && info2 instanceof Bundle) {
				if (this.supportDisabled) {
					((Bundle)info2).putBoolean("support", false);
				}else{
					((Bundle)info2).putBoolean("support", true);
				}
    		}
    		return;
    	case 312:
    	{
    		if (info2 != null && info2 instanceof Bundle) {
				((Bundle)info2).putBoolean("encryptEnabled", true);
    		}
    		return;
    	}
    	case 311:
    	{
    		if (info2 != null && info2 instanceof Bundle) {
				((Bundle)info2).putBoolean("findSupport", true);
    		}
    		return;
    	}
		case 329:
		{
			supportDisabled = true;
			return;
		}
		case 10018:
    	{
    		if(info2 instanceof Bundle){
				Bundle bun = (Bundle)info2;
				bun.putBoolean("new_edit_ui", !this.hasError && (this.docType == 1 || this.docType == 2));
    		}
    		return;
    	}
		case 10027:
		{
			if (info2 != null && info2 instanceof Bundle) {
				Bundle bun = (Bundle)info2;
				bun.putBoolean("support", true);
				bun.putInt("feature-ver", 2);
			}
			return;
		}
    	case 335:
    	{
    		if(info2 instanceof Bundle){
				Bundle bun = (Bundle)info2;
				bun.putBoolean("support", false);
    		}
    		return;
    	}
    	// editEnabled only changes when "enableedit" is true, but the reply Bundle gets
    	// "editenabled" true whenever one is supplied.
    	case 316:
		{
			if (info1 == null || (!(info1 instanceof Bundle))) {
				return;
			}

			Bundle options = (Bundle) info1;
			if (options.containsKey("enableedit") && options.getBoolean("enableedit")){
				this.editEnabled = true;
			}
			if (info2 != null && info2 instanceof Bundle) {
				((Bundle) info2).putBoolean("editenabled", true);
			}
			return;
		}
		// For any docType other than 1, callback 224 is posted with result CANCELLED. Otherwise a
		// single EditSession is created on first use and reused.
		case 330:
		{
			if (this.docType != 1) {
				Bundle bundle = new Bundle();
				bundle.putInt("result", ErrorCode.CANCELLED.getCode());
				postCallback(224, null, bundle);
				return;
			}
			if (this.editSession == null) {
				this.editSession = new EditSession(this, new com.IxraNia.EditListener(this));
			}
			this.editSession.startEdit((Bundle)info1,pendingBundles);
			return;
		}
		case 10000:
    	{
			if (info2 != null && info2 instanceof Bundle) {
				((Bundle) info2).putString("version", getVersionName());
			}
    		return;
    	}
    	// Bundles are queued here even after a document exists, and the scroll-query flag is
    	// answered as they arrive.
    	case 58: {
    		if ((info1 != null) && ((info1 instanceof Bundle))) {
    			Bundle bun = (Bundle)info1;
				if (bun.getBoolean("extra_scroll_query_support") && info2 != null && info2 instanceof Bundle) {
					((Bundle) info2).putBoolean("extra_supported", true);
				}
    			this.pendingBundles.add(bun);
    		}
    		return;
    	}
    	case 10001:
		{
			if (info2 != null && info2 instanceof Bundle) {
				((Bundle)info2).putString("name", "XLSXReader");
			}
			return;
		}
		case 22:
    	{
			return;
    	}
		// The reply Bundle is only touched when the document reports changes, so "modified" is
		// otherwise left as it was.
		case 320:
		{
			if (this.document == null) {
				return;
			}

			if (this.document.isModified()) {
				if (info2 != null && info2 instanceof Bundle) {
					((Bundle)info2).putBoolean("modified", true);
				}
			}
			return;
		}
    	case 8: {
    		if (info2 instanceof Bundle) {
    			if (this.loader != null) {
    				this.loader.fillUserSettings((Bundle)info2);
    			}
    		}
    		return;
    	}
		// Casts info1 without a type check, so a non-Bundle argument throws ClassCastException
		// here.
		case 7:
		{
			Bundle bun = (Bundle)info1;
			this.readerInfo = new SheetState(bun);
			return;
		}
    	case 324: {
			if (info2 != null && info2 instanceof Bundle) {
				((Bundle)info2).putBoolean("support", true);
			}
			return;
    	}
		// Makes isEditAvailable return true.
		case 349:
		{
			this.documentReady = true;
			return;
		}
    	}

		if (this.document != null) {
			this.document.doAction(ac, info1, info2);
		}
		else
			return;
	}

	/**
	 * After an error the temp copy's path is returned instead of the path given to openBook.
	 */
	@Override
	public final String getFilePath() {
		if (this.hasError) {
			return this.tempFilePath;
		}
		return this.filePath;
	}

	@Override
	public final SheetViewController getDocumentLoader()
	{
		return this.loader;
	}

	/**
	 * This and the gesture relays below do nothing without both an activity and a listener.
	 * Otherwise they post a task so callers on worker threads reach the UI thread.
	 */
	@Override
	public final void refreshView()
	{
		if ((this.activity == null) || (this.callbackListener == null)) {
			return;
		}

		this.mainHandler.post(new RefreshTask(this));
	}

	@Override
	public final String getExcelReaderDir() {
		return this.excelReaderDir;
	}

	@Override
	public final String getLibsPath() {
		return this.libsPath;
	}

	@Override
	public final String getTempPath() {
		return this.tempDir;
	}

	@Override
	public final void requestConfirmation() {
		// The answer comes back as document action 25 {confirm}.
		postCallback(25, null, null);
	}

	@Override
	public final void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * On the main thread the callback is delivered synchronously. From any other thread it is
	 * queued through mainHandler, so it arrives later and in posting order.
	 */
	@Override
	public final void postCallback(int id, Object info1, Object info2)
	{
		try {
			Looper looper = Looper.myLooper();

			if (looper == Looper.getMainLooper())
				dispatchCallback(id, info1, info2);
			else
				this.mainHandler.post(new CallbackTask(this, id, info1, info2));
		} catch (Exception ex) {
			String msg = ex.getMessage();
		}
	}

	/**
	 * With no listener, callbacks are silently dropped.
	 */
	@Override
	public final void dispatchCallback(int id, Object info1, Object info2) {
		try {
			if (this.callbackListener == null) {
				return;
			}

			// Counted so that toFinish can send action 5 to the listener.
			if (2 == id){
				++this.errorCount;
			}

			// Id 5 is never forwarded from here; only toFinish sends it.
			if (5 == id) {
				return;
			}

			// Id 19 requires an ErrorCode in info2, and the listener receives that ErrorCode's
			// Bundle and code instead of the raw arguments.
			if (id == 19) {
				ErrorCode e = (ErrorCode)info2;

				// Error codes that count as errors are sent to reportError, except OPEN_FAILED,
				// CORRUPT_BODY and CORRUPT_FILE. The pending tag, or "NOTIFY_ERRORCODE" when none
				// is set, serves as the message.
				if ((e.isError()) && (e != ErrorCode.OPEN_FAILED) && (e != ErrorCode.CORRUPT_BODY) && (e != ErrorCode.CORRUPT_FILE))
				{
					if ((this.errorTag == null) || (this.errorTag.length() == 0)) {
						this.errorTag = "NOTIFY_ERRORCODE";
					}

					reportError((ErrorCode)info2, this.errorTag);

					this.errorTag = "";
				}

				Bundle bundle = ((ErrorCode)info2).toBundle();
				// The type gains an "e" suffix after an error, so "xlsx" becomes "xlsxe". An empty
				// type is left unchanged.
				String realType = this.fileType;
				if ((!(TextUtils.isEmpty(realType))) && (this.hasError))
					realType += "e";
				bundle.putString("realtype", realType);
				this.callbackListener.callbackAction(19, bundle, ((ErrorCode)info2).getCode());
			} else {
				this.callbackListener.callbackAction(id, info1, info2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onScaleBegin(float scale)
	{
		if ((this.activity == null) || (this.callbackListener == null)) {
			return;
		}

		this.mainHandler.post(new ScaleBeginTask(this, scale));
	}

	@Override
	public final void onScaleEnd(float scale)
	{
		if ((this.activity == null) || (this.callbackListener == null)) {
			return;
		}

		this.mainHandler.post(new ScaleEndTask(this, scale));
	}

	@Override
	public final void onScrollBegin(float scale)
	{
		if ((this.activity == null) || (this.callbackListener == null)) {
			return;
		}

		this.mainHandler.post(new ScrollBeginTask(this, 1.0F));
	}

	@Override
	public final void onScrollEnd(float scale)
	{
		if ((this.activity == null) || (this.callbackListener == null)) {
			return;
		}

		this.mainHandler.post(new ScrollEndTask(this, 1.0F));
	}

	@Override
	public final void onSingleTap(int x, int y) {
		if ((this.activity == null) || (this.callbackListener == null)) {
			return;
		}

		this.mainHandler.post(new SingleTapTask(this, x, y));
	}

	@Override
	public final void onLoadFailed() {
		if ((this.activity == null) || (this.callbackListener == null)) {
			return;
		}

		this.hasError = true;
		try {
			this.mainHandler.post(new LoadFailedTask(this));
		} catch (Exception ex) {
			String msg = ex.getMessage();
		}
	}

	@Override
	public final void onEditStateChanged(boolean state) {
		if ((this.activity == null) || (this.callbackListener == null)) {
			return;
		}

		try {
			this.mainHandler.post(new EditStateTask(this, state));
		} catch (Exception ex) {
			String msg = ex.getMessage();
		}
	}

	/**
	 * Returns 0 when there is no activity or the lookup fails.
	 */
	@Override
	public final float getDensity()
	{
		try {
			return this.activity.getResources().getDisplayMetrics().density; } catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0F;
	}

	@Override
	public final Activity getActivity() {
		return this.activity;
	}

	/**
	 * Without a size from action 3 this falls back to the display width. With no activity the
	 * NullPointerException is caught and -1 is returned.
	 */
	@Override
	public final int getWidth() {
		if (this.viewWidth == -1) {
			try {
				return this.activity.getWindowManager().getDefaultDisplay().getWidth();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return this.viewWidth;
	}

	@Override
	public final int getHeight() {
		if (this.viewHeight == -1) {
			try {
				return this.activity.getWindowManager().getDefaultDisplay().getHeight();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return this.viewHeight;
	}

	/**
	 * The message sent is the tag, a colon, and the full stack trace, flattened by reportError.
	 */
	@Override
	public final void reportException(ErrorCode error, String inMsg, Throwable e) {
		try {
			String excStr = stackTraceToString(e);
			reportError(error, inMsg + ":" + excStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * An empty tag is never recorded, so such exceptions are reported every time.
	 */
	@Override
	public final void reportExceptionOnce(ErrorCode error, String inMsg, Throwable e) {
		try {
			if ((!(TextUtils.isEmpty(inMsg))) && (this.reportedTags.indexOf(inMsg) >= 0)) {
				return;
			}

			if (!(TextUtils.isEmpty(inMsg))) {
				this.reportedTags.add(inMsg);
			}

			String excStr = stackTraceToString(e);
			reportError(error, inMsg + ":" + excStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Calls the listener on the calling thread as callback 210. A null message or error code
	 * causes a NullPointerException, which is caught, and nothing is sent.
	 */
	@Override
	public final void reportError(ErrorCode error, String inMsg) {
		try {
			// "\n\t" is replaced first so a stack-trace line such as "\n\tat X" becomes " at X"
			// and not " \tat X".
			String errMsg = inMsg.replace("\n\t", " ").replace("\n", " ");

			Bundle msg = new Bundle();
			msg.putInt("errcode", error.getCode());
			msg.putString("errmsg", errMsg);

			if (this.callbackListener != null)
				this.callbackListener.callbackAction(210, msg, null);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void reportErrorTagged(ErrorCode error, String tag, String inMsg) {
		try {
			if ((!(TextUtils.isEmpty(tag))) && (this.reportedTags.indexOf(tag) >= 0)) {
				return;
			}

			if (!(TextUtils.isEmpty(tag))) {
				this.reportedTags.add(tag);
			}

			reportError(error, inMsg);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sent once per instance, as callback 12, carrying the milliseconds since the last openBook.
	 */
	@Override
	public final void reportOpenCost() {
		if (this.costReported) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putLong("opencost", System.currentTimeMillis() - openTime);
		this.costReported = true;

		postCallback(12, bundle, null);
	}

	private static String stackTraceToString(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}

	public static String getVersionName()
	{
		return "11.6.1.3_20220111_175506";
	}

	@Override
	public final void applyUpdate(TouchInfo info, boolean isFlinging)
	{
		if (this.document != null)
			this.document.applyTouchUpdate(info, isFlinging);
	}

	/**
	 * Both this and postBundleRequest post callback 100 with the Bundle as info1.
	 */
	@Override
	public final void postBundleAction(Bundle action)
	{
		postCallback(100, action, null);
	}

	@Override
	public final void postBundleRequest(Bundle request) {
		postCallback(100, request, null);
	}

	public void setNightMode(boolean nightMode) {
		// noop
	}

	
}
