package com.quaviza.image;

import android.graphics.Bitmap;

import com.quaviza.error.DocumentContext;
import com.quaviza.drawing.CanvasSink;
import com.quaviza.drawing.BitmapCanvas;
import com.quaviza.stream.ByteStreamReader;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.nio.ByteOrder;

public final class ImageDecoder {
  private CanvasSink renderer = null;
  private Decoder decoder = null;
  public static int instanceCount = 0;
  public static int version = 1;

  public ImageDecoder(DocumentContext docContext, InputStream inputStream, int decodeRaster, int w, int h) {
    try {
      ByteStreamReader reader = new ByteStreamReader(new BufferedInputStream(inputStream), ByteOrder.LITTLE_ENDIAN);
      int firstBytes = reader.readInt();
      // -1698247209 is the Aldus placeable metafile key 0x9AC6CDD7
      if (decodeRaster == 0 || firstBytes == -1698247209) {
        decoder = new VectorDecoder(docContext);
        renderer = new BitmapCanvas();
        renderer.setWidth(w);
        renderer.setHeight(h);
        decoder.decode(reader, renderer, firstBytes);
      } else {
        decoder =  new RasterDecoder(docContext);
        renderer = new com.quaviza.drawing.canvas.CanvasRenderer();
        renderer.setWidth(w);
        renderer.setHeight(h);
        decoder.decode(reader, renderer, firstBytes);
      }
    } catch (Exception ex) {
      // What was drawn before the failure is kept; a stream that fails before its first record
      // leaves no renderer, and getBitmap answers null as the callers' other decoders do.
      ex.printStackTrace();
    }
  }

  public final Bitmap getBitmap() {
    return renderer != null ? renderer.getBitmap() : null;
  }
}
