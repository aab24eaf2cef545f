/*
 * Overrides nothing; its constructor only forwards the parse context, so all behavior comes from
 * ElementHandler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

/** Parser for an {oMathParaPr}'s properties. */
public final class OMathParaPrHandler extends ElementHandler {

    public OMathParaPrHandler(ParseContext context) {
        super(context);
    }
}
