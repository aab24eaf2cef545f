package com.quaviza.sheet;

/**
 * Kinds of source a sheet document is built from.
 */
final class SourceMode {
    /**
     * MODE_AUTO is the parser's starting mode; the other three tag documents by the loader that
     * built them.
     */
    public static final int MODE_AUTO = 1;
    public static final int MODE_XML = 2;
    public static final int MODE_HTML = 3;
    public static final int MODE_CSV = 4;

    private static final int[] MODE_VALUES = {
            MODE_AUTO, MODE_XML, MODE_HTML, MODE_CSV,
    };

    protected SourceMode() {
    }
}
