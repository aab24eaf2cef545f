package com.quaviza.base.util;

import java.io.File;

/**
 * Small helpers on file paths.
 */
public final class CommonUtils {

    /**
     * Returns the file name of the path without its folders and its extension, so
     * "/sdcard/report.csv" gives "report". A name that only starts with a dot is kept whole.
     */
    public static String getFileTitle(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
