/*
 * Builds a Painter that describes how a drawing shape is filled, from the properties in the
 * shape's option record (child -4085). createPainter first asks getFillColor whether a fill is
 * enabled at all. It then switches on the fill type to produce a solid ColorPainter, a
 * PictureFillPainter for pattern, texture or picture fills, a GradientFill, or a
 * BackgroundPainter. Picture fills look up the image through the sheet's drawing group, and
 * pattern and picture fills can take a duotone colour from the shape's tertiary option record. The
 * helper e converts 16.16 fixed-point values for gradient stops.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.RectF;

import com.quaviza.error.DocumentContext;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.GradientFill;
import com.quaviza.render.LayerOrder;
import com.quaviza.render.Painter;

import java.util.List;

import org.apache.poi.b.a.a.ArgbColor;
import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherTertiaryOptRecord;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.util.Units;
import org.apache.poi.xls.hslf.c.PictureData;
import org.apache.poi.xls.hslf.record.DrawingGroup;

public final class ShapeFill {
    /**
     * Every lookup goes through this shape's record and sheet, and nothing is cached between
     * calls.
     */
    private DrawingShape shape;

    public ShapeFill(DrawingShape shape) {
        this.shape = shape;
    }

    /**
     * Returns null when property 447 is absent or its 16 bit is clear. If the flag is set but no
     * colour is stored, it returns ArgbColor.WHITE instead of null.
     */
    public final ArgbColor getFillColor() {
        EscherSimpleProperty fillFlagOp = (EscherSimpleProperty) DrawingShape.findProperty((EscherOptRecord) DrawingShape.findChild(shape.getShapeRecord(), -4085), 447);
        // Bit 16 of property 447 acts as the on switch. A value of 0x10 passes the test, while
        // 0x0F or a missing property gives null.
        if (fillFlagOp == null || (fillFlagOp.getPropertyValue() & 16) == 0) {
            return null;
        }
        ArgbColor fillColor = shape.getColor((short) 385, (short) 386, -1, false, false);
        return fillColor == null ? ArgbColor.WHITE : fillColor;
    }

    /**
     * Reads from the tertiary option record (child -3806), not the main option record. It returns
     * null when that record or property 282 is absent.
     */
    private ArgbColor getDuotoneColor() {
        EscherTertiaryOptRecord shadowContainer = (EscherTertiaryOptRecord) DrawingShape.findChild(shape.getShapeRecord(), -3806);
        if (shadowContainer == null) {
            return null;
        }
        DrawingShape.findProperty(shadowContainer, 447);
        return DrawingShape.findProperty(shadowContainer, 282) != null ? shape.getColor((short) 282, (short) 386, -1, false, true) : null;
    }

    /**
     * Makes the same flag test as getFillColor(), but reads the second colour pair (387/388).
     */
    private ArgbColor getFillBackColor() {
        EscherSimpleProperty fillFlagOp = (EscherSimpleProperty) DrawingShape.findProperty((EscherOptRecord) DrawingShape.findChild(shape.getShapeRecord(), -4085), 447);
        if (fillFlagOp == null || (fillFlagOp.getPropertyValue() & 16) == 0) {
            return null;
        }
        ArgbColor fillColor = shape.getColor((short) 387, (short) 388, -1, false, false);
        return fillColor == null ? ArgbColor.WHITE : fillColor;
    }

    /**
     * Returns null when the sheet has no drawing group, when no blip container is found, when
     * property 390 is missing or 0, or when the entry has no blip record.
     */
    private PictureData getFillPicture(DocumentContext documentContext) {
        shape.getSheet();
        DrawingGroup drawingRecord = shape.getSheet().getDrawingGroup();
        EscherContainerRecord drawingContainer = null;
        if (drawingRecord != null) {
            drawingContainer = shape.getSheet().getDrawingGroup().getContainer();
        }
        EscherBSERecord fillBitmap = null;
        if (drawingContainer != null) {
            EscherContainerRecord blipContainer = (EscherContainerRecord) DrawingShape.findChild(drawingContainer, -4095);
            if (blipContainer != null) {
                List images = blipContainer.getChildRecords();
                EscherSimpleProperty fillBlipOp = (EscherSimpleProperty) DrawingShape.findProperty((EscherOptRecord) DrawingShape.findChild(shape.getShapeRecord(), -4085), 390);
                int blipId = fillBlipOp == null ? 0 : fillBlipOp.getPropertyValue();
                if (blipId != 0) {
                    // The stored id is one-based, so an id of 3 selects child record index 2.
                    fillBitmap = (EscherBSERecord) images.get(blipId - 1);
                }
            } else {
                fillBitmap = null;
            }
        }
        PictureData pictureRenderer = null;
        if (fillBitmap != null && fillBitmap.getBlipRecord() != null) {
            EscherBlipRecord myblip = fillBitmap.getBlipRecord();
            pictureRenderer = PictureData.create(myblip.getRecordId() + 4072, myblip.getPicturedata(), documentContext);
            // The picture bytes are passed at creation and then set again through setData.
            pictureRenderer.setData(myblip.getPicturedata());
        }
        return pictureRenderer;
    }

    /**
     * Returns null when getFillColor() reports no fill. A missing fill-type property counts as type 0, which
     * gives a solid ColorPainter.
     */
    public final Painter createPainter(DocumentContext documentContext) {
        ArgbColor fillColor = getFillColor();
        if (fillColor == null) {
            return null;
        }
        EscherSimpleProperty fillTypeOp = (EscherSimpleProperty) DrawingShape.findProperty((EscherOptRecord) DrawingShape.findChild(shape.getShapeRecord(), -4085), 384);
        // A missing property counts as type 0, a solid fill.
        int fillType = fillTypeOp == null ? 0 : fillTypeOp.getPropertyValue();
        switch (fillType) {
            case 0:
                return new ColorPainter(fillColor.getArgb());
            case 1:
                PictureData fillPicture = getFillPicture(documentContext);
                // fillColor was already checked above, so foregroundColor is non-null here. A null
                // background leaves the painter's default in place.
                ArgbColor foregroundColor = getFillColor();
                ArgbColor backgroundColor = getFillBackColor();
                PictureFillPainter patternPainter = new PictureFillPainter();
                patternPainter.picture = fillPicture;
                patternPainter.pattern = true;
                if (foregroundColor != null) {
                    patternPainter.foregroundColor = foregroundColor.getArgb();
                }
                if (backgroundColor != null) {
                    patternPainter.backgroundColor = backgroundColor.getArgb();
                }
                patternPainter.duotoneColor = getDuotoneColor();
                return patternPainter;
            case 2:
                PictureFillPainter texturePainter = new PictureFillPainter();
                texturePainter.picture = getFillPicture(documentContext);
                texturePainter.texture = true;
                // Texture fills take no duotone colour; only the pattern and picture fills set
                // one.
                texturePainter.foregroundColor = fillColor.getArgb();
                return texturePainter;
            case 3:
                PictureFillPainter picturePainter = new PictureFillPainter();
                picturePainter.picture = getFillPicture(documentContext);
                picturePainter.foregroundColor = fillColor.getArgb();
                picturePainter.duotoneColor = getDuotoneColor();
                return picturePainter;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                GradientFill shadeFill = new GradientFill();
                EscherOptRecord fillContainer = (EscherOptRecord) DrawingShape.findChild(shape.getShapeRecord(), -4085);
                EscherArrayProperty fillStops = (EscherArrayProperty) DrawingShape.findProperty(fillContainer, 407);
                EscherSimpleProperty angleOp = (EscherSimpleProperty) DrawingShape.findProperty(fillContainer, 395);
                int fillAngle = angleOp == null ? 0 : angleOp.getPropertyValue();
                // 1 keeps the foreground/background order of the stops, 0 swaps it
                int colorOrder = fillAngle < 0 || angleOp == null ? 0 : 1;
                // 5898240 is 90 << 16, so the stored angle is subtracted from 90 in the same 16.16
                // units before DrawingShape.fixedToDouble.
                shadeFill.angle = (float) Math.toRadians(DrawingShape.fixedToDouble(5898240 - fillAngle));
                // An explicit stop array takes priority. When it is used, the focus rect, the 396
                // value and the colour-order swap below are all ignored.
                if (fillStops != null && fillStops.getNumberOfElementsInArray() > 0) {
                    int stopCount = fillStops.getNumberOfElementsInArray();
                    EscherSimpleProperty fillOpacity = (EscherSimpleProperty) DrawingShape.findProperty(fillContainer, 386);
                    // The opacity value is 16.16 fixed point and defaults to 65536, which is 1.0
                    // and gives alpha 255. A value of 32768 gives alpha 127.
                    int maxOpacity = fillOpacity == null ? 65536 : fillOpacity.getPropertyValue();
                    for (int i = 0; i < stopCount; i++) {
                        byte[] itemPair = fillStops.getElement(i);
                        // Each element holds a colour int followed by a 16.16 position. The low
                        // three bytes of the colour become the first three ArgbColor arguments,
                        // and a position of 32768 becomes 0.5.
                        int stopColor = LittleEndian.getInt(itemPair, 0);
                        int stopPosition = LittleEndian.getInt(itemPair, 4);
                        LayerOrder fillStop = new LayerOrder();
                        fillStop.color = new ArgbColor(255 & stopColor, (stopColor >> 8) & 255, (stopColor >> 16) & 255, (int) (255.0f * e(maxOpacity))).getArgb();
                        fillStop.layer = e(stopPosition);
                        shadeFill.stops.add(fillStop);
                    }
                } else {
                    int foregroundColorVal = fillColor.getArgb();
                    ArgbColor backgroundFill = getFillBackColor();
                    // A missing second colour falls back to ArgbColor.white.
                    int backgroundColorVal = (backgroundFill == null ? ArgbColor.white : backgroundFill).getArgb();
                    EscherSimpleProperty boundsLeft = (EscherSimpleProperty) DrawingShape.findProperty(fillContainer, 397);
                    float fillToRect_l = boundsLeft == null ? 0.0f : (float) Units.fixedPointToDouble(boundsLeft.getPropertyValue());
                    EscherSimpleProperty boundsRight = (EscherSimpleProperty) DrawingShape.findProperty(fillContainer, 399);
                    float fillToRect_r = boundsRight == null ? 0.0f : (float) Units.fixedPointToDouble(boundsRight.getPropertyValue());
                    EscherSimpleProperty boundsTop = (EscherSimpleProperty) DrawingShape.findProperty(fillContainer, 398);
                    float fillToRect_t = boundsTop == null ? 0.0f : (float) Units.fixedPointToDouble(boundsTop.getPropertyValue());
                    EscherSimpleProperty boundsBottom = (EscherSimpleProperty) DrawingShape.findProperty(fillContainer, 400);
                    float fillToRect_b = boundsBottom == null ? 0.0f : (float) Units.fixedPointToDouble(boundsBottom.getPropertyValue());
                    // Focus edges come from properties 397..400 and default to 0 when missing.
                    shadeFill.focus = new RectF(fillToRect_l, fillToRect_t, fillToRect_r, fillToRect_b);
                    EscherSimpleProperty angleToRightAngle = (EscherSimpleProperty) DrawingShape.findProperty(fillContainer, 396);
                    // Every toggle below flips colorOrder once. For example, with no angle
                    // property (colorOrder 0) and absAngle 0, the zero-angle toggle gives 1, so
                    // fill type 4 keeps the order. Fill type 5 then flips it back to 0, which
                    // swaps the colours.
                    int absAngle = angleToRightAngle == null ? 0 : angleToRightAngle.getPropertyValue();
                    if (absAngle != 0) {
                        // A negative value is made positive before the stop math, and the sign
                        // itself counts as a toggle. So -50 becomes 50 and toggles here, then
                        // toggles again in the 41..59 test.
                        if (absAngle < 0) {
                            absAngle = -absAngle;
                            colorOrder ^= 1;
                        }
                    } else {
                        colorOrder ^= 1;
                    }
                    // The range is exclusive: only 41..59 toggle, and 40 or 60 do not.
                    if (absAngle > 40 && absAngle < 60) {
                        colorOrder ^= 1;
                    }
                    if (fillType == 5 || fillType == 6) {
                        shadeFill.gradientType = "shape";
                        colorOrder ^= 1;
                    }
                    // At 0, the foreground and background values trade places before the stops are
                    // built.
                    if (colorOrder <= 0) {
                        int temp = backgroundColorVal;
                        backgroundColorVal = foregroundColorVal;
                        foregroundColorVal = temp;
                    }
                    // Values 1..99 give three stops, with the foreground at absAngle / 100. For
                    // example, 50 gives a middle stop at 0.5.
                    if (absAngle > 0 && absAngle < 100) {
                        LayerOrder fillStop1 = new LayerOrder();
                        fillStop1.color = backgroundColorVal;
                        fillStop1.layer = 0.0f;
                        shadeFill.stops.add(fillStop1);
                        LayerOrder fillStop2 = new LayerOrder();
                        fillStop2.color = foregroundColorVal;
                        fillStop2.layer = absAngle / 100.0f;
                        shadeFill.stops.add(fillStop2);
                        LayerOrder fillStop3 = new LayerOrder();
                        fillStop3.color = backgroundColorVal;
                        fillStop3.layer = 1.0f;
                        shadeFill.stops.add(fillStop3);
                    } else {
                        LayerOrder fillStop4 = new LayerOrder();
                        // Exactly 100 puts the foreground at position 0. Zero and values above 100
                        // put the background at 0 and the foreground at 1.
                        fillStop4.color = absAngle == 100 ? foregroundColorVal : backgroundColorVal;
                        fillStop4.layer = 0.0f;
                        shadeFill.stops.add(fillStop4);
                        LayerOrder fillStop5 = new LayerOrder();
                        fillStop5.color = absAngle == 100 ? backgroundColorVal : foregroundColorVal;
                        fillStop5.layer = 1.0f;
                        shadeFill.stops.add(fillStop5);
                    }
                }
                return shadeFill;
            case 9:
                // Type 9 ignores the colours and paints with the sheet's background.
                return new BackgroundPainter(shape.getSheet());
            default:
                // Any other type, including negative values and those above 9, gives a plain
                // Painter.
                return new Painter();
        }
    }

    // 16.16 fixed-point value to float
    private static float e(int val) {
        // The integer part comes from an arithmetic shift, so the sign carries over. 98304 gives 1
        // + 0.5 = 1.5, and -32768 gives -1 + 0.5 = -0.5.
        return ((float) (val >> 16)) + (((float) (val & 65535)) / 65536.0f);
    }
}
