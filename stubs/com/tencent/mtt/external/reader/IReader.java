package com.tencent.mtt.external.reader;

import android.app.Activity;
import android.view.View;

import dalvik.system.DexClassLoader;

/**
 * Stands in for the host app's reader interface, which the host ships and the plug-in does not.
 * Only the members that XLSXReader implements are declared.
 */
public interface IReader {
	String getVersion();

	void setActivity(Activity activity);

	void setMainView(View view);

	void setRootView(View frame);

	void openBook(String filePath, String tempDir);

	void setListener(IReaderCallbackListener listener);

	void setLibsPath(String libsPath, String tempPath);

	void addPlugin(DexClassLoader loader, String plugin);

	void toFinish();

	boolean isDocumentTop();

	void doAction(int ac, Object info1, Object info2);

	void setNightMode(boolean nightMode);
}
