/*
 * Unchecked exception holding an ErrorCode and detail in public fields; getMessage stays null.
 */
package com.quaviza.error;

public final class DocumentException extends RuntimeException {

    public ErrorCode error;
    public String detail;

    public DocumentException(ErrorCode errcode, String detail) {
        this.error = errcode;
        this.detail = detail;
    }
}
