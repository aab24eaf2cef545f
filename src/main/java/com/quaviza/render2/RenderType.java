/*
 * Names the kinds of work a RenderRequest carries and dispatches.
 */
package com.quaviza.render2;

public enum RenderType {
    NONE,
    RENDER_BLOCK,
    RENDER_FOR_EXPORT,
    PROCESS_TAP_EVENT,
    SEARCH_TEXT,
    MEASURE_EXPORT_PAGES,
    RENDER_TOUCHED_BITMAP,
    INIT_SHEET_VIEWS
    ;
}
