/*
 * Unchecked exception whose message can act as a MessageFormat pattern: withArgs stores the
 * arguments, and getMessage formats the pattern with them under the root locale, so callers chain
 * withArgs before throwing.
 */
package com.quaviza.image.tiff;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class TiffException extends RuntimeException {

    private List args;

    public TiffException(String message) {
        super(message);
    }

    public TiffException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getMessage() {
        // Without arguments the text is returned unparsed, so braces or quotes in it stay literal.
        if (args == null || args.size() == 0) {
            return super.getMessage();
        }
        String msg = super.getMessage();

        Object[] arr = new Object[args.size()];
        for (int i=0; i<args.size(); i++) {
            arr[i] = args.get(i);
        }

        MessageFormat format = new MessageFormat(msg, Locale.ROOT);

        return format.format(arr);
    }

    public TiffException withArgs(Object... args) {
        this.args = new ArrayList();
        Collections.addAll(this.args, args);

        return this;
    }

}
