/*
 * An IllegalStateException for selector errors. The varargs constructor builds its message with
 * String.format, so format specifiers in the message must agree with params.
 */
package com.quaviza.chart.render;

public class SelectorException extends IllegalStateException {

    public SelectorException(String message, Object... params) {
        super(String.format(message, params));
    }

    public SelectorException(String string) {
        super(string);
    }

    public SelectorException(String string, Throwable cause) {
        super(string, cause);
    }

    public SelectorException(Throwable cause){
        super(cause);
    }
}
