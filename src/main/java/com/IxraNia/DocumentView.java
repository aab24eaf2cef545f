package com.IxraNia;

import android.widget.FrameLayout;

import com.quaviza.error.ErrorCode;
import com.quaviza.render2.TouchInfo;

/**
 * The document shown by XLSXReader: it owns the views inside the host's root layout and takes the
 * action ids that XLSXReader does not handle itself. It is also the messenger the sheet renderer
 * reports through.
 */
public interface DocumentView
{
  public abstract void prepare();

  public abstract void attachView(FrameLayout root);

  /**
   * Runs on the main thread once the open thread has finished, with the open result.
   */
  public abstract void onOpened(ErrorCode code);

  public abstract void doAction(int id, Object info1, Object info2);

  public abstract void sendMessage(int id, Object info1, Object info2);

  public abstract void stop();

  public abstract void dispose();

  public abstract void close();

  public abstract boolean isDocumentTop();

  public abstract boolean isModified();

  public abstract void onSizeChanged();

  public abstract void applyTouchUpdate(TouchInfo info, boolean activate);
}
