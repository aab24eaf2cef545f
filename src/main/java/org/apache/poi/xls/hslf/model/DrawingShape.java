package org.apache.poi.xls.hslf.model;

import com.quaviza.biff.chart.ChartDataRecord;
import com.quaviza.error.DocumentContext;

import org.apache.poi.b.a.a.ArgbColor;
import org.apache.poi.ddf.AbstractEscherOptRecord;
import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.xls.a.ClientAnchor;

/**
 * A shape of a sheet drawing, built on its shape container (0xF004). Top-level shapes are
 * placed by their client anchor, which the sheet resolves to a size; shapes inside a group are
 * placed by their child anchor in the group's coordinates.
 */
public abstract class DrawingShape {
    protected DocumentContext context;
    protected EscherContainerRecord shapeRecord;
    protected DrawingShape parent;
    protected DrawingSheet sheet;
    /** The OBJ record read with this shape. */
    public ChartDataRecord objRecord;
    protected org.apache.poi.b.a.a.a.Rectangle2D bounds = null;
    // horizontal and vertical flip
    protected boolean flipHorizontal;
    protected boolean flipVertical;

    protected DrawingShape(DocumentContext context, EscherContainerRecord shapeRecord, DrawingShape parent) {
        this.context = context;
        this.shapeRecord = shapeRecord;
        this.parent = parent;
        EscherSpRecord sp = shapeRecord.getChildById(EscherSpRecord.RECORD_ID);
        if (sp != null) {
            flipHorizontal = (sp.getFlags() & EscherSpRecord.FLAG_FLIPHORIZ) != 0;
            flipVertical = (sp.getFlags() & EscherSpRecord.FLAG_FLIPVERT) != 0;
        }
    }

    public final EscherContainerRecord getShapeRecord() {
        return shapeRecord;
    }

    /**
     * The client anchor (0xF010), or null for a shape inside a group.
     */
    public ClientAnchor getClientAnchor() {
        return shapeRecord.getChildById((short) -4080);
    }

    public void setSheet(DrawingSheet sheet) {
        this.sheet = sheet;
    }

    public final PaletteSheet getSheet() {
        return (PaletteSheet) sheet;
    }

    /**
     * Value of a simple property of the shape, 0 when absent.
     */
    public final int getPropertyValue(short propId) {
        EscherSimpleProperty prop = getProperty(propId);
        return prop == null ? 0 : prop.getPropertyValue();
    }

    public final EscherSimpleProperty getProperty(short propId) {
        return (EscherSimpleProperty) findProperty((AbstractEscherOptRecord) findChild(shapeRecord, -4085), propId);
    }

    /**
     * The vertices of a shape with its own path (property 325), or null.
     */
    public final EscherArrayProperty getPathRecord() {
        return (EscherArrayProperty) findProperty((AbstractEscherOptRecord) findChild(shapeRecord, -4085), 325);
    }

    /**
     * Bounds rounded out to whole units.
     */
    public final org.apache.poi.b.a.a.Rectangle getRoundedBounds() {
        computeBounds();
        return bounds.getBounds();
    }

    public abstract void paint(org.apache.poi.b.b.a.a.ShapeGraphics graphics);

    /**
     * Runs only while bounds is null, so a later anchor or rotation change has no effect until
     * bounds is cleared.
     */
    public void computeBounds() {
        if (bounds == null) {
            bounds = getAnchor();
            // The scale is applied before the rotation swap: the anchor is the turned box, so each
            // of its sides takes the scale of its own axis.
            float[] scale = getChildScale();
            if (scale != null) {
                bounds = new org.apache.poi.b.a.a.a.DoubleRectangle(bounds.getX() * scale[0], bounds.getY() * scale[1],
                        bounds.getWidth() * scale[0], bounds.getHeight() * scale[1]);
            }
            // For near-quarter turns, width and height swap about the same centre. Anchor (10, 20,
            // 100x40) becomes (40, -10, 40x100), and the centre stays at (60, 40).
            if (swapsSides(getRotation())) {
                bounds = new org.apache.poi.b.a.a.a.DoubleRectangle(bounds.getX() + (bounds.getWidth() - bounds.getHeight()) / 2.0D,
                        bounds.getY() + (bounds.getHeight() - bounds.getWidth()) / 2.0D, bounds.getHeight(), bounds.getWidth());
            }
        }
    }

    /**
     * Whether a turn in degrees of 45 up to 135 (225 up to 315) swaps the width and height of the
     * box the anchor holds, in .xls and .xlsx alike.
     */
    public static boolean swapsSides(double rotation) {
        return (Math.round(rotation / 90.0D) & 1) == 1;
    }

    /**
     * Turns the canvas by the shape's rotation about the centre of its bounds. A shape of the sheet
     * is drawn from its anchor's corner, so it moves first to its bounds, which a group does for
     * its shapes.
     */
    protected final void turn(android.graphics.Canvas canvas) {
        if (getClientAnchor() != null) {
            canvas.translate((float) bounds.getX(), (float) bounds.getY());
        }
        canvas.rotate((float) getRotation(), (float) bounds.getWidth() / 2, (float) bounds.getHeight() / 2);
    }

    /**
     * Lets the sheet resolve the client anchor to a size before the bounds are read.
     */
    public final void prepare() {
        ClientAnchor anchor = getClientAnchor();
        if (anchor != null && !anchor.resolved) {
            getSheet().resolveAnchor(anchor);
        }
    }

    /**
     * The client anchor as resolved by the sheet, or the child anchor relative to the group's
     * coordinate origin.
     */
    public final org.apache.poi.b.a.a.a.Rectangle2D getAnchor() {
        ClientAnchor anchor = getClientAnchor();
        if (anchor != null) {
            prepare();
            return new org.apache.poi.b.a.a.a.DoubleRectangle(anchor.left, anchor.top, anchor.right - anchor.left, anchor.bottom - anchor.top);
        }
        EscherChildAnchorRecord child = shapeRecord.getChildById(EscherChildAnchorRecord.RECORD_ID);
        if (child == null) {
            return new org.apache.poi.b.a.a.a.DoubleRectangle();
        }
        EscherSpgrRecord spgr = parent == null ? null : parent.shapeRecord.getChildById(EscherSpgrRecord.RECORD_ID);
        int originX = spgr == null ? 0 : spgr.getRectX1();
        int originY = spgr == null ? 0 : spgr.getRectY1();
        return new org.apache.poi.b.a.a.a.DoubleRectangle(child.getDx1() - originX, child.getDy1() - originY,
                child.getDx2() - child.getDx1(), child.getDy2() - child.getDy1());
    }

    /**
     * Group units to parent units for a shape inside a group, null for a top-level shape.
     */
    public final float[] getChildScale() {
        if (parent == null) {
            return null;
        }
        EscherSpgrRecord spgr = parent.shapeRecord.getChildById(EscherSpgrRecord.RECORD_ID);
        parent.computeBounds();
        if (spgr == null || spgr.getRectX2() == spgr.getRectX1() || spgr.getRectY2() == spgr.getRectY1()) {
            return null;
        }
        return new float[] {(float) (parent.bounds.getWidth() / (spgr.getRectX2() - spgr.getRectX1())),
                (float) (parent.bounds.getHeight() / (spgr.getRectY2() - spgr.getRectY1()))};
    }

    public final int getShapeType() {
        EscherSpRecord sp = shapeRecord.getChildById(EscherSpRecord.RECORD_ID);
        return sp == null ? 0 : sp.getShapeType();
    }

    /**
     * Rotation in degrees (property 4, 16.16 fixed point), brought into 0..360.
     */
    public final double getRotation() {
        double rotation = fixedToDouble(getPropertyValue((short) 4)) % 360.0;
        return rotation < 0 ? rotation + 360.0 : rotation;
    }

    /**
     * Colour of a colour property with the opacity of a second property. A palette or scheme
     * index (flag 0x08000000) is looked up in the sheet. Returns null when the colour property is
     * absent and defaultColor is -1.
     */
    public final ArgbColor getColor(short colorProp, short opacityProp, int defaultColor, boolean opaque, boolean tertiary) {
        AbstractEscherOptRecord opt = (AbstractEscherOptRecord) findChild(shapeRecord, tertiary ? -3806 : -4085);
        EscherSimpleProperty colorOp = (EscherSimpleProperty) findProperty(opt, colorProp);
        int argb;
        if (colorOp == null) {
            if (defaultColor == -1) {
                return null;
            }
            argb = defaultColor;
        } else {
            int rgb = colorOp.getPropertyValue();
            if ((rgb & 0x08000000) != 0) {
                argb = getSheet().getColor(rgb & 0xFFFF);
            } else {
                argb = 0xFF000000 | (rgb & 0xFF) << 16 | (rgb & 0xFF00) | (rgb >> 16) & 0xFF;
            }
        }
        EscherSimpleProperty opacityOp = (EscherSimpleProperty) findProperty(opt, opacityProp);
        int alpha = opaque || opacityOp == null ? 255 : (int) (255 * Math.min(1.0, fixedToDouble(opacityOp.getPropertyValue())));
        return new ArgbColor((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, alpha);
    }

    /**
     * First child record with the given id, or null.
     */
    public static EscherRecord findChild(EscherContainerRecord owner, int recordId) {
        return owner == null ? null : owner.getChildById((short) recordId);
    }

    /**
     * Property with the given id, or null; opt may be null.
     */
    public static EscherProperty findProperty(AbstractEscherOptRecord opt, int propId) {
        return opt == null ? null : opt.lookup(propId);
    }

    public static void setProperty(AbstractEscherOptRecord opt, short propId, int value) {
        opt.setEscherProperty(new EscherSimpleProperty(propId, value));
    }

    /**
     * Shape types filled by default: all but lines, connectors (32-40) and picture frames.
     */
    public static boolean hasDefaultFill(int shapeType) {
        return shapeType != 20 && (shapeType < 32 || shapeType > 40) && shapeType != 75;
    }

    /**
     * Shape types with a line by default: all but picture frames.
     */
    public static boolean hasDefaultLine(int shapeType) {
        return shapeType != 75;
    }

    // 16.16 fixed point to double
    public static double fixedToDouble(int value) {
        return (value >> 16) + (value & 0xFFFF) / 65536.0;
    }
}
