package com.quaviza.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The device context of metafile playback: mapping mode, current position, the selected pen,
 * brush and font, and the text and background attributes. Subclasses map logical units to the
 * device.
 */
public abstract class BaseSheet {
  // Mapping mode (MM_TEXT = 1 ... MM_ANISOTROPIC = 8).
  protected int mapMode = 1;
  // Current position in device units.
  protected float cursorX = 0.0F;
  protected float cursorY = 0.0F;

  protected Paint.Cap strokeCap = Paint.Cap.ROUND;
  protected Paint.Join strokeJoin = Paint.Join.ROUND;

  private Canvas canvas = null;
  private BmpBrush brush = null;
  private BmpPen pen = null;
  private FontSpec font = null;
  private ImageShape shape = null;

  private int textAlign = 0;
  private int textColor = 0xFF000000;
  private int background = 0xFFFFFFFF;
  // OPAQUE (2) is the initial background mode, TRANSPARENT is 1.
  private int backgroundMode = 2;

  public abstract Point2 mapPointDefault(float x, float y);

  public abstract Point2 unmapPoint(float x, float y);

  public abstract void setAnchor(float x, float y, Point2 old);

  public final Point2 toPoint(int x, int y) {
    return mapPointDefault(x, y);
  }

  public final Point2 scalePoint(float width, float height) {
    return unmapPoint(width, height);
  }

  public final int getMode() {
    return this.mapMode;
  }

  public final void setMode(int mode) {
    this.mapMode = mode;
  }

  public final Canvas getCanvas() {
    return this.canvas;
  }

  public final void setCanvas(Canvas canvas) {
    this.canvas = canvas;
  }

  public final float getCursorX() {
    return this.cursorX;
  }

  public final float getCursorY() {
    return this.cursorY;
  }

  public final BmpBrush getBrush() {
    return this.brush;
  }

  public final void setBrush(BmpBrush brush) {
    this.brush = brush;
  }

  public final BmpPen getPen() {
    return this.pen;
  }

  public final void setPen(BmpPen pen) {
    this.pen = pen;
  }

  public final FontSpec getFont() {
    return this.font;
  }

  public final void setFont(FontSpec font) {
    this.font = font;
  }

  public final void setShape(ImageShape shape) {
    this.shape = shape;
  }

  public final int getTextAlign() {
    return this.textAlign;
  }

  public final void setTextAlign(int align) {
    this.textAlign = align;
  }

  public final int getTextColor() {
    return this.textColor;
  }

  public final void setTextColor(int color) {
    this.textColor = color;
  }

  public final int getBackground() {
    return this.background;
  }

  public final void setBackground(int color) {
    this.background = color;
  }

  public final int getBackgroundMode() {
    return this.backgroundMode;
  }

  public final void setBackgroundMode(int mode) {
    this.backgroundMode = mode;
  }

  // PS_ENDCAP_ROUND 0, PS_ENDCAP_SQUARE 1, PS_ENDCAP_FLAT 2
  public final void setStrokeCap(int cap) {
    this.strokeCap = cap == 1 ? Paint.Cap.SQUARE : (cap == 2 ? Paint.Cap.BUTT : Paint.Cap.ROUND);
  }

  // PS_JOIN_ROUND 0, PS_JOIN_BEVEL 1, PS_JOIN_MITER 2
  public final void setStrokeJoin(int join) {
    this.strokeJoin = join == 1 ? Paint.Join.BEVEL : (join == 2 ? Paint.Join.MITER : Paint.Join.ROUND);
  }

  // Keeps the clip of the canvas so the matching release() brings it back.
  public final void saveState() {
    this.canvas.save();
  }

  public final void release() {
    this.canvas.restore();
  }
}
