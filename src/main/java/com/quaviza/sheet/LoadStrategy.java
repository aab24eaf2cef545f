/*
 * NORMAL parses through SheetProvider; HUGE splits the sheet data into row blocks.
 */
package com.quaviza.sheet;

public enum LoadStrategy {
    NORMAL, HUGE
}
