/*
 * Checked exception for decode failures, with or without a message.
 */
package com.quaviza.image;

public final class DecodeException extends Exception {
  public DecodeException() {
    super();
  }

  public DecodeException(String msg) {
    super(msg);
  }
}
