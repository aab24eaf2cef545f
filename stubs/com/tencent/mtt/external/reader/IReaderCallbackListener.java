package com.tencent.mtt.external.reader;

/**
 * Stands in for the host app's reader callback interface, which the host ships and the plug-in
 * does not. The plug-in only calls callbackAction.
 */
public interface IReaderCallbackListener {
	void callbackAction(int id, Object info1, Object info2);
}
