/*
 * Declares a RenderContext subclass that adds no members of its own.
 */
package com.quaviza.sheet;

import com.quaviza.render.RenderContext;

public final class WorksheetHolder extends RenderContext {

}
