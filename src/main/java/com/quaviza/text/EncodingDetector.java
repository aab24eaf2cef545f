package com.quaviza.text;

import android.icu.text.CharsetDetector;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Guesses the character set of a text file.
 */
public final class EncodingDetector {

    /**
     * Returns the name of the charset that best fits the first bytes of the file, judged by its
     * byte order mark or else by the byte statistics, e.g. "UTF-8", "UTF-16LE" or "GB18030".
     */
    public static String detectEncoding(String path) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            return new CharsetDetector().setText(in).detect().getName();
        } finally {
            in.close();
        }
    }
}
