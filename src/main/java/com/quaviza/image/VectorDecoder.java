package com.quaviza.image;

import com.quaviza.drawing.BitmapCanvas;
import com.quaviza.drawing.BmpBrush;
import com.quaviza.drawing.CanvasSink;
import com.quaviza.drawing.DrawCommand;
import com.quaviza.drawing.FontSpec;
import com.quaviza.drawing.ImageShape;
import com.quaviza.drawing.Point2;
import com.quaviza.drawing.TextRecord;
import com.quaviza.drawing.canvas.ObjectTable;
import com.quaviza.error.DocumentContext;
import com.quaviza.stream.ByteStreamReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Windows metafile (WMF) player: the optional placeable header, the META_HEADER, then records
 * of size (in 16-bit words), function and parameters, played onto a BitmapCanvas.
 */
public final class VectorDecoder extends Decoder {

  public VectorDecoder(DocumentContext context) {
    super(context);
  }

  @Override
  public void decode(ByteStreamReader reader, CanvasSink sink, int firstInt) throws IOException, DecodeException {
    BitmapCanvas canvas = (BitmapCanvas) sink;
    int header = firstInt;
    if (firstInt == 0x9AC6CDD7) {
      // Placeable header: HWmf, bounding box, Inch, Reserved, Checksum.
      reader.readUnsignedShort();
      int left = reader.readSignedShort();
      int top = reader.readSignedShort();
      int right = reader.readSignedShort();
      int bottom = reader.readSignedShort();
      reader.skip(8);
      canvas.setup(left, top, right, bottom);
      header = reader.readInt();
    } else {
      canvas.reset();
    }
    // META_HEADER: Type, HeaderSize (9 words), Version, Size, NumberOfObjects, MaxRecord, NumberOfMembers.
    if ((header >>> 16) != 9) {
      throw new DecodeException("Not a metafile header: " + Integer.toHexString(header));
    }
    reader.readUnsignedShort();
    reader.readInt();
    ObjectTable objects = new ObjectTable(reader.readUnsignedShort());
    reader.readInt();
    reader.readUnsignedShort();
    while (true) {
      int size = reader.readInt();
      int function = reader.readUnsignedShort();
      // META_EOF
      if (function == 0) {
        break;
      }
      play(canvas, objects, function, reader.readBytes(size * 2 - 6));
    }
  }

  private void play(BitmapCanvas canvas, ObjectTable objects, int function, byte[] body) throws IOException {
    // The parameters as signed 16-bit words; most records store them last to first.
    int[] p = new int[body.length / 2];
    for (int i = 0; i < p.length; i++) {
      p[i] = (short) ((body[2 * i] & 0xFF) | (body[2 * i + 1] << 8));
    }
    switch (function) {
      case 0x0103: // META_SETMAPMODE
        canvas.setMapMode(p[0]);
        break;
      case 0x0102: // META_SETBKMODE
        canvas.setBkMode(p[0]);
        break;
      case 0x0201: // META_SETBKCOLOR
        canvas.setBkColor(color(p, 0));
        break;
      case 0x0209: // META_SETTEXTCOLOR
        canvas.setTextColor(color(p, 0));
        break;
      case 0x012E: // META_SETTEXTALIGN
        canvas.setTextAlign(p[0]);
        break;
      case 0x0106: // META_SETPOLYFILLMODE
        canvas.setPolyFillMode(p[0]);
        break;
      case 0x0104: // META_SETROP2
        canvas.setRop2(p[0]);
        break;
      case 0x020B: // META_SETWINDOWORG
        canvas.setWindowOrg(p[1], p[0], null);
        break;
      case 0x020C: // META_SETWINDOWEXT
        canvas.setWindowExt(p[1], p[0], null);
        break;
      case 0x020D: // META_SETVIEWPORTORG
        canvas.setViewportOrg(p[1], p[0], null);
        break;
      case 0x020E: // META_SETVIEWPORTEXT
        canvas.setViewSize(p[1], p[0], null);
        break;
      case 0x020F: // META_OFFSETWINDOWORG
        canvas.offsetWindowOrg(p[1], p[0]);
        break;
      case 0x0211: // META_OFFSETVIEWPORTORG
        canvas.offsetViewportOrg(p[1], p[0]);
        break;
      case 0x0410: // META_SCALEWINDOWEXT: yDenom, yNum, xDenom, xNum
        canvas.scaleWindowExt(p[3], p[2], p[1], p[0], null);
        break;
      case 0x0412: // META_SCALEVIEWPORTEXT
        canvas.scaleViewportExt(p[3], p[2], p[1], p[0], null);
        break;
      case 0x0214: // META_MOVETO
        canvas.moveTo(p[1], p[0], null);
        break;
      case 0x0213: // META_LINETO
        canvas.lineTo(p[1], p[0]);
        break;
      case 0x0418: // META_ELLIPSE: bottom, right, top, left
        canvas.drawOval3(p[3], p[2], p[1], p[0]);
        break;
      case 0x041B: // META_RECTANGLE
        canvas.drawRect3(p[3], p[2], p[1], p[0]);
        break;
      case 0x061C: // META_ROUNDRECT: height, width, bottom, right, top, left
        canvas.drawRoundRect3(p[5], p[4], p[3], p[2], p[1], p[0]);
        break;
      case 0x0817: // META_ARC: yEnd, xEnd, yStart, xStart, bottom, right, top, left
        canvas.drawArc3(p[7], p[6], p[5], p[4], p[3], p[2], p[1], p[0]);
        break;
      case 0x0324: // META_POLYGON
        canvas.fillPolygon(points(p, 1, p[0]));
        break;
      case 0x0325: // META_POLYLINE
        canvas.drawPolyline(points(p, 1, p[0]));
        break;
      case 0x0538: { // META_POLYPOLYGON: count, point counts, points
        Point2[][] polygons = new Point2[p[0]][];
        int at = 1 + p[0];
        for (int i = 0; i < polygons.length; i++) {
          polygons[i] = points(p, at, p[1 + i]);
          at += 2 * p[1 + i];
        }
        canvas.fillPolygons(polygons);
        break;
      }
      case 0x041F: // META_SETPIXEL: color, y, x
        canvas.setPixel(p[3], p[2], color(p, 0));
        break;
      case 0x061D: // META_PATBLT: rop, height, width, y, x
        canvas.fillRect(p[5], p[4], p[3], p[2]);
        break;
      case 0x001E: // META_SAVEDC
        canvas.saveState();
        break;
      case 0x0127: // META_RESTOREDC
        canvas.restoreState(p[0]);
        break;
      case 0x012D: // META_SELECTOBJECT
        canvas.drawCommand(objects.getItem(p[0] & 0xFFFF));
        break;
      case 0x01F0: // META_DELETEOBJECT
        objects.setItem(p[0] & 0xFFFF, null);
        break;
      case 0x02FA: // META_CREATEPENINDIRECT: style, width (x, y), color
        add(objects, canvas.createPen(p[0] & 0xF, p[1], color(p, 3)));
        break;
      case 0x02FC: // META_CREATEBRUSHINDIRECT: style, color, hatch
        add(objects, new BmpBrush(p[0], color(p, 1), p[3]));
        break;
      case 0x02FB: { // META_CREATEFONTINDIRECT: five words, eight bytes, then the face name
        int end = 18;
        while (end < body.length && body[end] != 0) {
          end++;
        }
        add(objects, canvas.addTextShape(p[0], p[1], p[2], p[3], p[4], body[10] != 0, body[11] != 0, body[12] != 0,
            body[13] & 0xFF, body[14], body[15], body[16], body[17], Arrays.copyOfRange(body, 18, end), this.context));
        break;
      }
      case 0x00F7: // META_CREATEPALETTE
      case 0x01F9: // META_CREATEPATTERNBRUSH
      case 0x0142: // META_DIBCREATEPATTERNBRUSH
      case 0x06FF: // META_CREATEREGION
        // They take a slot in the object table; selecting them draws nothing.
        add(objects, new ImageShape(body));
        break;
      case 0x0521: // META_TEXTOUT
        canvas.drawWith(new TextRecord(reader(body), charset(canvas)));
        break;
      case 0x0A32: // META_EXTTEXTOUT
        canvas.drawWith(new TextRecord(reader(body), p.length, charset(canvas)));
        break;
      case 0x0F43: // META_STRETCHDIB: rop, usage, source h, w, y, x, destination h, w, y, x, DIB
        canvas.drawBlended(Arrays.copyOfRange(body, 22, body.length), p[10], p[9], p[8], p[7], p[6], p[5], p[4], p[3],
            ((p[1] & 0xFFFFL) << 16) | (p[0] & 0xFFFFL));
        break;
      case 0x0B41: // META_DIBSTRETCHBLT: rop, source h, w, y, x, destination h, w, y, x, DIB
        if (p.length == 11) {
          // No DIB (a reserved word after x): the brush paints the destination.
          canvas.fillRect(p[10], p[9], p[8], p[7]);
        } else {
          canvas.drawImageScaled(p[9], p[8], p[7], p[6], p[5], p[4], p[3], p[2], Arrays.copyOfRange(body, 20, body.length));
        }
        break;
      case 0x0940: // META_DIBBITBLT: rop, source y, x, height, width, destination y, x, DIB
        if (p.length == 9) {
          canvas.fillRect(p[8], p[7], p[6], p[5]);
        } else {
          canvas.drawImageRect(Arrays.copyOfRange(body, 16, body.length), p[7], p[6], p[5], p[4], p[3], p[2], p[5], p[4]);
        }
        break;
      default:
        break;
    }
  }

  // The face name of the selected font is in the code page of its character set.
  private static int charset(BitmapCanvas canvas) {
    FontSpec font = canvas.getState().getFont();
    return font == null ? 0 : font.getCharset();
  }

  private static ByteStreamReader reader(byte[] body) {
    return new ByteStreamReader(new ByteArrayInputStream(body), ByteOrder.LITTLE_ENDIAN);
  }

  // COLORREF: red and green in the first word, blue in the second.
  private static int color(int[] p, int at) {
    return 0xFF000000 | ((p[at] & 0xFF) << 16) | (p[at] & 0xFF00) | (p[at + 1] & 0xFF);
  }

  private static Point2[] points(int[] p, int at, int count) {
    Point2[] points = new Point2[count];
    for (int i = 0; i < count; i++) {
      points[i] = new Point2(p[at + 2 * i], p[at + 2 * i + 1]);
    }
    return points;
  }

  // A new object takes the lowest free index of the table.
  private static void add(ObjectTable objects, DrawCommand item) {
    int index = 0;
    while (objects.getItem(index) != null) {
      index++;
    }
    objects.setItem(index, item);
  }
}
