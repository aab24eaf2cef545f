package com.quaviza.image;

import com.quaviza.drawing.CanvasSink;
import com.quaviza.error.DocumentContext;
import com.quaviza.stream.ByteStreamReader;

import java.io.IOException;

/**
 * Reads the records of a metafile and plays them onto a canvas sink.
 */
public abstract class Decoder {
  protected final DocumentContext context;

  protected Decoder(DocumentContext context) {
    this.context = context;
  }

  // firstInt holds the first four bytes of the file, already taken from the reader.
  public abstract void decode(ByteStreamReader reader, CanvasSink sink, int firstInt) throws IOException, DecodeException;
}
