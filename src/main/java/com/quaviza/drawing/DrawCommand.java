package com.quaviza.drawing;

/**
 * A graphics object of a metafile (pen, brush, font, pattern) kept in the object table and
 * selected into the playback state.
 */
public interface DrawCommand {
}
