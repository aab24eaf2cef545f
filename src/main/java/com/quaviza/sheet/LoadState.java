/*
 * Load states of a sheet; HugeSheetLoader moves between INIT, READY and FAILED.
 */
package com.quaviza.sheet;

public enum LoadState {
    INIT, PARSING, READY, FAILED, CANCEL, NOT_IMPLEMENT
}
