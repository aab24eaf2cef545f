/*
 * Single-method contract that carries out a StyleEditRequest and reports whether it succeeded.
 */
package com.quaviza.sheet.update;

import com.quaviza.error.DocumentException;

public interface ModificationProcessor {
   boolean process(StyleEditRequest request) throws DocumentException;
}
