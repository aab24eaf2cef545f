/*
 * Wraps one piece of render work as a type plus the data that type needs, and forwards it to a
 * RenderCallback. Each constructor sets the type from its argument: a RenderedBlock gives
 * RENDER_BLOCK, a BitmapBlock RENDER_FOR_EXPORT, a SearchState SEARCH_TEXT, and a TouchInfo
 * PROCESS_TAP_EVENT; the two remaining constructors take the type from the caller. Block requests
 * go through renderWith, onRendered and onFailed, execute dispatches the other types, and cancel
 * hands the request back to the callback.
 */
package com.quaviza.render2;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.sheet.SearchState;

public final class RenderRequest {

    private RenderCallback callback = null;
    private RenderedBlock block = null;
    private TouchInfo tapEvent = null;
    private SearchState searchCriteria = null;

    private RenderType type = RenderType.NONE;
    private Bundle extras = null;

    public RenderRequest(RenderCallback callback, RenderedBlock block) {
        this.callback = callback;
        this.block = block;
        type = RenderType.RENDER_BLOCK;
    }

    /**
     * Leaves block, tapEvent and searchCriteria null, so requests built here suit only the types
     * execute handles without that data.
     */
    public RenderRequest(RenderCallback callback, RenderType requestType) {
        this.callback = callback;
        this.type = requestType;
    }

    public RenderRequest(RenderCallback callback, RenderType requestType, Bundle extras) {
        this.callback = callback;
        this.type = requestType;
        this.extras = extras;
    }

    public RenderRequest(RenderCallback callback, SearchState criteria) {
        this.callback = callback;
        this.searchCriteria = criteria;
        type = RenderType.SEARCH_TEXT;
    }

    /**
     * Java picks this overload over the RenderedBlock one whenever the argument's static type is
     * BitmapBlock, so such requests are typed RENDER_FOR_EXPORT rather than RENDER_BLOCK.
     */
    public RenderRequest(RenderCallback callback, BitmapBlock block) {
        this.callback = callback;
        this.block = block;
        type = RenderType.RENDER_FOR_EXPORT;
    }

    public RenderRequest(RenderCallback callback, TouchInfo touch) {
        this.callback = callback;
        this.tapEvent = touch;
        type = RenderType.PROCESS_TAP_EVENT;
    }

    public final String getTypeName() {
        return type.toString();
    }

    public final RenderedBlock getBlock() {
        return block;
    }

    public final boolean isType(RenderType type) {
        return this.type == type;
    }

    /**
     * Passes the stored block as it is, which is null for requests not built from a block.
     */
    public final boolean renderWith(FilterCanvas canvas) {
        return callback.canRender(canvas, block);
    }

    /**
     * Meant for block requests only: block.getKey() runs before the callback, so a request without
     * a block throws NullPointerException here.
     */
    public final void onFailed(String error) {
        new StringBuilder("block:").append(block.getKey()).append(" render failed:").append(error);
        callback.onBlockFailed(block);
    }

    public final void onRendered(Bitmap bitmap) {
        callback.onBlockRendered(block, bitmap);
    }

    public final void execute() {
        switch (type) {
            case SEARCH_TEXT:
                callback.searchText(searchCriteria);
                break;
            case MEASURE_EXPORT_PAGES:
                callback.measureExportPages();
                break;
            case RENDER_TOUCHED_BITMAP:
                callback.renderTouchedBitmap();
                break;
            // The boolean results of processTap and onTapUnhandled are not used.
            case PROCESS_TAP_EVENT: {
                if (callback.canHandleTap(tapEvent)) {
                    callback.processTap(tapEvent);
                } else {
                    callback.onTapUnhandled();
                }
            }
            break;
            case INIT_SHEET_VIEWS:
                callback.initSheetViews();
                break;
            // RENDER_BLOCK, RENDER_FOR_EXPORT and NONE all land here and call nothing on the
            // callback; the built message is discarded.
            default:
                new StringBuilder("Not implement task: ").append(type);
                break;
        }
    }

    /**
     * Skips the notification when the request was built with a null callback.
     */
    public final void cancel() {

        if (callback != null) {
            callback.onRequestCancelled(this);
        }
    }
}
