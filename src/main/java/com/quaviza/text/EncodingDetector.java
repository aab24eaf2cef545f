package com.quaviza.text;

import android.icu.text.CharsetDetector;
import android.icu.text.CharsetMatch;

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
     * Only a confident match decides: ICU rates UTF-16 at 10 for any input at all, so a best match
     * of 10 or less says nothing and the text is read as UTF-8, the platform's charset.
     */
    public static String detectEncoding(String path) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            CharsetMatch match = new CharsetDetector().setText(in).detect();
            return match != null && match.getConfidence() > 10 ? match.getName() : "UTF-8";
        } finally {
            in.close();
        }
    }
}
