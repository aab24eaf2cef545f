/*
 * Receives the work that RenderRequest forwards: canRender and the block result methods serve
 * block rendering, and the others serve search, export page measuring, tap handling, touched
 * bitmap rendering, sheet view setup and cancellation.
 */
package com.quaviza.render2;

import android.graphics.Bitmap;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.sheet.SearchState;

/**
 * Render request callback
 */
public interface RenderCallback {

    boolean canRender(FilterCanvas canvas, RenderedBlock viewBlock);

    void onBlockFailed(RenderedBlock renderedBlock);

    void onBlockRendered(RenderedBlock renderedBlock, Bitmap bitmap);

    void measureExportPages();

    void searchText(SearchState search);

    void renderTouchedBitmap();

    boolean canHandleTap(TouchInfo touch);

    boolean onTapUnhandled();

    boolean processTap(TouchInfo tapEvent);

    void onRequestCancelled(RenderRequest request);

    void initSheetViews();
}
