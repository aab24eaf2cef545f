package com.quaviza.image;

import android.graphics.Rect;

import com.quaviza.drawing.BitmapCanvas;
import com.quaviza.drawing.BmpBrush;
import com.quaviza.drawing.BmpPen;
import com.quaviza.drawing.CanvasSink;
import com.quaviza.drawing.DrawCommand;
import com.quaviza.drawing.FontSpec;
import com.quaviza.drawing.ImageShape;
import com.quaviza.drawing.PageTransform;
import com.quaviza.drawing.Point2;
import com.quaviza.drawing.WideTextRecord;
import com.quaviza.drawing.canvas.CanvasRenderer;
import com.quaviza.drawing.canvas.ObjectTable;
import com.quaviza.drawing.canvas.Presets;
import com.quaviza.drawing.canvas.WrapperCommand;
import com.quaviza.error.DocumentContext;
import com.quaviza.stream.ByteStreamReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Enhanced metafile (EMF) player: records of type, size (in bytes) and parameters, starting
 * with EMR_HEADER and ending with EMR_EOF, played onto a CanvasRenderer.
 */
public final class RasterDecoder extends Decoder {
  private CanvasRenderer renderer;
  private PageTransform state;
  private ObjectTable objects;
  // Pen styles by object index, for the end caps and joins of the selected pen.
  private int[] penStyles;
  // Between EMR_BEGINPATH and EMR_ENDPATH.
  private boolean inPath = false;

  public RasterDecoder(DocumentContext context) {
    super(context);
  }

  @Override
  public void decode(ByteStreamReader reader, CanvasSink sink, int firstInt) throws IOException, DecodeException {
    // EMR_HEADER
    if (firstInt != 1) {
      throw new DecodeException("Not an enhanced metafile: " + firstInt);
    }
    ByteBuffer header = ByteBuffer.wrap(reader.readBytes(reader.readInt() - 8)).order(ByteOrder.LITTLE_ENDIAN);
    this.renderer = (CanvasRenderer) sink;
    this.renderer.init();
    this.state = this.renderer.getCanvas();
    // rclFrame is in 0.01 mm; szlDevice over szlMillimeters gives the device units per mm.
    long perX = header.getInt(64);
    long perY = header.getInt(68);
    long mmX = header.getInt(72) * 100L;
    long mmY = header.getInt(76) * 100L;
    int left = (int) (header.getInt(16) * perX / mmX);
    int top = (int) (header.getInt(20) * perY / mmY);
    int right = (int) (header.getInt(24) * perX / mmX);
    int bottom = (int) (header.getInt(28) * perY / mmY);
    this.state.setOrigin(left, top, null);
    this.state.setPageSize(right - left, bottom - top, null);
    int handles = header.getShort(48) & 0xFFFF;
    this.objects = new ObjectTable(handles);
    this.penStyles = new int[handles];
    while (true) {
      int type = reader.readInt();
      byte[] body = reader.readBytes(reader.readInt() - 8);
      // EMR_EOF
      if (type == 14) {
        break;
      }
      play(type, body);
    }
  }

  private void play(int type, byte[] body) throws IOException {
    ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
    // The 16-bit forms of the poly records (85 to 91) match the 32-bit ones (2 to 8).
    boolean small = type >= 85 && type <= 91;
    switch (small ? type - 83 : type) {
      case 2: // EMR_POLYBEZIER: bounds, count, points
        this.renderer.drawCubicBeziers(points(b, 20, b.getInt(16), small));
        break;
      case 3: // EMR_POLYGON
        this.renderer.drawPolygon(points(b, 20, b.getInt(16), small));
        break;
      case 4: // EMR_POLYLINE
        this.renderer.drawLines(points(b, 20, b.getInt(16), small));
        break;
      case 5: { // EMR_POLYBEZIERTO
        Point2[] points = points(b, 20, b.getInt(16), small);
        if (this.inPath) {
          this.renderer.cubicCurveTo(points);
        } else {
          this.renderer.drawCubicBeziers(fromCurrent(points));
        }
        moved(points);
        break;
      }
      case 6: { // EMR_POLYLINETO
        Point2[] points = points(b, 20, b.getInt(16), small);
        if (this.inPath) {
          this.renderer.lineToPoints(points);
        } else {
          this.renderer.drawLines(fromCurrent(points));
        }
        moved(points);
        break;
      }
      case 7: // EMR_POLYPOLYLINE: bounds, polygon count, point count, counts, points
      case 8: { // EMR_POLYPOLYGON
        int[] counts = new int[b.getInt(16)];
        for (int i = 0; i < counts.length; i++) {
          counts[i] = b.getInt(24 + 4 * i);
        }
        Point2[] points = points(b, 24 + 4 * counts.length, b.getInt(20), small);
        if (type == 7 || type == 90) {
          this.renderer.drawPolyPolyline(counts, points);
        } else {
          this.renderer.fillPolyPolygon(counts, points);
        }
        break;
      }
      case 9: // EMR_SETWINDOWEXTEX
        this.renderer.setWindowExt(b.getInt(0), b.getInt(4), null);
        break;
      case 10: // EMR_SETWINDOWORGEX
        this.renderer.setWindowOrg(b.getInt(0), b.getInt(4), null);
        break;
      case 11: // EMR_SETVIEWPORTEXTEX
        this.renderer.setViewportExt(b.getInt(0), b.getInt(4));
        break;
      case 12: // EMR_SETVIEWPORTORGEX
        this.renderer.setViewportOrg(b.getInt(0), b.getInt(4));
        break;
      case 17: // EMR_SETMAPMODE
        this.state.setMode(b.getInt(0));
        break;
      case 18: // EMR_SETBKMODE
        this.state.setBackgroundMode(b.getInt(0));
        break;
      case 19: // EMR_SETPOLYFILLMODE
        this.renderer.setPolyFillMode(b.getInt(0));
        break;
      case 20: // EMR_SETROP2
        this.state.setLineType(b.getInt(0));
        break;
      case 22: // EMR_SETTEXTALIGN
        this.renderer.setAlignment(b.getInt(0));
        break;
      case 24: // EMR_SETTEXTCOLOR
        this.renderer.setTextColor(color(b, 0));
        break;
      case 25: // EMR_SETBKCOLOR
        this.state.setBackground(color(b, 0));
        break;
      case 27: { // EMR_MOVETOEX
        Point2 p = this.state.toPoint(b.getInt(0), b.getInt(4));
        this.renderer.moveTo(p.x, p.y, null);
        break;
      }
      case 33: // EMR_SAVEDC
        this.renderer.saveState();
        break;
      case 34: // EMR_RESTOREDC
        this.renderer.restoreState(b.getInt(0));
        break;
      case 37: { // EMR_SELECTOBJECT; stock objects have the high bit set
        int index = b.getInt(0);
        DrawCommand item = index < 0 ? Presets.get(index) : this.objects.getItem(index);
        this.renderer.drawCommand(item);
        if (item instanceof BmpPen) {
          int style = index >= 0 && index < this.penStyles.length ? this.penStyles[index] : 0;
          this.renderer.setStrokeCap((style >> 8) & 0xF);
          this.renderer.setStrokeJoin((style >> 12) & 0xF);
        }
        break;
      }
      case 38: // EMR_CREATEPEN: index, style, width (x, y), color
        createPen(b.getInt(0), b.getInt(4), b.getInt(8), color(b, 16));
        break;
      case 95: // EMR_EXTCREATEPEN: index, bitmap offsets and sizes, style, width, brush style, color
        // A pen with a BS_NULL brush draws nothing, like PS_NULL.
        createPen(b.getInt(0), b.getInt(28) == 1 ? 5 : b.getInt(20), b.getInt(24), color(b, 32));
        break;
      case 39: // EMR_CREATEBRUSHINDIRECT: index, style, color, hatch
        this.objects.setItem(b.getInt(0), new BmpBrush(b.getInt(4), color(b, 8), b.getInt(12)));
        break;
      case 93: // EMR_CREATEDIBPATTERNBRUSHPT
        this.objects.setItem(b.getInt(0), new ImageShape(body));
        break;
      case 94: // EMR_CREATEMONOBRUSH: the set bits take the text colour
        this.objects.setItem(b.getInt(0), new WrapperCommand(new BmpBrush(0, this.state.getTextColor(), 0)));
        break;
      case 40: // EMR_DELETEOBJECT
        this.objects.setItem(b.getInt(0), null);
        break;
      case 82: { // EMR_EXTCREATEFONTINDIRECTW: index, LOGFONTW
        FontSpec font = this.renderer.createFont(b.getInt(4), b.getInt(8), b.getInt(12), b.getInt(16), b.getInt(20),
            body[24] != 0, body[25] != 0, body[26] != 0, body[27] & 0xFF, body[28], body[29], body[30], body[31],
            Arrays.copyOfRange(body, 32, 96), this.context);
        this.objects.setItem(b.getInt(0), font);
        break;
      }
      case 42: // EMR_ELLIPSE
        this.renderer.drawOval2(rect(b, 0));
        break;
      case 43: // EMR_RECTANGLE
        this.renderer.drawRect2(this.state.mapRect(rect(b, 0)));
        break;
      case 44: // EMR_ROUNDRECT: box, corner width and height
        this.renderer.drawRoundRect2(this.state.mapRect(rect(b, 0)), Math.abs(this.state.scalePoint(b.getInt(16) / 2, 0.0F).x));
        break;
      case 45: // EMR_ARC: box, start, end
      case 55: // EMR_ARCTO
        this.renderer.drawArc2(b.getInt(0), b.getInt(4), b.getInt(8), b.getInt(12), b.getInt(16), b.getInt(20),
            b.getInt(24), b.getInt(28), type == 55);
        break;
      case 54: { // EMR_LINETO
        Point2 p = this.state.toPoint(b.getInt(0), b.getInt(4));
        this.renderer.lineTo(p.x, p.y);
        break;
      }
      case 59: // EMR_BEGINPATH
        this.renderer.beginPathMode(true);
        this.inPath = true;
        break;
      case 60: // EMR_ENDPATH
        this.renderer.endPathMode();
        this.inPath = false;
        break;
      case 61: // EMR_CLOSEFIGURE
        this.renderer.closePath();
        break;
      case 62: // EMR_FILLPATH
        this.renderer.fillPath();
        break;
      case 63: // EMR_STROKEANDFILLPATH
        this.renderer.fillAndStrokePath();
        break;
      case 64: // EMR_STROKEPATH
        this.renderer.strokePath();
        break;
      case 67: // EMR_SELECTCLIPPATH
        this.renderer.clipToPath();
        break;
      case 68: // EMR_ABORTPATH
        this.renderer.beginPathMode(false);
        this.inPath = false;
        break;
      case 76: // EMR_BITBLT: bounds, destination x, y, cx, cy, rop, source x, y, transform, colour, usage, DIB
      case 77: // EMR_STRETCHBLT: the same and the source cx, cy
      case 114: // EMR_ALPHABLEND: as EMR_STRETCHBLT, the blend function in place of the rop
      case 116: { // EMR_TRANSPARENTBLT: as EMR_STRETCHBLT, the transparent colour in place of the rop
        Rect dest = new Rect(b.getInt(16), b.getInt(20), b.getInt(16) + b.getInt(24), b.getInt(20) + b.getInt(28));
        if (b.getInt(80) == 0) {
          // No source bitmap: the brush paints the destination, else WHITENESS or black.
          this.renderer.fillRect(this.state.mapRect(dest), b.getInt(32) == 0x00FF0062 ? 0xFFFFFFFF : 0xFF000000);
        } else {
          int sx = b.getInt(36);
          int sy = b.getInt(40);
          Rect source = type != 76 ? new Rect(sx, sy, sx + b.getInt(92), sy + b.getInt(96)) : new Rect(sx, sy, sx + b.getInt(24), sy + b.getInt(28));
          this.renderer.drawBitmap2(dib(body, b.getInt(76), b.getInt(80), b.getInt(84), b.getInt(88)), source, this.state.mapRect(dest));
        }
        break;
      }
      case 81: { // EMR_STRETCHDIBITS: bounds, destination x, y, source x, y, cx, cy, DIB, usage, rop, destination cx, cy
        int x = b.getInt(16);
        int y = b.getInt(20);
        int sx = b.getInt(24);
        int sy = b.getInt(28);
        Rect source = new Rect(sx, sy, sx + b.getInt(32), sy + b.getInt(36));
        Rect dest = new Rect(x, y, x + b.getInt(64), y + b.getInt(68));
        this.renderer.drawBitmap2(dib(body, b.getInt(40), b.getInt(44), b.getInt(48), b.getInt(52)), source, this.state.mapRect(dest));
        break;
      }
      case 83: // EMR_EXTTEXTOUTA
      case 84: { // EMR_EXTTEXTOUTW
        FontSpec font = this.state.getFont();
        this.renderer.paintWith(new WideTextRecord(body, type == 84, font == null ? 0 : font.getCharset()));
        break;
      }
      default:
        break;
    }
  }

  private void createPen(int index, int style, int width, int color) {
    this.objects.setItem(index, new BmpPen(style & 0xF, this.state.scalePoint(width, 0.0F).x, color));
    if (index < this.penStyles.length) {
      this.penStyles[index] = style;
    }
  }

  // Record offsets count from the start of the record, 8 bytes before the body.
  private static android.graphics.Bitmap dib(byte[] body, int offBmi, int cbBmi, int offBits, int cbBits) {
    byte[] dib = new byte[cbBmi + cbBits];
    System.arraycopy(body, offBmi - 8, dib, 0, cbBmi);
    System.arraycopy(body, offBits - 8, dib, cbBmi, cbBits);
    return BitmapCanvas.decodeBmp(dib, false, cbBmi);
  }

  // COLORREF: red, green, blue, zero.
  private static int color(ByteBuffer b, int at) {
    int c = b.getInt(at);
    return 0xFF000000 | ((c & 0xFF) << 16) | (c & 0xFF00) | ((c >> 16) & 0xFF);
  }

  private static Rect rect(ByteBuffer b, int at) {
    return new Rect(b.getInt(at), b.getInt(at + 4), b.getInt(at + 8), b.getInt(at + 12));
  }

  private Point2[] points(ByteBuffer b, int at, int count, boolean small) {
    Point2[] points = new Point2[count];
    for (int i = 0; i < count; i++) {
      points[i] = small
          ? this.state.toPoint(b.getShort(at + 4 * i), b.getShort(at + 4 * i + 2))
          : this.state.toPoint(b.getInt(at + 8 * i), b.getInt(at + 8 * i + 4));
    }
    return points;
  }

  // The ...To records start at the current position.
  private Point2[] fromCurrent(Point2[] points) {
    Point2[] all = new Point2[points.length + 1];
    all[0] = new Point2(this.state.getCursorX(), this.state.getCursorY());
    System.arraycopy(points, 0, all, 1, points.length);
    return all;
  }

  private void moved(Point2[] points) {
    if (points.length > 0) {
      this.state.setAnchor(points[points.length - 1].x, points[points.length - 1].y, null);
    }
  }
}
