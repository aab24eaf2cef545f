/*
 * Declares the services that a spreadsheet reader's internal parts ask of their host: error and
 * exception reporting, numbered callbacks carrying two payload objects, view size and density,
 * file and library paths, touch and gesture relays, and the edit and error state. XLSXReader is
 * the implementation shown.
 */
package com.IxraNia;

import android.app.Activity;
import android.os.Bundle;

import com.quaviza.error.ErrorCode;
import com.quaviza.render2.TouchInfo;
import com.quaviza.sheet.SheetState;
import com.quaviza.sheet.SheetViewController;

public abstract interface ReaderHost
{
  public abstract void reportError(ErrorCode error, String message);

  public abstract void reportErrorTagged(ErrorCode error, String tag, String message);

  /**
   * In XLSXReader a non-empty tag is reported at most once per instance, and the record of seen
   * tags is shared with reportErrorTagged.
   */
  public abstract void reportExceptionOnce(ErrorCode error, String tag, Throwable throwable);

  public abstract void reportOpenCost();

  public abstract void reportException(ErrorCode error, String tag, Throwable throwable);

  public abstract void showError(String message);

  public abstract Activity getActivity();

  public abstract int getWidth();

  public abstract int getHeight();

  public abstract float getDensity();

  /**
   * XLSXReader runs the callback at once when called on the main thread, and otherwise posts it to
   * the main thread.
   */
  public abstract void postCallback(int id, Object info1, Object info2);

  /**
   * Delivers straight to the listener on the calling thread, with special handling for ids 2, 5
   * and 19 in XLSXReader.
   */
  public abstract void dispatchCallback(int id, Object info1, Object info2);

  public abstract void postBundleRequest(Bundle request);

  public abstract void postBundleAction(Bundle action);

  public abstract void applyUpdate(TouchInfo info, boolean isFlinging);

  public abstract String getLibsPath();

  public abstract String getFilePath();

  public abstract String getExcelReaderDir();

  public abstract String getTempPath();

  /**
   * Asks the listener whether a file that is neither a workbook nor markup may be read as
   * delimited text. The answer comes back through SheetViewController.setSheetVisible.
   */
  public abstract void requestConfirmation();

  public abstract SheetViewController getDocumentLoader();

  public abstract void setFileType(String fileType);

  public abstract void refreshView();

  public abstract void onLoadFailed();

  public abstract void onEditStateChanged(boolean state);

  public abstract boolean isError();

  public abstract SheetState getReaderInfo();

  public abstract boolean isEditAvailable();

  public abstract boolean isEditable();

  public abstract void onSingleTap(int x, int y);

  public abstract void onScaleBegin(float scale);

  public abstract void onScaleEnd(float scale);

  public abstract void onScrollBegin(float scale);

  public abstract void onScrollEnd(float scale);
}
