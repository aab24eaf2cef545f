/*
 * Turns a freeform shape's stored path data into a custGeom PresetGeometry, and from that into the
 * inherited drawable path. initGeometry reads a point array and a command array from the shape's
 * option record (child -4085). It walks the commands in order while consuming points through one
 * shared cursor, and builds GeometryPath children of a PathList from nodes made by createSegment
 * and createPoint. The result, with a text rect taken from the shape bounds, is evaluated by a
 * GeometryEvaluator over the bounds rectangle. bounds must already be set when initGeometry runs,
 * and getGeometry returns whatever the last build stored.
 */
package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;
import com.quaviza.core.ChartNode;
import com.quaviza.core.geometry.EmuRect;
import com.quaviza.core.geometry.GeometryEvaluator;
import com.quaviza.geometry2.CloseSegment;
import com.quaviza.geometry2.CubicBezSegment;
import com.quaviza.geometry2.EclipseArcSegment;
import com.quaviza.geometry2.LineToSegment;
import com.quaviza.geometry2.MoveToSegment;
import com.quaviza.geometry2.GeometryPath;
import com.quaviza.geometry2.PathList;
import com.quaviza.geometry2.PathPoint;
import com.quaviza.geometry2.PresetGeometry;
import com.quaviza.geometry2.TextRect;

import java.util.Arrays;

import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.util.LittleEndian;

public final class FreeformShape extends AutoShape {
    // segment marker: move to
    private static byte[] aR = {0, 64};
    // segment markers: line to
    private static byte[] aS = {0, -84};
    private static byte[] aT = {1, 0};
    // segment marker: cubic curve
    private static byte[] aU = {1, 32};
    // segment markers: elliptic arc
    private static byte[] aV = {4, -93};
    private static byte[] aW = {4, -91};
    // segment markers: cubic curve
    private static byte[] aX = {0, -83};
    private static byte[] aY = {0, -77};
    // segment marker: path without fill
    private static byte[] aZ = {0, -86};
    // segment marker: path without stroke
    private static byte[] ba = {0, -85};
    // segment marker: close path
    private static byte[] bb = {1, 96};
    // segment marker: start a new path
    private static byte[] bc = {0, -128};

    /** The custGeom initGeometry built from the shape's path, null until then or without one. */
    private PresetGeometry geometry = null;

    protected FreeformShape(DocumentContext documentContext, EscherContainerRecord shapeRecord, DrawingShape parent) {
        super(documentContext, shapeRecord, parent);
    }

    /**
     * Coordinates are stored as string attributes through String.valueOf(float), so a point read
     * as 100 becomes x="100.0".
     */
    private static PathPoint createPoint(float x, float y) {
        PathPoint ptNode = new PathPoint();
        ptNode.setAttribute("x", String.valueOf(x));
        ptNode.setAttribute("y", String.valueOf(y));
        return ptNode;
    }

    /**
     * Several command codes share one node type: 1 and 2 both give lnTo, and 3, 4 and 5 all give
     * cubicBezTo. Any code outside 0..7 returns null, and callers cast the result without a check,
     * so they pass only 0, 1, 4, 6 or 7.
     */
    private static ChartNode createSegment(int command) {
        ChartNode cmd = null;
        switch (command) {
            case 0:
                cmd = new MoveToSegment();
                cmd.name = "moveTo";
                break;
            case 1:
            case 2:
                cmd = new LineToSegment();
                cmd.name = "lnTo";
                break;
            case 3:
            case 4:
            case 5:
                cmd = new CubicBezSegment();
                cmd.name = "cubicBezTo";
                break;
            case 6:
                cmd = new CloseSegment();
                cmd.name = "close";
                break;
            case 7:
                cmd = new EclipseArcSegment();
                cmd.name = "eclipseArc";
                break;
        }
        return cmd;
    }

    @Override
    public final void initGeometry() {
        // Runs only while path is null. When no geometry is built, path stays null and a later call
        // repeats the whole build.
        if (path == null) {
            // The evaluation rectangle copies the shape bounds as left/top/right/bottom, so
            // this.bounds must be non-null before this method runs.
            EmuRect sb = new EmuRect();
            sb.left = this.bounds.getX();
            sb.top = this.bounds.getY();
            sb.right = this.bounds.getX() + this.bounds.getWidth();
            sb.bottom = this.bounds.getY() + this.bounds.getHeight();
            // The cast assumes the child found under -4085 is an EscherOptRecord.
            EscherOptRecord spContainer = (EscherOptRecord) findChild(shapeRecord, -4085);
            // The property is added to the record, if absent, before any path data is read.
            if (findProperty(spContainer, 324) == null) {
                // This changes the shape record itself, so the property stays in the record after
                // the build.
                spContainer.addEscherProperty(new EscherSimpleProperty((short) 324, 4));
            }
            // Both the points and the commands are looked up under a first property id, with a
            // second id as a fallback when the first is absent.
            EscherArrayProperty shapePath = (EscherArrayProperty) findProperty(spContainer, 16709);
            if (shapePath == null) {
                shapePath = (EscherArrayProperty) findProperty(spContainer, 325);
            }
            EscherArrayProperty shapePathCommands = (EscherArrayProperty) findProperty(spContainer, 16710);
            if (shapePathCommands == null) {
                shapePathCommands = (EscherArrayProperty) findProperty(spContainer, 326);
            }
            EscherSimpleProperty shapePathLeft = (EscherSimpleProperty) findProperty(spContainer, 320);
            int pathW = shapePathLeft != null ? shapePathLeft.getPropertyValue() : 0;
            EscherSimpleProperty shapePathTop = (EscherSimpleProperty) findProperty(spContainer, 321);
            int pathH = shapePathTop != null ? shapePathTop.getPropertyValue() : 0;
            EscherSimpleProperty shapePathRight = (EscherSimpleProperty) findProperty(spContainer, 322);
            // Missing path-box properties default to 0 on the left/top and 21600 on the
            // right/bottom. With nothing stored, each new GeometryPath gets w=21600 and h=21600.
            int pathW2 = shapePathRight != null ? shapePathRight.getPropertyValue() : 21600;
            EscherSimpleProperty shapePathBottom = (EscherSimpleProperty) findProperty(spContainer, 323);
            int pathH2 = shapePathBottom != null ? shapePathBottom.getPropertyValue() : 21600;
            int widthEMU = pathW2 - pathW;
            int heightEMU = pathH2 - pathH;
            PresetGeometry geom = null;
            // A geometry is built only when both the point array and the command array exist.
            // Otherwise geom stays null, path is never set, and the next call retries.
            if (shapePath != null && shapePathCommands != null) {
                geom = new PresetGeometry();
                geom.name = "custGeom";
                PathList pathList = new PathList();
                geom.addChild("pathLst", pathList);
                GeometryPath path2 = new GeometryPath();
                path2.setAttribute("w", String.valueOf(widthEMU));
                path2.setAttribute("h", String.valueOf(heightEMU));
                pathList.add(path2);
                // shapePathSeek is the single cursor into the point array. Every segment branch
                // advances it by the number of points that segment consumes.
                int shapePathSeek = 0;
                int numPaths = shapePath.getNumberOfElementsInArray();
                int numCommands = shapePathCommands.getNumberOfElementsInArray();
                short elementSize = shapePath.getSizeOfElements();
                // A negative element size is negated and shifted right by 2, so both 4 and -16
                // give 4. At 4, each point is two unsigned 16-bit values at offsets 0 and 2;
                // otherwise it is two 32-bit ints at offsets 0 and 4.
                boolean shapeIsFixed = (elementSize < 0 ? (-elementSize) >> 2 : elementSize) == 4;
                int j = 0;
                // The walk ends as soon as either the commands or the points run out, so any
                // commands after the last point are not visited.
                while (j < numCommands && shapePathSeek < numPaths) {
                    byte[] commandBytes = shapePathCommands.getElement(j);
                    short cmd = LittleEndian.getShort(commandBytes, 0);
                    // When the top three bits of the command are zero, the low 13 bits give a
                    // count of line-to points rather than a marker. A command value of 3 adds
                    // three lnTo segments, one point each.
                    if ((cmd >>> 13) == 0) {
                        int seq = cmd & 8191;
                        // The whole run is skipped, and no point is consumed, when fewer than seq
                        // points remain.
                        if (shapePathSeek + seq <= numPaths) {
                            while (true) {
                                int seq2 = seq - 1;
                                // seq2 is taken before the test, so the loop runs exactly seq
                                // times and then stops at zero.
                                if (seq <= 0) {
                                    break;
                                }
                                byte[] pointBytes = shapePath.getElement(shapePathSeek);
                                shapePathSeek++;
                                // The fixed form reads unsigned shorts, so a stored 0xFFFF becomes
                                // 65535 rather than -1.
                                float pt_x = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes, 0) : LittleEndian.getInt(pointBytes, 0);
                                float pt_y = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes, 2) : LittleEndian.getInt(pointBytes, 4);
                                LineToSegment cmdNode = (LineToSegment) createSegment(1);
                                cmdNode.addChild(createPoint(pt_x, pt_y));
                                path2.add(cmdNode);
                                seq = seq2;
                            }
                        }
                    } else if (Arrays.equals(commandBytes, aR)) {
                        // Each marker branch checks first that enough points remain. If they do
                        // not, the command adds nothing, but j still advances.
                        if (shapePathSeek + 1 <= numPaths) {
                            byte[] pointBytes2 = shapePath.getElement(shapePathSeek);
                            shapePathSeek++;
                            float pt_x2 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes2, 0) : LittleEndian.getInt(pointBytes2, 0);
                            float pt_y2 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes2, 2) : LittleEndian.getInt(pointBytes2, 4);
                            MoveToSegment cmdNode2 = (MoveToSegment) createSegment(0);
                            cmdNode2.addChild(createPoint(pt_x2, pt_y2));
                            path2.add(cmdNode2);
                        }
                    } else if (Arrays.equals(commandBytes, aY) || Arrays.equals(commandBytes, aX) || Arrays.equals(commandBytes, aU)) {
                        // A cubic segment consumes three consecutive points, in order as the two
                        // control points and then the end point. The node is made through
                        // createSegment(4).
                        if (shapePathSeek + 3 <= numPaths) {
                            byte[] pointBytes3 = shapePath.getElement(shapePathSeek);
                            shapePathSeek++;
                            float pt1_x = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes3, 0) : LittleEndian.getInt(pointBytes3, 0);
                            float pt1_y = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes3, 2) : LittleEndian.getInt(pointBytes3, 4);
                            byte[] pointBytes4 = shapePath.getElement(shapePathSeek);
                            shapePathSeek++;
                            float pt2_x = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes4, 0) : LittleEndian.getInt(pointBytes4, 0);
                            float pt2_y = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes4, 2) : LittleEndian.getInt(pointBytes4, 4);
                            byte[] pointBytes5 = shapePath.getElement(shapePathSeek);
                            shapePathSeek++;
                            float pt3_x = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes5, 0) : LittleEndian.getInt(pointBytes5, 0);
                            float pt3_y = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes5, 2) : LittleEndian.getInt(pointBytes5, 4);
                            CubicBezSegment cmdNode3 = (CubicBezSegment) createSegment(4);
                            PathPoint pt1 = createPoint(pt1_x, pt1_y);
                            PathPoint pt2 = createPoint(pt2_x, pt2_y);
                            PathPoint pt3 = createPoint(pt3_x, pt3_y);
                            cmdNode3.addChild(pt1);
                            cmdNode3.addChild(pt2);
                            cmdNode3.addChild(pt3);
                            path2.add(cmdNode3);
                        }
                    } else if (Arrays.equals(commandBytes, aS) || Arrays.equals(commandBytes, aT)) {
                        // Both line-to markers consume one point and produce the same lnTo node.
                        if (shapePathSeek + 1 <= numPaths) {
                            byte[] pointBytes6 = shapePath.getElement(shapePathSeek);
                            shapePathSeek++;
                            float pt_x3 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes6, 0) : LittleEndian.getInt(pointBytes6, 0);
                            float pt_y3 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes6, 2) : LittleEndian.getInt(pointBytes6, 4);
                            LineToSegment cmdNode4 = (LineToSegment) createSegment(1);
                            cmdNode4.addChild(createPoint(pt_x3, pt_y3));
                            path2.add(cmdNode4);
                        }
                    } else if (Arrays.equals(commandBytes, aW) || Arrays.equals(commandBytes, aV)) {
                        // An arc consumes four points, added to the node in the order they are
                        // read.
                        if (shapePathSeek + 4 <= numPaths) {
                            byte[] pointBytes7 = shapePath.getElement(shapePathSeek);
                            shapePathSeek++;
                            float pt1_x2 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes7, 0) : LittleEndian.getInt(pointBytes7, 0);
                            float pt1_y2 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes7, 2) : LittleEndian.getInt(pointBytes7, 4);
                            byte[] pointBytes8 = shapePath.getElement(shapePathSeek);
                            shapePathSeek++;
                            float pt2_x2 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes8, 0) : LittleEndian.getInt(pointBytes8, 0);
                            float pt2_y2 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes8, 2) : LittleEndian.getInt(pointBytes8, 4);
                            byte[] pointBytes9 = shapePath.getElement(shapePathSeek);
                            shapePathSeek++;
                            float pt3_x2 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes9, 0) : LittleEndian.getInt(pointBytes9, 0);
                            float pt3_y2 = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes9, 2) : LittleEndian.getInt(pointBytes9, 4);
                            byte[] pointBytes10 = shapePath.getElement(shapePathSeek);
                            shapePathSeek++;
                            float pt4_x = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes10, 0) : LittleEndian.getInt(pointBytes10, 0);
                            float pt4_y = shapeIsFixed ? (float) LittleEndian.getUShort(pointBytes10, 2) : LittleEndian.getInt(pointBytes10, 4);
                            EclipseArcSegment cmdNode5 = (EclipseArcSegment) createSegment(7);
                            // Of the two arc markers, only aW sets hasRotation; aV leaves it
                            // false. hasQuarter is always false here.
                            cmdNode5.hasRotation = Arrays.equals(commandBytes, aW);
                            cmdNode5.hasQuarter = false;
                            PathPoint pt12 = createPoint(pt1_x2, pt1_y2);
                            PathPoint pt22 = createPoint(pt2_x2, pt2_y2);
                            PathPoint pt32 = createPoint(pt3_x2, pt3_y2);
                            PathPoint pt42 = createPoint(pt4_x, pt4_y);
                            cmdNode5.addChild(pt12);
                            cmdNode5.addChild(pt22);
                            cmdNode5.addChild(pt32);
                            cmdNode5.addChild(pt42);
                            path2.add(cmdNode5);
                        }
                    } else if (Arrays.equals(commandBytes, aZ)) {
                        // Fill and stroke markers set attributes on the current GeometryPath only
                        // and consume no points.
                        path2.setAttribute("fill", "none");
                    } else if (Arrays.equals(commandBytes, ba)) {
                        path2.setAttribute("stroke", "0");
                    } else if (Arrays.equals(commandBytes, bb)) {
                        // A close marker adds a segment to the current path without consuming a
                        // point.
                        path2.add((CloseSegment) createSegment(6));
                    } else if (Arrays.equals(commandBytes, bc)) {
                        // Later segments go into this new path. Paths already added to pathList
                        // keep what they received, and the new one gets the same w and h.
                        path2 = new GeometryPath();
                        path2.setAttribute("w", String.valueOf(widthEMU));
                        path2.setAttribute("h", String.valueOf(heightEMU));
                        pathList.add(path2);
                    }
                    // j advances for every command, including unrecognised commands and those
                    // skipped for lack of points.
                    j++;
                }
                // The text rect uses the shape bounds, not the path coordinate space.
                TextRect rectNode = new TextRect();
                rectNode.name = "rect";
                // These are absolute bound coordinates, so r = x + width. For example, x 10 and
                // width 50 give l=10 and r=60.
                rectNode.setAttribute("l", String.valueOf(this.bounds.getX()));
                rectNode.setAttribute("r", String.valueOf(this.bounds.getX() + this.bounds.getWidth()));
                rectNode.setAttribute("t", String.valueOf(this.bounds.getY()));
                rectNode.setAttribute("b", String.valueOf(this.bounds.getY() + this.bounds.getHeight()));
                geom.addChild("rect", rectNode);
            }
            // The field is set even when geom is null, so getGeometry then returns null.
            this.geometry = geom;
            if (geom != null) {
                // The evaluator runs over the shape bounds rectangle, and toPath turns its result
                // into the path field that marks the build as done.
                GeometryEvaluator con = new GeometryEvaluator(sb);
                con.apply(geom, null);
                path = toPath(con);
            }
        }
    }

    public final PresetGeometry getGeometry() {
        return geometry;
    }
}
