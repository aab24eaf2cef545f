/*
 * A Part that also supplies the ContentTypesPart collecting its content types.
 */
package com.quaviza.h.ooxml;

public abstract class OpcPackage extends Part {
   public abstract ContentTypesPart getContentTypesPart();
}
