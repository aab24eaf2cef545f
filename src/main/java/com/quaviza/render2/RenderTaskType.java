/*
 * Names each background job RenderTask runs; a NONE task without a sheet stops SheetParseService.
 */
package com.quaviza.render2;

public enum RenderTaskType {
    NONE,
    SHEET_DATA,
    BLOCK,
    CLEANUP_SHEET,
    CLEANUP_EXPIRED_BLOCK,
    DRAWING,
    HANDLE_MODIFICATION,
    HANDLE_REVERT,
    SAVE_FILE,
    INIT_FILTER_COLUMN,
    APPLY_FILTER
}
