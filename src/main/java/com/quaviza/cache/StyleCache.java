package com.quaviza.cache;

/**
 * Per-owner style cache; its holders (CellStyleElement, SheetReader) only create it.
 */
public final class StyleCache {
}
