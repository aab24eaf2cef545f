/*
 * Turns parsed DrawingML nodes (shapes, connectors, pictures, groups, tables and charts) into
 * render objects that carry a transform, fill painter, stroke, path geometry and rich text. Each
 * public convert method reads the node's xfrm into a ShapeTransform through computeXfrm. It
 * resolves fill and line through the theme and the default color map, evaluates preset or custom
 * geometry into a PathGroup, and builds Section and Paragraph trees from text bodies. convertGroup
 * recurses into its children with an accumulated scale, so nested groups multiply their
 * child-to-parent ratios. The instance holds the theme given to setTheme and a running auto-number
 * counter and type. convertTextBody resets that counter, and convertParagraphProperties advances
 * it, so paragraphs of a body must be converted in document order.
 */
package com.quaviza.convert;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.quaviza.chart.ChartLayout;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.CategoryAxisNode;
import com.quaviza.core.drawing.BlipFill;
import com.quaviza.core.drawing.BodyProps;
import com.quaviza.core.drawing.Connector;
import com.quaviza.core.drawing.GraphicData;
import com.quaviza.core.drawing.GraphicFrame;
import com.quaviza.core.drawing.GroupProps;
import com.quaviza.core.drawing.GroupShape;
import com.quaviza.core.drawing.ParagraphProps;
import com.quaviza.core.drawing.Picture;
import com.quaviza.core.drawing.RunProps;
import com.quaviza.core.drawing.ShapeProps;
import com.quaviza.core.drawing.ShapeStyle;
import com.quaviza.core.drawing.StyleRef;
import com.quaviza.core.drawing.TextBody;
import com.quaviza.geometry2.AdjustList;
import com.quaviza.geometry2.ArcToSegment;
import com.quaviza.geometry2.CubicBezSegment;
import com.quaviza.geometry2.EclipseArcSegment;
import com.quaviza.geometry2.LineToSegment;
import com.quaviza.geometry2.MoveToSegment;
import com.quaviza.geometry2.GeometryPath;
import com.quaviza.geometry2.PathList;
import com.quaviza.geometry2.PresetGeometry;
import com.quaviza.geometry2.QuadBezSegment;
import com.quaviza.geometry2.StrokeSpec;
import com.quaviza.richtext.BlockStyle;
import com.quaviza.richtext.Bullet;
import com.quaviza.richtext.FontEntry;
import com.quaviza.richtext.FontInfo;
import com.quaviza.richtext.RunStyle;
import com.quaviza.richtext.ImageRef;
import com.quaviza.richtext.Paragraph;
import com.quaviza.richtext.Section;
import com.quaviza.richtext.Spacing;
import com.quaviza.richtext.TextRun;
import com.quaviza.shape.FillRect;
import com.quaviza.shape.RectBounds;
import com.quaviza.shape.ShapeBody;
import com.quaviza.shape.ShapeOutline;
import com.quaviza.shape.ShapeText;
import com.quaviza.shape.TextAlignment;
import com.quaviza.theme.FillStyle;
import com.quaviza.theme.SchemeColor;
import com.quaviza.chart.series.ChartElementNode;
import com.quaviza.core.geometry.EmuRect;
import com.quaviza.core.geometry.GeometryEvaluator;
import com.quaviza.core.geometry.PresetGeometries;
import com.quaviza.core.drawing.Shape;
import com.quaviza.theme.Theme;
import com.quaviza.render.BaseShape;
import com.quaviza.render.BorderStyle;
import com.quaviza.convert.CellTextStyle;
import com.quaviza.render.ClipGroup;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.GradientFill;
import com.quaviza.render.GradientSpec;
import com.quaviza.render.Insets;
import com.quaviza.render.LayerOrder;
import com.quaviza.render.Painter;
import com.quaviza.render.PageRenderer;
import com.quaviza.render.Palette;
import com.quaviza.render.PathGroup;
import com.quaviza.render.PathSegment;
import com.quaviza.render.RootShape;
import com.quaviza.render.PatternFill;
import com.quaviza.render.ShapeGroup;
import com.quaviza.render.ShapePath;
import com.quaviza.render.ShapeTransform;
import com.quaviza.render.SimpleRenderer;
import com.quaviza.render.Stroke;
import com.quaviza.render.Transform;
import com.quaviza.sheet.PixelUnits;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.sheet.style.ColorMapDefaults;
import com.quaviza.paragraph.ParagraphProperties;
import com.quaviza.paragraph.SpacingPoints;
import com.quaviza.paragraph.TextFont;
import com.quaviza.richtext.ParagraphStyle;
import com.quaviza.util.Units;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.apache.poi.xls.hslf.model.DrawingShape;

public final class ShapeConverter {
    /**
     * Number given to the last auto-numbered bullet. convertTextBody resets it to 0 for each text
     * body; buAutoNum paragraphs then set it from startAt or advance it by one.
     */
    private long autoNumberCounter = 0L;
    /**
     * Numbering type of the running sequence. A buAutoNum paragraph whose type differs from this
     * value restarts the count at 1 and replaces it.
     */
    private String autoNumberType = "arabicPlain";

    /**
     * Passed to every painter, paragraph and renderer state this converter creates, and to the
     * static fill helpers that need it.
     */
    private SheetViewController context = null;
    /**
     * Theme used for scheme colors, style-reference line and fill lookups, and hyperlink colors.
     * It stays null until setTheme is called, and then those theme lookups yield nothing.
     */
    private Theme theme = null;

    /**
     * The theme is not taken here; callers set it separately with setTheme before converting
     * anything that refers to theme styles.
     */
    public ShapeConverter(SheetViewController ctx) {
        context = ctx;
    }

    /**
     * Reads an xfrm's offset, extent, rotation and flips into a ShapeTransform with x equal to
     * translateX and y equal to translateY. With a null scale, x and y stay 0 and the extent is
     * converted unscaled, so callers that pass null get only size, rotation and flips from this
     * method. Returns null for a null xfrm.
     */
    private static ShapeTransform computeXfrm(com.quaviza.core.drawing.Transform xfrm, Transform scale, boolean unusedFlag) {
        if (xfrm == null) {
            return null;
        }
        // Missing or empty offset and extent strings read as "0", so an xfrm without off or ext
        // yields a zero box at the origin rather than null.
        String offX = TextUtils.isEmpty(xfrm.getX()) ? "0" : xfrm.getX();
        String offY = TextUtils.isEmpty(xfrm.getY()) ? "0" : xfrm.getY();
        String extX = TextUtils.isEmpty(xfrm.getCx()) ? "0" : xfrm.getCx();
        String extY = TextUtils.isEmpty(xfrm.getCy()) ? "0" : xfrm.getCy();
        boolean flipH = xfrm.isFlipH();
        boolean flipV = xfrm.isFlipV();
        String rot = xfrm.getRot();
        // DrawingML angles are in 60000ths of a degree, so rot="5400000" becomes 90.0. A rot that
        // is not a number throws NumberFormatException out of this method.
        float rotation = rot != null ? Float.valueOf(rot).floatValue() / 60000.0f : 0.0f;
        if (extX == null || extY == null || offX == null || offY == null) return null;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (scale != null) {
            scaleX = scale.scaleX;
            scaleY = scale.scaleY;
        }
        boolean scaled = scale != null;
        // The EMU offset is multiplied by the scale before PixelUnits.fromEmu. For example, offX
        // "914400" with scaleX 0.5 converts 457200 EMU.
        float x = scaled ? PixelUnits.fromEmu(Double.parseDouble(offX) * (double) scaleX) : 0.0f;
        float y = 0.0f;
        if (scaled) {
            y = PixelUnits.fromEmu(Double.parseDouble(offY) * (double) scaleY);
        }
        float width = PixelUnits.fromEmu(Double.parseDouble(extX) * (double) scaleX);
        float height = PixelUnits.fromEmu(Double.parseDouble(extY) * (double) scaleY);
        if (scaled && DrawingShape.swapsSides(rotation)) {
            // Turned 45 up to 135 degrees (225 up to 315), the box takes the swapped scale, as
            // computeShapeBounds builds the path, about the same scaled centre.
            float swappedWidth = PixelUnits.fromEmu(Double.parseDouble(extX) * (double) scaleY);
            float swappedHeight = PixelUnits.fromEmu(Double.parseDouble(extY) * (double) scaleX);
            // The box is re-centred when the scale axes are swapped. If width is 40 and
            // swappedWidth is 20, x moves right by 10, so the centre stays where the unswapped box
            // had it.
            x += (width - swappedWidth) / 2.0f;
            y += (height - swappedHeight) / 2.0f;
            width = swappedWidth;
            height = swappedHeight;
        }
        // Both x/y and translateX/translateY get the same values; convertShape later shifts them
        // together when it makes a text transform relative to its shape.
        ShapeTransform transform = new ShapeTransform();
        transform.translateX = x;
        transform.x = x;
        transform.translateY = y;
        transform.y = y;
        transform.width = width;
        transform.height = height;
        transform.flipY = flipV;
        transform.flipX = flipH;
        transform.rotation = rotation;
        return transform;
    }

    /**
     * Picks a painter by the fill element's name, ignoring case. noFill gives a bare Painter,
     * solidFill a ColorPainter, gradFill a GradientFill, blipFill a PictureBitmapLoader, pattFill
     * a PatternFill and grpFill a RootShape. A null node, a null name or any other name gives
     * null. colorMap maps scheme names, and styleColor is the style-reference color handed to
     * ParseContext.resolveColor with the theme.
     */
    public static Painter convertFill(ChartNode fillNode, ChartNode colorMap, ChartNode styleColor, Theme theme, SheetViewController ctx) {
        ChartNode fgColor = null;
        if (fillNode == null || fillNode.name == null) return null;
        String fillName = fillNode.name;
        if (fillName.equalsIgnoreCase("noFill")) {
            return new Painter();
        }
        if (fillName.equalsIgnoreCase("solidFill")) {
            // When the color does not resolve, an uncoloured ColorPainter is returned instead of
            // null. A resolved string that Color.parseColor rejects throws
            // IllegalArgumentException out of this method.
            String color = ParseContext.resolveColor((com.quaviza.shape.ShapeTransform) fillNode, colorMap, styleColor, theme);
            return color != null ? new ColorPainter(Color.parseColor(color)) : new ColorPainter();
        }
        if (fillName.equalsIgnoreCase("gradFill")) {
            return ShapeConverter.convertGradient((ShapeBody) fillNode, colorMap, styleColor, theme);
        }
        if (fillName.equalsIgnoreCase("blipFill")) {
            return ShapeConverter.convertBlip((BlipFill) fillNode, colorMap, styleColor, theme, ctx);
        }
        if (fillName.equalsIgnoreCase("pattFill")) {
            ShapeText patternNode = (ShapeText) fillNode;
            PatternFill pattern = new PatternFill(ctx);
            if (patternNode == null) return pattern;
            String preset = patternNode.getAttribute("prst");
            int patternType = -1;
            // Maps the prst name to the integer code PatternFill reads. Several names share a
            // code: horz with ltHorz (30), vert with ltVert (29), dnDiag with ltDnDiag (23),
            // upDiag with ltUpDiag (24), and cross and diagCross with pct30 (6). A name not listed
            // keeps -1.
            if (preset != null) {
                if (preset.equalsIgnoreCase("pct5")) {
                    patternType = 0;
                } else if (preset.equalsIgnoreCase("pct10")) {
                    patternType = 1;
                } else if (preset.equalsIgnoreCase("pct12")) {
                    patternType = 2;
                } else if (preset.equalsIgnoreCase("pct15")) {
                    patternType = 3;
                } else if (preset.equalsIgnoreCase("pct20")) {
                    patternType = 4;
                } else if (preset.equalsIgnoreCase("pct25")) {
                    patternType = 5;
                } else if (preset.equalsIgnoreCase("pct30")) {
                    patternType = 6;
                } else if (preset.equalsIgnoreCase("pct40")) {
                    patternType = 9;
                } else if (preset.equalsIgnoreCase("pct50")) {
                    patternType = 11;
                } else if (preset.equalsIgnoreCase("pct60")) {
                    patternType = 13;
                } else if (preset.equalsIgnoreCase("pct70")) {
                    patternType = 16;
                } else if (preset.equalsIgnoreCase("pct75")) {
                    patternType = 17;
                } else if (preset.equalsIgnoreCase("pct80")) {
                    patternType = 18;
                } else if (preset.equalsIgnoreCase("pct90")) {
                    patternType = 21;
                } else if (preset.equalsIgnoreCase("ltDnDiag")) {
                    patternType = 23;
                } else if (preset.equalsIgnoreCase("ltUpDiag")) {
                    patternType = 24;
                } else if (preset.equalsIgnoreCase("dkDnDiag")) {
                    patternType = 25;
                } else if (preset.equalsIgnoreCase("dkUpDiag")) {
                    patternType = 26;
                } else if (preset.equalsIgnoreCase("wdDnDiag")) {
                    patternType = 27;
                } else if (preset.equalsIgnoreCase("wdUpDiag")) {
                    patternType = 28;
                } else if (preset.equalsIgnoreCase("ltVert")) {
                    patternType = 29;
                } else if (preset.equalsIgnoreCase("ltHorz")) {
                    patternType = 30;
                } else if (preset.equalsIgnoreCase("narVert")) {
                    patternType = 31;
                } else if (preset.equalsIgnoreCase("narHorz")) {
                    patternType = 32;
                } else if (preset.equalsIgnoreCase("dkVert")) {
                    patternType = 33;
                } else if (preset.equalsIgnoreCase("dkHorz")) {
                    patternType = 34;
                } else if (preset.equalsIgnoreCase("dashDnDiag")) {
                    patternType = 35;
                } else if (preset.equalsIgnoreCase("dashUpDiag")) {
                    patternType = 36;
                } else if (preset.equalsIgnoreCase("dashHorz")) {
                    patternType = 37;
                } else if (preset.equalsIgnoreCase("dashVert")) {
                    patternType = 38;
                } else if (preset.equalsIgnoreCase("smConfetti")) {
                    patternType = 39;
                } else if (preset.equalsIgnoreCase("lgConfetti")) {
                    patternType = 40;
                } else if (preset.equalsIgnoreCase("zigZag")) {
                    patternType = 41;
                } else if (preset.equalsIgnoreCase("wave")) {
                    patternType = 42;
                } else if (preset.equalsIgnoreCase("diagBrick")) {
                    patternType = 43;
                } else if (preset.equalsIgnoreCase("horzBrick")) {
                    patternType = 44;
                } else if (preset.equalsIgnoreCase("weave")) {
                    patternType = 45;
                } else if (preset.equalsIgnoreCase("plaid")) {
                    patternType = 46;
                } else if (preset.equalsIgnoreCase("divot")) {
                    patternType = 47;
                } else if (preset.equalsIgnoreCase("dotGrid")) {
                    patternType = 48;
                } else if (preset.equalsIgnoreCase("dotDmnd")) {
                    patternType = 49;
                } else if (preset.equalsIgnoreCase("shingle")) {
                    patternType = 50;
                } else if (preset.equalsIgnoreCase("trellis")) {
                    patternType = 51;
                } else if (preset.equalsIgnoreCase("sphere")) {
                    patternType = 52;
                } else if (preset.equalsIgnoreCase("smGrid")) {
                    patternType = 53;
                } else if (preset.equalsIgnoreCase("lgGrid")) {
                    patternType = 54;
                } else if (preset.equalsIgnoreCase("smCheck")) {
                    patternType = 55;
                } else if (preset.equalsIgnoreCase("lgCheck")) {
                    patternType = 56;
                } else if (preset.equalsIgnoreCase("openDmnd")) {
                    patternType = 57;
                } else if (preset.equalsIgnoreCase("solidDmnd")) {
                    patternType = 58;
                } else if (preset.equalsIgnoreCase("horz")) {
                    patternType = 30;
                } else if (preset.equalsIgnoreCase("vert")) {
                    patternType = 29;
                } else {
                    if (!preset.equalsIgnoreCase("cross") && !preset.equalsIgnoreCase("diagCross")) {
                        if (preset.equalsIgnoreCase("dnDiag")) {
                            patternType = 23;
                        } else if (preset.equalsIgnoreCase("upDiag")) {
                            patternType = 24;
                        }
                    } else {
                        patternType = 6;
                    }
                }
            }
            // A missing prst also leaves -1 here, so the pattern type is always assigned, even
            // when nothing matched.
            pattern.type = patternType;
            // Each of bgClr and fgClr is applied only when the child exists and its color
            // resolves. Otherwise the PatternFill keeps its own default for that color.
            ChartNode bgNode = patternNode.getChild("bgClr");
            ChartNode bgColor = bgNode;
            if (bgColor != null) {
                String bg = ParseContext.resolveColor(bgColor, colorMap, styleColor, theme);
                if (bg != null) {
                    pattern.bgColor = Color.parseColor(bg);
                }
            }
            ChartNode fgNode = patternNode.getChild("fgClr");
            if (fgNode != null) {
                fgColor = fgNode;
            }
            if (fgColor != null) {
                String fg = ParseContext.resolveColor(fgColor, colorMap, styleColor, theme);
                if (fg != null) {
                    pattern.fgColor = Color.parseColor(fg);
                }
            }
            return pattern;
        }
        // Any element name not matched above, other than grpFill, ends here with null.
        if (!fillName.equalsIgnoreCase("grpFill")) return null;
        return new RootShape();
    }

    /**
     * Chooses the GeometryEvaluator constructor by preset name, ignoring case. moon gets 2.0,
     * curvedRightArrow and curvedLeftArrow get 2.5, curvedUpArrow and curvedDownArrow get 0.4, and
     * noSmoking, circularArrow and flowChartMagneticTape get 1.0 as a second argument. Any other
     * preset, including null, uses the one-argument constructor.
     */
    private static GeometryEvaluator createGeometry(EmuRect rect, String preset) {
        if (preset != null) {
            if (preset.equalsIgnoreCase("moon")) {
                return new GeometryEvaluator(rect, 2.0f);
            }
            if (preset.equalsIgnoreCase("curvedRightArrow")) {
                return new GeometryEvaluator(rect, 2.5f);
            }
            if (preset.equalsIgnoreCase("curvedLeftArrow")) {
                return new GeometryEvaluator(rect, 2.5f);
            }
            if (preset.equalsIgnoreCase("curvedUpArrow")) {
                return new GeometryEvaluator(rect, 0.4f);
            }
            if (preset.equalsIgnoreCase("curvedDownArrow")) {
                return new GeometryEvaluator(rect, 0.4f);
            }
            if (preset.equalsIgnoreCase("noSmoking")) {
                return new GeometryEvaluator(rect, 1.0f);
            }
            if (preset.equalsIgnoreCase("circularArrow")) {
                return new GeometryEvaluator(rect, 1.0f);
            }
            if (preset.equalsIgnoreCase("flowChartMagneticTape")) {
                return new GeometryEvaluator(rect, 1.0f);
            }
        }
        return new GeometryEvaluator(rect);
    }

    /**
     * Turns each path of an evaluated geometry into a ShapePath of PathSegments. Coordinates go
     * through geometry.resolveX/resolveY and then PathUnits.fromEmu. While walking, it tracks the
     * first drawn point and its direction and the last point and its direction, stored on the
     * ShapePath as startPoint/startLength and endPoint/endLength (angles in radians). Returns null
     * without an evaluator, without a path list, or for an empty list.
     */
    private static PathGroup buildPathGroup(EmuRect rect, GeometryEvaluator geometry) {
        new RectF().set(0.0f, 0.0f, PixelUnits.fromEmu(rect.getWidth()), PixelUnits.fromEmu(rect.getHeight()));
        if (geometry == null) {
            return null;
        }
        if (geometry.pathList == null) {
            return null;
        }
        PathList pathList = geometry.pathList;
        if (pathList == null) return null;
        if (pathList.children == null) return null;
        if (pathList.children.size() <= 0) return null;
        // A path whose child list is null or empty is skipped, so the group can end up with fewer
        // paths than the path list, or with none.
        PathGroup group = new PathGroup();
        // The evaluator's yScale travels with the group so whoever draws the paths can apply it.
        group.yScale = geometry.yScale;
        for (ChartNode pathChild : pathList.children) {
            if (pathChild == null) continue;
            GeometryPath pathNode = (GeometryPath) pathChild;
            // The path's own w and h are handed to resolveX/resolveY with every coordinate of this
            // path.
            long pathWidth = pathNode.getWidth();
            long pathHeight = pathNode.getHeight();
            boolean stroked = pathNode.isStroked();
            String fillMode = pathNode.getFill();
            if (pathNode.children == null || pathNode.children.size() <= 0) continue;
            ShapePath path = new ShapePath();
            Point startPoint = new Point();
            Point endPoint = new Point();
            // first stays true until the first drawing segment; that segment records startPoint
            // and startAngle, and later segments only update the end point and end angle.
            boolean first = true;
            double startAngle = 0.0;
            double endAngle = 0.0;
            // start of the current sub-path
            double moveX = 0.0;
            double moveY = 0.0;
            // current pen position
            double currentX = 0.0;
            double currentY = 0.0;
            for (ChartNode segmentNode : pathNode.children) {
                if (segmentNode == null) continue;
                String segmentName = segmentNode.name;
                if (segmentName == null) continue;
                // moveTo sets both the sub-path start that close returns to and the pen position.
                // It does not clear first, so a leading moveTo is not itself the start segment.
                if (segmentName.equalsIgnoreCase("moveTo")) {
                    MoveToSegment moveTo = (MoveToSegment) segmentNode;
                    String xValue = moveTo.getX();
                    String yValue = moveTo.getY();
                    if (xValue == null || yValue == null) continue;
                    double x = geometry.resolveX(xValue, pathWidth);
                    double y = geometry.resolveY(yValue, pathHeight);
                    // Adding 0.0 only widens the coordinate to double before PixelUnits.fromEmu;
                    // the value is unchanged.
                    moveX = PixelUnits.fromEmu(x + 0.0);
                    moveY = PixelUnits.fromEmu(y + 0.0);
                    PathSegment segment = new PathSegment();
                    segment.type = PathSegment.TYPE_MOVE;
                    segment.pointX = (float) moveX;
                    segment.pointY = (float) moveY;
                    path.segments.add(segment);
                    currentY = moveY;
                    currentX = moveX;
                    continue;
                }
                // lnTo adds a straight segment from the pen to the resolved point. A missing x or
                // y skips the segment without moving the pen.
                if (segmentName.equalsIgnoreCase("lnTo")) {
                    LineToSegment lineTo = (LineToSegment) segmentNode;
                    String xValue = lineTo.getX();
                    String yValue = lineTo.getY();
                    if (xValue == null || yValue == null) continue;
                    double x = geometry.resolveX(xValue, pathWidth);
                    double y = geometry.resolveY(yValue, pathHeight);
                    double lineX = PixelUnits.fromEmu(x + 0.0);
                    double lineY = PixelUnits.fromEmu(y + 0.0);
                    PathSegment segment = new PathSegment();
                    segment.type = PathSegment.TYPE_LINE;
                    segment.pointX = (float) lineX;
                    segment.pointY = (float) lineY;
                    path.segments.add(segment);
                    // The start direction of a line points from the moveTo point toward the line's
                    // end. The start point stores the moveTo coordinates truncated to int.
                    if (first) {
                        startPoint.x = (int) moveX;
                        startPoint.y = (int) moveY;
                        startAngle = ShapeConverter.angleBetween(moveX, moveY, lineX, lineY);
                        first = false;
                    }
                    endPoint.x = (int) lineX;
                    endPoint.y = (int) lineY;
                    // The end direction points backwards, from the new end toward the previous
                    // pen. For example, with the pen at (0,0) and a line to (10,0), endAngle =
                    // atan2(0 − 0, 0 − 10) = π.
                    endAngle = ShapeConverter.angleBetween(lineX, lineY, currentX, currentY);
                    currentY = lineY;
                    currentX = lineX;
                    continue;
                }
                // arcTo starts at the current pen with radii wR and hR, and stAng and swAng in
                // 60000ths of a degree. The centre is not given, so it is found by stepping back
                // from the pen along the start angle. Any of the four attributes missing skips the
                // segment.
                if (segmentName.equalsIgnoreCase("arcTo")) {
                    ArcToSegment arcTo = (ArcToSegment) segmentNode;
                    String widthRadius = arcTo.getAttribute("wR");
                    String heightRadius = arcTo.getAttribute("hR");
                    String startValue = arcTo.getAttribute("stAng");
                    String sweepValue = arcTo.getAttribute("swAng");
                    if (widthRadius == null || heightRadius == null || startValue == null || sweepValue == null) continue;
                    double scaleY = 1.0;
                    // These ratios are the evaluator's EMU size over the path's own w and h, or 1
                    // when w or h is 0. The radii passed to ellipseAngle are divided by them.
                    double scaleX = pathWidth != 0L ? geometry.widthEmu / (double) pathWidth : 1.0;
                    if (pathHeight != 0L) {
                        scaleY = geometry.heightEmu / (double) pathHeight;
                    }
                    double rx = geometry.resolveX(widthRadius, pathWidth);
                    double ry = geometry.resolveY(heightRadius, pathHeight);
                    double start = geometry.resolveValue(startValue);
                    double sweep = geometry.resolveValue(sweepValue);
                    double radiusX = PixelUnits.fromEmu(rx);
                    double radiusY = PixelUnits.fromEmu(ry);
                    // For example, stAng 5400000 is 90 degrees, which is π/2 radians.
                    double startRad = Math.toRadians(start / 60000.0);
                    double sweepRad = Math.toRadians(sweep / 60000.0);
                    // normalizeAngle keeps a full 21600000 (360°) sweep at 2π, because it only
                    // removes whole turns while the result stays positive.
                    double normalizedStart = ShapeConverter.normalizeAngle(startRad);
                    double normalizedSweep = ShapeConverter.normalizeAngle(sweepRad);
                    double ellipseX = radiusX / scaleX;
                    double ellipseY = radiusY / scaleY;
                    // ellipseAngle turns the nominal start and end angles into parametric angles,
                    // so the points at arcStart and arcEnd lie on the ellipse even when the radii
                    // differ.
                    double arcStart = ShapeConverter.ellipseAngle(normalizedStart, ellipseX, ellipseY);
                    double arcEnd = ShapeConverter.ellipseAngle(normalizedStart + normalizedSweep, ellipseX, ellipseY);
                    double arcSweep = arcEnd - arcStart;
                    double drawnSweep = 6.283185307179586;
                    // The difference can come out with the wrong sign across the 0/2π seam, so one
                    // turn is added or removed to give it the sign of the requested sweep. For
                    // example, start 350° and sweep +20° give an end of 10°, a difference of
                    // −340°, and this corrects it to +20°.
                    if (normalizedSweep > 0.0 && arcSweep < 0.0) {
                        arcSweep += 6.283185307179586;
                    }
                    if (normalizedSweep < 0.0 && arcSweep > 0.0) {
                        arcSweep -= 6.283185307179586;
                    }
                    // a zero sweep that collapses to a non-zero arc is drawn as a full ellipse
                    if (normalizedSweep != 0.0 || arcSweep == 0.0) {
                        drawnSweep = arcSweep;
                    }
                    // The pen is the ellipse point at parametric angle arcStart, so centre = pen −
                    // (rx·cos t, ry·sin t). For example, pen (100,50), radii 50 and arcStart 0
                    // give centre (50,50).
                    double centerX = currentX - Math.cos(arcStart) * radiusX;
                    double centerY = currentY - Math.sin(arcStart) * radiusY;
                    PathSegment segment = new PathSegment();
                    segment.type = PathSegment.TYPE_ARC;
                    // The segment stores its start and sweep in degrees, with its bounds given as
                    // the ellipse's enclosing rectangle around the computed centre.
                    segment.startAngle = (float) Math.toDegrees(arcStart);
                    segment.sweepAngle = (float) Math.toDegrees(drawnSweep);
                    segment.arcBounds = new RectF((float) (centerX - radiusX), (float) (centerY - radiusY),
                            (float) (centerX + radiusX), (float) (centerY + radiusY));
                    path.segments.add(segment);
                    if (first) {
                        startPoint.x = (int) moveX;
                        startPoint.y = (int) moveY;
                        // For arcs the start direction is the tangent at the start point, arcStart
                        // + π/2, while startPoint still records the last moveTo point.
                        startAngle = arcStart + 1.5707963267948966;
                        first = false;
                    }
                    // The pen moves to the ellipse point at arcEnd, and the end direction becomes
                    // the tangent there reversed, arcEnd − π/2.
                    currentX = centerX + radiusX * Math.cos(arcEnd);
                    currentY = centerY + radiusY * Math.sin(arcEnd);
                    endPoint.x = (int) currentX;
                    endPoint.y = (int) currentY;
                    endAngle = arcEnd - 1.5707963267948966;
                    continue;
                }
                // eclipseArc gives an ellipse's bounding box (x1,y1)–(x2,y2) and two points
                // (x3,y3) and (x4,y4); the arc runs between the rays from the box centre toward
                // those points. All eight values are required, or the segment is skipped.
                if (segmentName.equalsIgnoreCase("eclipseArc")) {
                    EclipseArcSegment ellipseArc = (EclipseArcSegment) segmentNode;
                    boolean hasRotation = ellipseArc.hasRotation;
                    String leftValue = ellipseArc.getX1();
                    String topValue = ellipseArc.getY1();
                    String rightValue = ellipseArc.getX2();
                    String bottomValue = ellipseArc.getY2();
                    String startXValue = ellipseArc.getX3();
                    String startYValue = ellipseArc.getY3();
                    String endXValue = ellipseArc.getX4();
                    String endYValue = ellipseArc.getY4();
                    if (leftValue == null || topValue == null || rightValue == null || bottomValue == null || startXValue == null || startYValue == null || endXValue == null || endYValue == null) continue;
                    // The path width and height are widened to double once and reused for all
                    // eight resolveX/resolveY calls.
                    double widthValue = pathWidth;
                    double heightValue = pathHeight;
                    double left = geometry.resolveX(leftValue, widthValue);
                    double top = geometry.resolveY(topValue, heightValue);
                    double right = geometry.resolveX(rightValue, widthValue);
                    double bottom = geometry.resolveY(bottomValue, heightValue);
                    double arcStartX = geometry.resolveX(startXValue, widthValue);
                    double arcStartY = geometry.resolveY(startYValue, heightValue);
                    double arcEndX = geometry.resolveX(endXValue, widthValue);
                    double arcEndY = geometry.resolveY(endYValue, heightValue);
                    double leftPx = PixelUnits.fromEmu(left);
                    double topPx = PixelUnits.fromEmu(top);
                    double rightPx = PixelUnits.fromEmu(right);
                    float bottomPx = PixelUnits.fromEmu(bottom);
                    double startXPx = PixelUnits.fromEmu(arcStartX);
                    double startYPx = PixelUnits.fromEmu(arcStartY);
                    double endXPx = PixelUnits.fromEmu(arcEndX);
                    double endYPx = PixelUnits.fromEmu(arcEndY);
                    // The arc bounds are the converted box exactly, with no reference to the
                    // current pen.
                    RectF bounds = new RectF((float) leftPx, (float) topPx, (float) rightPx, bottomPx);
                    // The pen is set to the ellipse centre, not to the arc's end, so a following
                    // segment continues from the centre, and close measures its end angle from
                    // there.
                    currentX = bounds.centerX();
                    currentY = bounds.centerY();
                    // The y difference is negated so the angle grows counterclockwise on screen,
                    // and negative results are moved into [0, 360).
                    double startDegrees = Math.toDegrees(Math.atan2(-(startYPx - currentY), startXPx - currentX));
                    if (startDegrees < 0.0) {
                        startDegrees += 360.0;
                    }
                    double endDegrees = Math.toDegrees(Math.atan2(-(endYPx - currentY), endXPx - currentX));
                    if (endDegrees < 0.0) {
                        endDegrees += 360.0;
                    }
                    // hasRotation picks the direction. With it, the end is made no greater than
                    // the start; without it, the end is made no smaller. For example, start 30 and
                    // end 300 give a sweep of 30 − 300 = −270 without rotation; with rotation the
                    // end becomes −60 and the sweep is 90.
                    if (hasRotation && endDegrees > startDegrees) {
                        endDegrees -= 360.0;
                    } else if (!hasRotation && endDegrees < startDegrees) {
                        endDegrees += 360.0;
                    }
                    // The sweep is start minus end, so it is positive exactly when hasRotation
                    // forced the end below the start.
                    double sweepDegrees = startDegrees - endDegrees;
                    PathSegment segment = new PathSegment();
                    segment.type = PathSegment.TYPE_ARC;
                    // The start angle is negated back into the y-down sense of the segment,
                    // matching the sign convention of the sweep computed above.
                    segment.startAngle = (float) (-startDegrees);
                    segment.sweepAngle = (float) sweepDegrees;
                    segment.arcBounds = bounds;
                    path.segments.add(segment);
                    if (first) {
                        startPoint.x = (int) startXPx;
                        startPoint.y = (int) startYPx;
                        // Unlike arcTo, the recorded start and end angles here are the ray angles
                        // from the centre, converted back to radians, not tangent directions.
                        startAngle = Math.toRadians(startDegrees);
                        first = false;
                    }
                    endPoint.x = (int) endXPx;
                    endPoint.y = (int) endYPx;
                    endAngle = Math.toRadians(endDegrees);
                    continue;
                }
                // quadBezTo needs a control point and an end point; if any of the four values is
                // missing, the segment is skipped and the pen stays put.
                if (segmentName.equalsIgnoreCase("quadBezTo")) {
                    QuadBezSegment quad = (QuadBezSegment) segmentNode;
                    String controlXValue = quad.getX1();
                    String controlYValue = quad.getY1();
                    String endXValue = quad.getX2();
                    String endYValue = quad.getY2();
                    if (controlXValue == null || controlYValue == null || endXValue == null || endYValue == null) continue;
                    double widthValue = pathWidth;
                    double controlX = geometry.resolveX(controlXValue, widthValue);
                    double heightValue = pathHeight;
                    double controlY = geometry.resolveY(controlYValue, heightValue);
                    double endX = geometry.resolveX(endXValue, widthValue);
                    double endY = geometry.resolveY(endYValue, heightValue);
                    double controlXPx = PixelUnits.fromEmu(controlX + 0.0);
                    double controlYPx = PixelUnits.fromEmu(controlY + 0.0);
                    currentX = PixelUnits.fromEmu(endX + 0.0);
                    currentY = PixelUnits.fromEmu(endY + 0.0);
                    PathSegment segment = new PathSegment();
                    segment.type = PathSegment.TYPE_QUAD;
                    // pointX/pointY receive the control point, and controlX/controlY receive the
                    // end point of the curve.
                    segment.pointX = (float) controlXPx;
                    segment.pointY = (float) controlYPx;
                    segment.controlX = (float) currentX;
                    segment.controlY = (float) currentY;
                    path.segments.add(segment);
                    if (first) {
                        startPoint.x = (int) moveX;
                        startPoint.y = (int) moveY;
                        // The start direction points from the moveTo point toward the control
                        // point.
                        startAngle = ShapeConverter.angleBetween(moveX, moveY, controlXPx, controlYPx);
                        first = false;
                    }
                    endPoint.x = (int) currentX;
                    endPoint.y = (int) currentY;
                    // The end direction points from the curve's end back toward the control point,
                    // which is the curve's end tangent reversed.
                    endAngle = ShapeConverter.angleBetween(currentX, currentY, controlXPx, controlYPx);
                    continue;
                }
                // cubicBezTo needs two control points and an end point; if any of the six values
                // is missing, the segment is skipped.
                if (segmentName.equalsIgnoreCase("cubicBezTo")) {
                    CubicBezSegment cubic = (CubicBezSegment) segmentNode;
                    String control1XValue = cubic.getX1();
                    String control1YValue = cubic.getY1();
                    String control2XValue = cubic.getX2();
                    String control2YValue = cubic.getY2();
                    String endXValue = cubic.getX3();
                    String endYValue = cubic.getY3();
                    if (control1XValue == null || control1YValue == null || control2XValue == null || control2YValue == null || endXValue == null || endYValue == null) continue;
                    double widthValue = pathWidth;
                    double control1X = geometry.resolveX(control1XValue, widthValue);
                    double heightValue = pathHeight;
                    double control1Y = geometry.resolveY(control1YValue, heightValue);
                    double control2X = geometry.resolveX(control2XValue, widthValue);
                    double control2Y = geometry.resolveY(control2YValue, heightValue);
                    double endX = geometry.resolveX(endXValue, widthValue);
                    double endY = geometry.resolveY(endYValue, heightValue);
                    double control1XPx = PixelUnits.fromEmu(control1X + 0.0);
                    double control1YPx = PixelUnits.fromEmu(control1Y + 0.0);
                    double control2XPx = PixelUnits.fromEmu(control2X + 0.0);
                    double control2YPx = PixelUnits.fromEmu(control2Y + 0.0);
                    currentX = PixelUnits.fromEmu(endX + 0.0);
                    currentY = PixelUnits.fromEmu(endY + 0.0);
                    PathSegment segment = new PathSegment();
                    segment.type = PathSegment.TYPE_CUBIC;
                    // pointX/pointY hold the first control point, controlX/controlY the second,
                    // and endX/endY the end of the curve.
                    segment.pointX = (float) control1XPx;
                    segment.pointY = (float) control1YPx;
                    segment.controlX = (float) control2XPx;
                    segment.controlY = (float) control2YPx;
                    segment.endX = (float) currentX;
                    segment.endY = (float) currentY;
                    path.segments.add(segment);
                    if (first) {
                        startPoint.x = (int) moveX;
                        startPoint.y = (int) moveY;
                        // The start direction points from the moveTo point toward the first
                        // control point.
                        startAngle = ShapeConverter.angleBetween(moveX, moveY, control1XPx, control1YPx);
                        first = false;
                    }
                    endPoint.x = (int) currentX;
                    endPoint.y = (int) currentY;
                    // The end direction points from the curve's end back toward the second control
                    // point.
                    endAngle = ShapeConverter.angleBetween(currentX, currentY, control2XPx, control2YPx);
                    continue;
                }
                // close adds a TYPE_UNKNOWN segment. Once something has been drawn, it also puts
                // the end at the sub-path start, with a direction from there back to the pen, and
                // moves the pen there. A close before any drawing segment only adds the segment.
                if (segmentName.equalsIgnoreCase("close")) {
                    PathSegment segment = new PathSegment();
                    segment.type = PathSegment.TYPE_UNKNOWN;
                    path.segments.add(segment);
                    // The check uses first, not the pen, so a close right after a moveTo that
                    // follows earlier drawing still updates the end.
                    if (!first) {
                        endPoint.x = (int) moveX;
                        endPoint.y = (int) moveY;
                        endAngle = ShapeConverter.angleBetween(moveX, moveY, currentX, currentY);
                        currentX = moveX;
                        currentY = moveY;
                    }
                }
            }
            // startLength and endLength receive the angles in radians. A path with no drawing
            // segment keeps (0,0) for both points and 0 for both angles.
            path.startPoint = startPoint;
            path.startLength = (float) startAngle;
            path.endPoint = endPoint;
            path.endLength = (float) endAngle;
            path.stroked = stroked;
            path.fillMode = fillMode;
            group.paths.add(path);
        }
        return group;
    }

    /**
     * Maps a circle angle θ to the parametric angle of an ellipse with radii radiusX and radiusY
     * using atan(tan θ · rx/ry), while keeping θ's quadrant. For example, θ = π/4 with rx 2 and ry
     * 1 gives atan(2) ≈ 1.107.
     */
    private static double ellipseAngle(double angle, double radiusX, double radiusY) {
        double normalized = normalizeAngle(angle);
        // normalizeAngle can leave a value in [−2π, 0), so one turn is added to bring it into [0,
        // 2π].
        if (normalized < 0.0) {
            normalized += 6.283185307179586;
        }
        // The axis angles are returned unchanged, because tan is 0 or unbounded there and the
        // formula below would lose the quadrant.
        if (ShapeConverter.isNearlyEqual(normalized, 0.0)) {
            return 0.0;
        }
        if (ShapeConverter.isNearlyEqual(normalized, 1.5707963267948966)) {
            return 1.5707963267948966;
        }
        if (ShapeConverter.isNearlyEqual(normalized, 3.141592653589793)) {
            return 3.141592653589793;
        }
        if (ShapeConverter.isNearlyEqual(normalized, 4.71238898038469)) {
            return 4.71238898038469;
        }
        if (ShapeConverter.isNearlyEqual(normalized, 6.283185307179586)) {
            return 6.283185307179586;
        }
        // atan only reaches (−π/2, π/2), so π is added for θ in (π/2, 3π/2) and 2π for θ above
        // 3π/2. For example, θ = 3π/4 with equal radii gives atan(−1) + π = 3π/4.
        int quadrant = 0;
        if (normalized > 1.5707963267948966 && normalized < 4.71238898038469) {
            quadrant = 1;
        } else if (normalized > 4.71238898038469) {
            quadrant = 2;
        }
        return Math.atan(Math.tan(normalized) * radiusX / radiusY) + (double) quadrant * 3.141592653589793;
    }

    /**
     * Two angles count as equal within about 1e-4 radians. This covers the small drift that
     * parsing and degree-to-radian conversion leave.
     */
    private static boolean isNearlyEqual(double first, double second) {
        return Math.abs(first - second) < 9.999999747378752e-05;
    }

    /**
     * Builds a Stroke from an ln element. It reads the compound type, the width, the cap, the join
     * flags, the dash preset, the line fill's color, and the head and tail end types. Absent
     * attributes keep Stroke's defaults, and only a null line returns null. styleColor is the
     * style reference whose val names the scheme color used when a solid fill does not resolve.
     */
    public static Stroke convertLine(FillStyle line, ChartNode colorMap, ChartNode styleColor, Theme theme) {
        if (line == null) {
            return null;
        }
        // The Stroke is always created, so an empty ln still yields a stroke with default width,
        // cap and color.
        Stroke stroke = new Stroke();
        String compound = line.getAttribute("cmpd");
        if (compound != null) {
            stroke.compoundType = compound;
        }
        String widthValue = line.getAttribute("w");
        String capValue = line.getAttribute("cap");
        if (widthValue != null) {
            // The EMU width is divided by EMU_PER_PIXEL and raised to at least 1, so a zero or
            // hairline width still draws one unit wide. An unparseable w also becomes 1 through
            // parseDimension's default.
            float width = ShapeConverter.parseDimension(widthValue, 1.0f);
            stroke.width = width < 1.0f ? 1.0f : width;
        }
        Paint.Cap cap = Paint.Cap.BUTT;
        if (capValue != null) {
            // rnd becomes ROUND, sq becomes SQUARE, and flat or any other value becomes BUTT.
            // Without a cap attribute, stroke.cap is not assigned at all.
            cap = capValue.equalsIgnoreCase("rnd") ? Paint.Cap.ROUND : (capValue.equalsIgnoreCase("sq") ? Paint.Cap.SQUARE : (capValue.equalsIgnoreCase("flat") ? Paint.Cap.BUTT : Paint.Cap.BUTT));
            stroke.cap = cap;
        }
        // Each join child sets its own flag independently. miterJoin is set only when miter
        // carries lim, and a lim that is not a number throws NumberFormatException out of this
        // method.
        stroke.roundJoin = line.getChild("round") != null;
        stroke.bevelJoin = line.getChild("bevel") != null;
        ChartNode miter = line.getChild("miter");
        String miterLimit = miter != null ? miter.getAttribute("lim") : null;
        if (miterLimit != null) {
            stroke.miterJoin = true;
            stroke.miterLimit = Float.parseFloat(miterLimit);
        }
        // dashType stays null without prstDash, so the dash is chosen from the val string only
        // when the child exists.
        ChartNode dash = line.getChild("prstDash");
        stroke.dashType = dash != null ? dash.getAttribute("val") : null;
        // Without a line fill, strokeColor is left as Stroke created it.
        ChartNode lineFill = line.getFill();
        if (lineFill != null) {
            String fillName = lineFill.name;
            if (fillName != null) {
                // noFill produces a disabled BorderStyle with color 0, so the stroke's geometry is
                // kept but nothing is painted.
                if (fillName.equalsIgnoreCase("noFill")) {
                    stroke.strokeColor = new BorderStyle();
                    stroke.strokeColor.enabled = false;
                    stroke.strokeColor.color = 0;
                } else if (fillName.equalsIgnoreCase("solidFill")) {
                    String colorValue = ParseContext.resolveColor(lineFill, colorMap, styleColor, theme);
                    int color;
                    try {
                        if (colorValue != null) {
                            color = Color.parseColor(colorValue);
                        } else if (theme != null) {
                            // fall back to the scheme color named by the line reference
                            ChartNode schemeColor = theme.getSchemeColor(styleColor.getAttribute("val"));
                            if (schemeColor != null) {
                                String themeColor = ParseContext.resolveColor(schemeColor, colorMap, null, theme);
                                new StringBuilder("convertLn: sThemeColor=").append(themeColor);
                                if (themeColor != null) {
                                    try {
                                        color = Color.parseColor(themeColor);
                                    } catch (Exception e) {
                                        new StringBuilder("convertLn: sThemeColor exception:").append(e.toString());
                                        color = 0;
                                    }
                                } else {
                                    color = 0;
                                }
                            } else {
                                color = 0;
                            }
                        } else {
                            color = 0;
                        }
                    } catch (Exception e) {
                        color = 0;
                    }
                    // The solid-fill stroke is always enabled, even when its color ended as 0,
                    // which is fully transparent as an Android color int.
                    stroke.strokeColor = new BorderStyle();
                    stroke.strokeColor.enabled = true;
                    stroke.strokeColor.color = color;
                } else if (fillName.equalsIgnoreCase("gradFill")) {
                    stroke.strokeColor = new BorderStyle();
                    stroke.strokeColor.enabled = true;
                    stroke.strokeColor.color = ShapeConverter.convertGradientColor((ShapeBody) lineFill, colorMap, styleColor, theme);
                }
            }
        }
        // Only the type of headEnd is kept, with a missing type becoming an empty string; the
        // arrow's length and width are not read into the StrokeSpec.
        ChartNode headEnd = line.getChild("headEnd");
        if (headEnd != null) {
            String headType = headEnd.getAttribute("type");
            headEnd.getAttribute("type");
            headEnd.getAttribute("len");
            if (headType == null) {
                headType = "";
            }
            StrokeSpec head = new StrokeSpec(headType);
            head.style = headType;
            stroke.headEnd = head;
        }
        // The tail end keeps only its type as well, passed to the StrokeSpec constructor; unlike
        // the head, its style field is not assigned here.
        ChartNode tailEnd = line.getChild("tailEnd");
        if (tailEnd != null) {
            String tailType = tailEnd.getAttribute("type");
            tailEnd.getAttribute("type");
            tailEnd.getAttribute("len");
            String type = tailType == null ? "" : tailType;
            stroke.tailEnd = new StrokeSpec(type);
        }
        return stroke;
    }

    /**
     * Returns the color of the first gradient stop whose color Color.parseColor accepts. Stops are
     * tried in list order, not by position, and stops that do not resolve are skipped. A gradient
     * with fewer than two stops, or with none that parse, gives 0.
     */
    private static int convertGradientColor(ShapeBody gradient, ChartNode colorMap, ChartNode styleColor, Theme theme) {
        ChartNode stopList = gradient.getChild("gsLst");
        // The size check matches convertGradient, which also ignores lists with a single stop.
        if (stopList != null && stopList.children != null && stopList.children.size() > 1) {
            for (ChartNode stopChild : stopList.children) {
                if (stopChild == null) continue;
                SchemeColor stop = (SchemeColor) stopChild;
                ShapeConverter.parseSpacing(stop.getAttribute("pos"));
                String color = ParseContext.resolveColor(stop, colorMap, styleColor, theme);
                try {
                    // The first stop that parses ends the search, so later stops never affect a
                    // gradient line.
                    return Color.parseColor(color);
                } catch (Exception exception) {
                }
            }
        }
        return 0;
    }

    /**
     * Divides an EMU string by PixelUnits.EMU_PER_PIXEL. A null or unparseable value gives
     * defaultValue.
     */
    private static float parseDimension(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value) / PixelUnits.EMU_PER_PIXEL;
        }
        catch (Exception exception) {
            return defaultValue;
        }
    }

    /**
     * Builds a PictureBitmapLoader from a blipFill. It takes the image path from the blip's
     * embedPath, the crop from srcRect, the blip effects (grayscl, duotone, clrChange, lum,
     * biLevel, alphaModFix), and then the tile or stretch placement. A missing blipFill, blip or
     * embedPath returns the loader with only its context set. convertPicture reads the same
     * effects with null color maps.
     */
    private static PictureBitmapLoader convertBlip(BlipFill blipFill, ChartNode colorMap, ChartNode styleColor, Theme theme, SheetViewController ctx) {
        PictureBitmapLoader picture = new PictureBitmapLoader(ctx);
        if (blipFill == null) return picture;
        ChartNode blip = blipFill.getChild("blip");
        if (blip == null) return picture;
        String embedPath = blip.getAttribute("embedPath");
        if (embedPath == null) return picture;
        picture.path = embedPath.replace("file://", "");
        // convertTile returns null for an absent or all-zero srcRect, so the loader is cropped
        // only when some edge is set.
        picture.cropMargins = ShapeConverter.convertTile(blipFill.getSrcRect());
        ChartNode grayscale = blip.getChild("grayscl");
        boolean toColorSet = false;
        // grayscl has no attributes to read; its presence alone turns grayscale on.
        picture.grayscale = grayscale != null;
        com.quaviza.shape.ShapeTransform duotone = (com.quaviza.shape.ShapeTransform) blip.getChild("duotone");
        // duotone stays on only when both of its first two children resolve. A missing color turns
        // it off again, though the other resolved color is still stored.
        if (duotone != null) {
            picture.duotone = true;
            ChartNode firstColor = duotone.getChildAt(0);
            ChartNode secondColor = duotone.getChildAt(1);
            String first = ParseContext.resolveColorValue(firstColor, colorMap, styleColor, theme);
            if (first != null) {
                picture.duotoneColor1 = Color.parseColor(first);
            } else {
                picture.duotone = false;
            }
            // Color.parseColor is not guarded here, so a resolved duotone string it rejects throws
            // out of this method.
            String second = ParseContext.resolveColorValue(secondColor, colorMap, styleColor, theme);
            if (second != null) {
                picture.duotoneColor2 = Color.parseColor(second);
            } else {
                picture.duotone = false;
            }
        }
        // The color change is enabled only when both clrFrom and clrTo parse. A single parsed
        // color is stored but left inactive.
        ChartNode colorChange = blip.getChild("clrChange");
        if (colorChange != null) {
            String from = ParseContext.resolveColor(colorChange.getChild("clrFrom"), colorMap, styleColor, theme);
            boolean fromColorSet;
            if (from != null) {
                try {
                    picture.colorChangeFrom = Color.parseColor(from);
                    fromColorSet = true;
                }
                catch (Exception exception) {
                    fromColorSet = false;
                }
            } else {
                fromColorSet = false;
            }
            String to = ParseContext.resolveColor(colorChange.getChild("clrTo"), colorMap, styleColor, theme);
            if (to != null) {
                try {
                    picture.colorChangeTo = Color.parseColor(to);
                    toColorSet = true;
                }
                catch (Exception exception) {}
            }
            // Both flags must be set, so a clrChange whose clrTo fails to parse leaves colorChange
            // false even though colorChangeFrom was written.
            if (fromColorSet && toColorSet) {
                picture.colorChange = true;
            }
        }
        // bright and contrast are passed raw, defaulting to 0, with contrast as the first
        // argument. A non-numeric value is printed and skips the call, leaving the loader's
        // defaults.
        ChartNode luminance = blip.getChild("lum");
        if (luminance != null) {
            try {
                String brightValue = luminance.getAttribute("bright");
                float bright = brightValue != null ? Float.valueOf(brightValue).floatValue() : 0.0f;
                String contrastValue = luminance.getAttribute("contrast");
                picture.setContrastAndBrightness(contrastValue != null ? Float.valueOf(contrastValue).floatValue() : 0.0f, bright);
            }
            catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        // A missing or non-numeric thresh ends as −1, which is still stored, so a biLevel element
        // always assigns the threshold.
        ChartNode biLevel = blip.getChild("biLevel");
        if (biLevel != null) {
            String thresholdValue = biLevel.getAttribute("thresh");
            int threshold = -1;
            try {
                threshold = Integer.parseInt(thresholdValue);
            }
            catch (Exception exception) {
                new StringBuilder("converter: thresh exception:").append(exception.toString());
            }
            picture.threshold = threshold;
        }
        // amt is in 1000ths of a percent, so 50000 becomes 0.5. A missing or bad amt leaves
        // opacityoffset as it was.
        ChartNode alphaModFix = blip.getChild("alphaModFix");
        if (alphaModFix != null) {
            String amount = alphaModFix.getAttribute("amt");
            try {
                picture.opacityoffset = (float) Integer.parseInt(amount) / 100000.0f;
            }
            catch (Exception exception) {
                new StringBuilder("converter: thresh exception:").append(exception.toString());
            }
        }
        // Tile placement wins over stretch; only one of shaderSettings and shadow is set. A
        // stretch without fillRect yields null insets.
        FillRect fillRect = blipFill.getStretch();
        TextAlignment tile = blipFill.getTile();
        if (tile != null) {
            picture.shaderSettings = ShapeConverter.convertTileMode(tile);
        } else {
            picture.shadow = ShapeConverter.convertRect(fillRect);
        }
        return picture;
    }

    /**
     * Builds a GradientFill. A lin child gives a linear angle in radians. Otherwise a path child
     * gives the path type and a focus rectangle from fillToRect. Stops come from gsLst when there
     * are at least two, and are then sorted by LayerOrder's natural ordering.
     */
    private static GradientFill convertGradient(ShapeBody gradient, ChartNode colorMap, ChartNode styleColor, Theme theme) {
        GradientFill gradientFill = new GradientFill();
        ChartNode stopList = gradient.getChild("gsLst");
        ChartNode linearNode = gradient.getChild("lin");
        GeometryPath pathNode = null;
        ShapeOutline linear = linearNode != null ? (ShapeOutline) linearNode : null;
        // lin takes priority; when it is present the path child is never read, so gradientType and
        // focus keep their defaults.
        if (linear != null) {
            gradientFill.angle = (float) Math.toRadians(ShapeConverter.parseAngle(linear.getAttribute("ang")));
        } else {
            ChartNode pathChild = gradient.getChild("path");
            if (pathChild != null) {
                pathNode = (GeometryPath) pathChild;
            }
            if (pathNode != null) {
                // The path attribute string is stored as-is, so its interpretation is left to
                // GradientFill.
                gradientFill.gradientType = pathNode.getAttribute("path");
                RectBounds fillToRect = (RectBounds) pathNode.getChild("fillToRect");
                if (fillToRect != null) {
                    float left = ShapeConverter.parseFraction(fillToRect.getAttribute("l"));
                    float right = ShapeConverter.parseFraction(fillToRect.getAttribute("r"));
                    float top = ShapeConverter.parseFraction(fillToRect.getAttribute("t"));
                    float bottom = ShapeConverter.parseFraction(fillToRect.getAttribute("b"));
                    // fillToRect values are fractions (100000 is 1). When left and right together
                    // exceed 1, the excess moves to one side: if left is above 0.5 it becomes left
                    // + right − 1, otherwise right does. For example, l 0.8 and r 0.4 become l 0.2
                    // and r 0.4.
                    if (left + right > 1.0f) {
                        if ((double) left > 0.5) {
                            left = left + right - 1.0f;
                        } else {
                            right = left + right - 1.0f;
                        }
                    }
                    // The same adjustment applies vertically. For example, t 0.3 and b 0.9 become
                    // t 0.3 and b 0.2, since top is not above 0.5.
                    if (top + bottom > 1.0f) {
                        if ((double) top > 0.5) {
                            top = top + bottom - 1.0f;
                        } else {
                            bottom = top + bottom - 1.0f;
                        }
                    }
                    // The RectF holds the four inset fractions as left, top, right and bottom, not
                    // as coordinates, so right may be less than left.
                    gradientFill.focus = new RectF(left, top, right, bottom);
                } else {
                    // A path gradient without fillToRect gets an empty focus; a gradient with
                    // neither lin nor path leaves focus untouched.
                    gradientFill.focus = new RectF();
                }
            }
        }
        // A single-stop list is skipped entirely, leaving the fill with no stops.
        if (stopList != null && stopList.children != null && stopList.children.size() > 1) {
            for (ChartNode stopChild : stopList.children) {
                if (stopChild == null) continue;
                SchemeColor stop = (SchemeColor) stopChild;
                // pos is in 1000ths of a percent, so 50000 becomes 0.5 along the gradient.
                float position = ShapeConverter.parseSpacing(stop.getAttribute("pos"));
                String colorValue = ParseContext.resolveColor(stop, colorMap, styleColor, theme);
                // A stop whose color does not parse is kept with color 0, so it still takes part
                // in the blend, transparent.
                int color = 0;
                try {
                    color = Color.parseColor(colorValue);
                }
                catch (Exception exception) {}
                LayerOrder gradientStop = new LayerOrder();
                gradientStop.color = color;
                gradientStop.layer = position;
                gradientFill.stops.add(gradientStop);
            }
            // The stops are sorted after all are added, so the list order in the file does not
            // matter for positions.
            Collections.sort(gradientFill.stops);
        }
        return gradientFill;
    }

    /**
     * Reads a 1000ths-of-a-percent value as a fraction, so 100000 becomes 1.0. A null or
     * unparseable value gives 0.
     */
    private static float parseFraction(String value) {
        float result = 0.0f;
        if (value == null) {
            return 0.0f;
        }
        try {
            result = Float.parseFloat(value) / 100000.0f;
        }
        catch (Exception exception) {}
        return result;
    }

    /**
     * Same scaling as parseFraction, but with a caller-chosen default for null or unparseable
     * input, such as 1.0 for tile scales.
     */
    private static float parsePercentOrDefault(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value) / 100000.0f;
        }
        catch (Exception exception) {}
        return defaultValue;
    }

    /**
     * Converts a stretch fillRect into Insets of fractions. A null rect gives null, and missing
     * edges read as 0.
     */
    private static Insets convertRect(FillRect rect) {
        if (rect == null) {
            return null;
        }
        float left = ShapeConverter.parseFraction(rect.getLeft());
        float top = ShapeConverter.parseFraction(rect.getTop());
        float right = ShapeConverter.parseFraction(rect.getRight());
        float bottom = ShapeConverter.parseFraction(rect.getBottom());
        Insets insets = new Insets();
        insets.bottom = bottom;
        insets.right = right;
        insets.top = top;
        insets.left = left;
        return insets;
    }

    /**
     * Converts tile placement. tx and ty are EMU offsets divided by EMU_PER_PIXEL, with a default
     * of 0. sx and sy are fractions, with a default of 1, so 50000 halves the tile. flip sets the
     * tile mode per axis.
     */
    private static GradientSpec convertTileMode(TextAlignment tile) {
        float offsetX = ShapeConverter.parseDimension(tile.getAttribute("tx"), 0.0f);
        float offsetY = ShapeConverter.parseDimension(tile.getAttribute("ty"), 0.0f);
        // 100000 means 100%, so an absent sx keeps the image at its own size in x.
        float scaleX = ShapeConverter.parsePercentOrDefault(tile.getAttribute("sx"), 1.0f);
        float scaleY = ShapeConverter.parsePercentOrDefault(tile.getAttribute("sy"), 1.0f);
        // The same flip string is read twice, once per axis, because each axis mirrors under
        // different flip values.
        Shader.TileMode tileMode = ShapeConverter.parseTileModeX(tile.getAttribute("flip"));
        Shader.TileMode tileMode2 = ShapeConverter.parseTileModeY(tile.getAttribute("flip"));
        GradientSpec spec = new GradientSpec();
        spec.scaleX = scaleX;
        spec.scaleY = scaleY;
        spec.offsetX = offsetX;
        spec.offsetY = offsetY;
        spec.tileX = tileMode;
        spec.tileY = tileMode2;
        return spec;
    }

    /**
     * x and xy mirror horizontally; none, y, null and any other value repeat.
     */
    private static Shader.TileMode parseTileModeX(String flip) {
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        if (flip == null) return tileMode;
        if (flip.equalsIgnoreCase("none")) {
            return tileMode;
        }
        if (flip.equalsIgnoreCase("x")) {
            return Shader.TileMode.MIRROR;
        }
        if (flip.equalsIgnoreCase("y")) {
            return tileMode;
        }
        if (flip.equalsIgnoreCase("xy")) {
            return Shader.TileMode.MIRROR;
        }
        return tileMode;
    }

    /**
     * y and xy mirror vertically; none, x, null and any other value repeat.
     */
    private static Shader.TileMode parseTileModeY(String flip) {
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        if (flip == null) return tileMode;
        if (flip.equalsIgnoreCase("none")) {
            return tileMode;
        }
        if (flip.equalsIgnoreCase("x")) {
            return tileMode;
        }
        if (flip.equalsIgnoreCase("y")) {
            return Shader.TileMode.MIRROR;
        }
        if (flip.equalsIgnoreCase("xy")) {
            return Shader.TileMode.MIRROR;
        }
        return tileMode;
    }

    /**
     * Reads srcRect crop edges as fractions. If all four are 0, or absent, it returns null so no
     * crop is applied. Negative values, which extend past the image, are kept.
     */
    private static RectF convertTile(ChartNode rectNode) {
        if (rectNode == null) {
            return null;
        }
        float left = ShapeConverter.parsePercentOrDefault(rectNode.getAttribute("l"), 0.0f);
        float right = ShapeConverter.parsePercentOrDefault(rectNode.getAttribute("r"), 0.0f);
        float top = ShapeConverter.parsePercentOrDefault(rectNode.getAttribute("t"), 0.0f);
        float bottom = ShapeConverter.parsePercentOrDefault(rectNode.getAttribute("b"), 0.0f);
        // The nested checks amount to all four edges being exactly 0.
        if (left == 0.0f) {
            if (right == 0.0f) {
                if (top == 0.0f) {
                    if (bottom == 0.0f) return null;
                }
            }
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * When only one side exists, that same instance is returned rather than a copy. Otherwise a
     * new FillStyle gets base merged first and override second.
     */
    private static FillStyle mergeStyles(FillStyle base, FillStyle override) {
        // If both are null, this returns null, and callers then skip the stroke.
        if (base == null) {
            return override;
        }
        if (override == null) {
            return base;
        }
        // Because override is merged last, its attributes and children win. For example, a theme w
        // of 12700 with the shape's own w of 25400 gives 25400.
        FillStyle merged = new FillStyle();
        mergeLine(merged, base);
        mergeLine(merged, override);
        return merged;
    }

    /**
     * The fill kinds a line can hold; mergeLine treats them as exclusive so a merged line keeps at
     * most one fill from the later source.
     */
    private static final String[] LINE_FILLS = {"noFill", "solidFill", "gradFill", "pattFill"};

    /**
     * Copies the attributes and keyed children of source over those of target. A fill in source
     * replaces any fill of target, whatever its kind.
     */
    private static void mergeLine(FillStyle target, FillStyle source) {
        // Attributes are copied one by one over the target's, so an attribute missing from source
        // keeps the target's value.
        if (source.getAttributes() != null) {
            for (java.util.Map.Entry<String, String> entry : source.getAttributes().entrySet()) {
                target.setAttribute(entry.getKey(), entry.getValue());
            }
        }
        if (source.getNamedChildren() == null) {
            return;
        }
        // If source has any fill, every fill kind is removed from target first. For example, a
        // theme solidFill merged with the shape's noFill leaves only noFill, not both.
        for (String fill : LINE_FILLS) {
            if (source.getChild(fill) != null && target.getNamedChildren() != null) {
                for (String other : LINE_FILLS) {
                    target.getNamedChildren().remove(other);
                }
                break;
            }
        }
        // Every other keyed child replaces the target's child of the same key.
        for (java.util.Map.Entry<String, ChartNode> entry : source.getNamedChildren().entrySet()) {
            target.putChild(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns the shape's line-style reference, which computeShapeBounds passes to convertLine as
     * the style color.
     */
    private static ChartNode getFillRefNode(Shape shape) {
        if (shape == null) {
            return null;
        }
        return shape.getLnRef();
    }

    /**
     * Looks up the theme line style at the lnRef index. It gives null when the shape, the
     * reference or the theme is missing.
     */
    private static FillStyle lookupFillRef(Shape shape, Theme theme) {
        if (shape == null) {
            return null;
        }
        StyleRef reference = shape.getLnRef();
        if (reference == null) {
            return null;
        }
        int index = reference.getIdx();
        if (theme == null) return null;
        return theme.getLineStyleAt(index);
    }

    /**
     * Returns the shape's fill-style reference, which computeShapeBounds passes to convertFill as
     * the style color when the shape has no fill of its own.
     */
    private static ChartNode getBorderRef(Shape shape) {
        if (shape == null) {
            return null;
        }
        return shape.getFillRef();
    }

    /**
     * Looks up the theme fill style at the fillRef index. It gives null when the shape, the
     * reference or the theme is missing.
     */
    private static ChartNode lookupLineStyle(Shape shape, Theme theme) {
        if (shape == null) {
            return null;
        }
        StyleRef reference = shape.getFillRef();
        if (reference == null) {
            return null;
        }
        int index = reference.getIdx();
        if (theme == null) return null;
        return theme.getFillStyleByIndex(index);
    }

    /**
     * Turns a 1000ths-of-a-percent position into a fraction: 25000 / 1000 / 100 is 0.25. A null or
     * non-numeric value gives 0.
     */
    private static float parseSpacing(String value) {
        if (value == null) {
            return 0.0f;
        }
        try {
            float parsed = Float.valueOf(value).floatValue();
            return parsed / 1000.0f / 100.0f;
        }
        catch (NumberFormatException numberFormatException) {
            return 0.0f;
        }
    }

    /**
     * Direction in radians from (x1,y1) to (x2,y2), as atan2 of the y difference over the x
     * difference.
     */
    private static double angleBetween(double x1, double y1, double x2, double y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    /**
     * Turns 60000ths of a degree into degrees, so 2700000 becomes 45. A null or non-numeric value
     * gives 0.
     */
    private static float parseAngle(String value) {
        if (value == null) {
            return 0.0f;
        }
        try {
            float parsed = Float.valueOf(value).floatValue();
            return parsed / 60000.0f;
        }
        catch (NumberFormatException numberFormatException) {
            return 0.0f;
        }
    }

    /**
     * Rounds what Units.parseEmuOrDefault returns to a whole number, returned as float; table
     * widths, heights and margins use it.
     */
    private static float parseEmuRounded(String value, float defaultValue) {
        return Math.round(Units.parseEmuOrDefault(value, defaultValue));
    }

    /**
     * Should be called before any conversion that resolves theme colors or style references, since
     * those read this field at call time.
     */
    public final void setTheme(Theme t) {
        theme = t;
    }

    /**
     * Converts an sp into a TablePageRenderer. Geometry, fill and stroke come from computeShapeBounds,
     * and text comes from txbx or txBody. Returns null only for a null shape.
     */
    public final TablePageRenderer convertShape(Shape shape, float width, float height, Transform scale) {
        com.quaviza.core.drawing.Transform textXfrm = null;
        if (shape == null) {
            return null;
        }
        // The state starts with the shape's hidden flag, and computeShapeBounds sets it again from
        // the same shape.
        TablePageRenderer state = new TablePageRenderer(shape.isHidden(), context);
        // This must run before the text transform below, which subtracts the state.style set
        // here.
        RectF bounds = computeShapeBounds(state, width, height, shape, scale);
        String fontColor;
        if (shape != null) {
            shape.getPlaceholderType();
            shape.getPlaceholderIdx();
            ShapeStyle style = shape.getStyle();
            ChartNode fontRefNode;
            StyleRef fontRef;
            // The style's fontRef color, when present, is resolved without color maps.
            // convertParagraphProperties then uses it in place of every paragraph's own color.
            if (style != null && (fontRefNode = style.getChild("fontRef")) != null) {
                fontRef = (StyleRef) fontRefNode;
            } else {
                fontRef = null;
            }
            if (fontRef != null) {
                fontColor = ParseContext.resolveColor(fontRef, null, null, theme);
            } else {
                fontColor = null;
            }
        } else {
            fontColor = null;
        }
        // Text comes from the first child of txbx when there is one, and otherwise from txBody.
        String placeholderType = shape.getPlaceholderType();
        String placeholderIndex = shape.getPlaceholderIdx();
        ChartNode textBox = shape.getChild("txbx");
        ChartNode textBodyNode = textBox == null ? null : textBox.getChildAt(0);
        if (textBodyNode == null) {
            textBodyNode = shape.getTxBody();
        }
        if (textBodyNode != null) {
            state.setTextContent(convertTextBody((TextBody) textBodyNode, placeholderIndex, placeholderType, fontColor));
            // The geometry bounds become the text area; they are left unset when the shape has no
            // usable xfrm.
            if (bounds != null) {
                state.bounds.set(bounds);
            }
            ChartNode textXfrmNode = shape.getChild("txXfrm");
            if (textXfrmNode != null) {
                textXfrm = (com.quaviza.core.drawing.Transform) textXfrmNode;
            }
            // With a txXfrm, the text gets its own box. For example, a shape at x 100 with a text
            // xfrm at x 110 gives a text transform x of 10.
            if (textXfrm != null) {
                ShapeTransform textTransform = ShapeConverter.computeXfrm(textXfrm, scale, false);
                if (textTransform != null) {
                    // text transform is stored relative to the shape origin
                    state.textTransform = textTransform;
                    state.textTransform.x -= state.style.x;
                    state.textTransform.y -= state.style.y;
                    state.textTransform.translateX = state.textTransform.x;
                    state.textTransform.translateY = state.textTransform.y;
                    // The text bounds then become the text box's own size at the origin, replacing
                    // the geometry bounds set above.
                    state.bounds.set(0.0f, 0.0f, textTransform.width, textTransform.height);
                }
            }
        }
        return state;
    }

    /**
     * Converts a cxnSp into a SimpleRenderer. Returns null for a null connector, a missing xfrm,
     * or an xfrm missing any of off/ext. A preset name with no definition gives no path group.
     */
    public final SimpleRenderer convertConnector(Connector connector, Transform scale) {
        if (connector == null) {
            return null;
        }
        // The theme is read once into a local, so the whole connector is converted against one
        // theme.
        Theme connectorTheme = theme;
        ChartNode propsNode = connector.getSpPr();
        ChartNode xfrmNode;
        com.quaviza.core.drawing.Transform xfrm;
        if (propsNode != null && (xfrmNode = propsNode.getChild("xfrm")) != null) {
            xfrm = (com.quaviza.core.drawing.Transform) xfrmNode;
        } else {
            xfrm = null;
        }
        ChartNode geometryParent = connector.getSpPr();
        ChartNode geometryNode;
        if (geometryParent != null) {
            geometryNode = geometryParent.getChild("prstGeom");
            if (geometryNode == null) {
                geometryNode = geometryParent.getChild("custGeom");
            }
        } else {
            geometryNode = null;
        }
        // spPr is fetched again for each use; fill and own line both come from it, and each is
        // null without spPr.
        ShapeProps fillProps = connector.getSpPr();
        ChartNode fillNode = fillProps != null ? fillProps.getFill() : null;
        ShapeProps lineProps = connector.getSpPr();
        FillStyle ownLine = lineProps != null ? lineProps.getLn() : null;
        FillStyle styleLine;
        // The theme line style at the connector's lnRef index serves as the base that its own ln
        // is merged over.
        if (connector != null) {
            StyleRef reference = connector.getLnRef();
            if (reference != null) {
                int index = reference.getIdx();
                styleLine = connectorTheme != null ? connectorTheme.getLineStyleAt(index) : null;
            } else {
                styleLine = null;
            }
        } else {
            styleLine = null;
        }
        StyleRef lineReference = connector == null ? null : connector.getLnRef();
        // Without a theme line style, the reference is dropped as well, so the connector's own ln
        // is converted without a reference color.
        if (styleLine == null) {
            styleLine = null;
            lineReference = null;
        }
        FillStyle mergedLine = ShapeConverter.mergeStyles(styleLine, ownLine);
        if (xfrm == null) {
            return null;
        }
        String offX = xfrm.getX();
        String offY = xfrm.getY();
        String extX = xfrm.getCx();
        String extY = xfrm.getCy();
        if (extX == null || extY == null || offX == null || offY == null) return null;
        // The connector renderer is created only after the xfrm checks, so a connector without a
        // full xfrm yields null rather than an empty renderer.
        SimpleRenderer connectorShape = new SimpleRenderer();
        if (connector.isHidden()) {
            connectorShape.setHidden(true);
        }
        // The transform must be applied before the scaling below, because the axis swap reads
        // connectorShape.style.rotation.
        connectorShape.applyStyle(ShapeConverter.computeXfrm(xfrm, scale, false));
        if (fillNode != null) {
            connectorShape.painter = ShapeConverter.convertFill(fillNode, defaultColorMap(), null, connectorTheme, context);
        }
        if (mergedLine != null) {
            connectorShape.stroke = ShapeConverter.convertLine(mergedLine, defaultColorMap(), lineReference, connectorTheme);
        }
        // The EMU box uses the xfrm's offset and extent directly; it is scaled right after.
        EmuRect rect = new EmuRect();
        rect.left = Double.parseDouble(offX);
        rect.top = Double.parseDouble(offY);
        rect.right = Double.parseDouble(extX) + rect.left;
        rect.bottom = Double.parseDouble(extY) + rect.top;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (scale != null) {
            // swapped for a turn of 45 up to 135 degrees (225 up to 315), as computeShapeBounds does
            boolean swaps = DrawingShape.swapsSides(connectorShape.style.rotation);
            scaleX = swaps ? scale.scaleY : scale.scaleX;
            scaleY = swaps ? scale.scaleX : scale.scaleY;
        }
        // All four edges are scaled, so the box keeps its place relative to the scaled parent.
        // Geometry is evaluated on this scaled box.
        rect.left *= (double) scaleX;
        rect.right *= (double) scaleX;
        rect.top *= (double) scaleY;
        rect.bottom *= (double) scaleY;
        EmuRect inner = new EmuRect();
        inner.left = 0.0;
        inner.top = 0.0;
        inner.right = rect.getWidth();
        inner.bottom = rect.getHeight();
        EmuRect outer = new EmuRect();
        outer.left = 0.0;
        outer.top = 0.0;
        outer.right = rect.getWidth();
        outer.bottom = rect.getHeight();
        // custGeom is evaluated with no adjust values. prstGeom is looked up by name in
        // PresetGeometries, and a name with no definition leaves pathGroup unset.
        if (geometryNode != null) {
            String geometryName = geometryNode.name;
            if (geometryName != null) {
                // The geometry element name is matched ignoring case, as everywhere else in this
                // converter.
                if (geometryName.equalsIgnoreCase("custGeom")) {
                    GeometryEvaluator evaluator = new GeometryEvaluator(rect);
                    evaluator.apply((PresetGeometry) geometryNode, null);
                    outer = evaluator.bounds;
                    connectorShape.pathGroup = ShapeConverter.buildPathGroup(rect, evaluator);
                } else if (geometryName.equalsIgnoreCase("prstGeom")) {
                    com.quaviza.core.drawing.AdjustList presetNode = (com.quaviza.core.drawing.AdjustList) geometryNode;
                    String preset = presetNode.getAttribute("prst");
                    AdjustList adjustments = presetNode.getAvList();
                    PresetGeometry definition;
                    if (preset != null) {
                        // The preset name also picks the evaluator constructor through
                        // createGeometry, since some presets need a second argument.
                        definition = PresetGeometries.get(preset);
                        if (preset.equalsIgnoreCase("wedgeRoundRectCallout")) {
                            connectorShape.stroke.miterJoin = false;
                        }
                    } else {
                        definition = null;
                    }
                    if (definition != null) {
                        GeometryEvaluator evaluator = ShapeConverter.createGeometry(rect, preset);
                        evaluator.apply(definition, adjustments);
                        outer = evaluator.bounds;
                        connectorShape.pathGroup = ShapeConverter.buildPathGroup(rect, evaluator);
                    }
                }
            }
        }
        new RectF().set(PixelUnits.fromEmu(outer.left), PixelUnits.fromEmu(outer.top), PixelUnits.fromEmu(outer.right), PixelUnits.fromEmu(outer.bottom));
        return connectorShape;
    }

    private RectF computeShapeBounds(TablePageRenderer state, float width, float height, Shape shape, Transform scale) {
        if (shape == null) {
            return null;
        }
        // The hidden flag is set first, so even shapes rejected for a missing xfrm carry it.
        state.setHidden(shape.isHidden());
        com.quaviza.core.drawing.Transform shapeXfrm = shape.getXfrm();
        ChartNode geometryNode = shape.getGeometry();
        Theme shapeTheme = theme;
        ChartNode fillNode = shape.getFill();
        ChartNode fillRefNode = null;
        // The shape's own fill is used when present. Otherwise the theme fill style at its fillRef
        // index is used, with the fillRef passed as the style color.
        if (fillNode == null) {
            fillNode = lookupLineStyle(shape, shapeTheme);
            fillRefNode = getBorderRef(shape);
        }
        // The line is the theme line style at the lnRef index, with the shape's own ln merged over
        // it.
        FillStyle ownLine = shape.getLine();
        FillStyle styleLine = lookupFillRef(shape, shapeTheme);
        ChartNode lineRefNode = getFillRefNode(shape);
        // Without a theme line style, the reference is dropped as well, so only the shape's own ln
        // reaches convertLine, and without a reference color.
        if (styleLine == null) {
            lineRefNode = null;
            styleLine = null;
        }
        // The merge runs before the xfrm check, but its result is used only if the shape has a
        // complete xfrm.
        FillStyle mergedLine = ShapeConverter.mergeStyles(styleLine, ownLine);
        if (shapeXfrm == null) {
            return null;
        }
        String offX = shapeXfrm.getX();
        String offY = shapeXfrm.getY();
        String extX = shapeXfrm.getCx();
        String extY = shapeXfrm.getCy();
        if (extX == null || extY == null || offX == null || offY == null) return null;
        // colorMap is fetched once here for the stroke; the fill call fetches the same default map
        // again.
        ChartNode colorMap = defaultColorMap();
        ShapeTransform shapeTransform = ShapeConverter.computeXfrm(shapeXfrm, scale, false);
        // Without a scale, the caller's width and height replace the xfrm size, while x and y stay
        // 0 from computeXfrm.
        if (scale == null) {
            shapeTransform.width = width;
            shapeTransform.height = height;
        }
        state.applyStyle(shapeTransform);
        // attach receives whatever convertFill returns, including null for an unrecognised fill
        // name.
        if (fillNode != null) {
            state.attach(ShapeConverter.convertFill(fillNode, defaultColorMap(), fillRefNode, shapeTheme, context));
        }
        if (mergedLine != null) {
            state.stroke = ShapeConverter.convertLine(mergedLine, colorMap, lineRefNode, shapeTheme);
        }
        // The EMU box starts as the xfrm's offset and extent; geometry below is evaluated on it
        // after scaling.
        EmuRect shapeBBox = new EmuRect();
        shapeBBox.left = Double.parseDouble(offX);
        shapeBBox.top = Double.parseDouble(offY);
        shapeBBox.right = Double.parseDouble(extX) + shapeBBox.left;
        shapeBBox.bottom = Double.parseDouble(extY) + shapeBBox.top;
        if (scale != null) {
            // The scale is swapped for shapes turned 45 up to 135 degrees (225 up to 315), by the
            // rule the anchors swap by. For example, a shape at 90 degrees with a scale of 2 by 1
            // has its EMU box scaled by 1 in x and 2 in y.
            float scaleX = scale.scaleX;
            float scaleY = scale.scaleY;
            if (DrawingShape.swapsSides(shapeTransform.rotation)) {
                float tmp = scaleY;
                scaleY = scaleX;
                scaleX = tmp;
            }
            shapeBBox.left *= (double) scaleX;
            shapeBBox.right *= (double) scaleX;
            shapeBBox.top *= (double) scaleY;
            shapeBBox.bottom *= (double) scaleY;
        } else {
            // Without a scale, the box size is rebuilt from the caller's size, so geometry is
            // evaluated at the drawn size. For example, width 100 becomes 100 × EMU_PER_PIXEL EMU.
            shapeBBox.right = (double) (width * PixelUnits.EMU_PER_PIXEL) + shapeBBox.left;
            shapeBBox.bottom = (double) (height * PixelUnits.EMU_PER_PIXEL) + shapeBBox.top;
        }
        // With no usable geometry, the bounds are the whole box at the origin. An evaluated
        // geometry replaces them with its own bounds, which may extend past the box.
        EmuRect renderBBox = new EmuRect();
        renderBBox.left = 0.0;
        renderBBox.top = 0.0;
        renderBBox.right = shapeBBox.getWidth();
        renderBBox.bottom = shapeBBox.getHeight();
        // A geometry node without a name, or with another name, leaves pathGroup unset and keeps
        // the full-box bounds.
        if (geometryNode != null && geometryNode.name != null) {
            if (geometryNode.name.equalsIgnoreCase("custGeom")) {
                GeometryEvaluator customGeom = new GeometryEvaluator(shapeBBox);
                customGeom.apply((PresetGeometry) geometryNode, null);
                renderBBox = customGeom.bounds;
                state.pathGroup = ShapeConverter.buildPathGroup(shapeBBox, customGeom);
            } else if (geometryNode.name.equalsIgnoreCase("prstGeom")) {
                com.quaviza.core.drawing.AdjustList prstGeom = (com.quaviza.core.drawing.AdjustList) geometryNode;
                String prst = prstGeom.getAttribute("prst");
                AdjustList adjValues = prstGeom.getAvList();
                PresetGeometry definition = null;
                if (prst != null) {
                    definition = PresetGeometries.get(prst);
                }
                if (definition != null) {
                    GeometryEvaluator geometry = ShapeConverter.createGeometry(shapeBBox, prst);
                    geometry.apply(definition, adjValues);
                    renderBBox = geometry.bounds;
                    state.pathGroup = ShapeConverter.buildPathGroup(shapeBBox, geometry);
                }
            }
        }
        // The returned bounds are in the shape's own frame, starting at the origin, not at the
        // shape's offset.
        RectF bounds = new RectF();
        bounds.set(PixelUnits.fromEmu(renderBBox.left), PixelUnits.fromEmu(renderBBox.top), PixelUnits.fromEmu(renderBBox.right), PixelUnits.fromEmu(renderBBox.bottom));
        return bounds;
    }

    /**
     * Builds a Section from txBody: body properties first, then one Paragraph per p child. Every
     * non-null child must have a name.
     */
    private Section convertTextBody(TextBody txBody, String placeholderIndex, String placeholderType, String fontColor) {
        if (txBody == null || txBody.children == null) {
            return null;
        }
        Section doc = new Section();
        applyBodyProperties(doc.style, txBody, placeholderIndex, placeholderType);
        // Numbering restarts for each text body, so lists in different shapes or cells do not
        // continue each other.
        autoNumberCounter = 0L;
        for (ChartNode child : txBody.children) {
            if (child == null || !child.name.equalsIgnoreCase("p")) {
                continue;
            }
            // Each paragraph receives the whole text body, so it can look up list-level defaults.
            Paragraph para = convertParagraph(txBody, (com.quaviza.core.drawing.Paragraph) child, placeholderIndex, placeholderType, fontColor);
            if (para != null) {
                doc.addChild(para);
            }
        }
        return doc;
    }

    /**
     * Builds a Paragraph. The paragraph properties give the run style that each r, br and fld
     * child starts from, and endParaRPr's size sets the paragraph's font size. Other child kinds
     * are skipped. Returns null only for a null p.
     */
    private Paragraph convertParagraph(TextBody txBody, com.quaviza.core.drawing.Paragraph p,
            String placeholderIndex, String placeholderType, String fontColor) {
        if (p == null) {
            return null;
        }
        Paragraph paragraph = new Paragraph(context);
        // isempty marks a paragraph with no child list; such a paragraph gets no bullet, so an
        // empty line does not show one or advance numbering.
        boolean isempty = p.children == null;
        RunStyle listStyle = convertParagraphProperties(paragraph.style, txBody, p, placeholderIndex, placeholderType, fontColor, isempty);
        // endParaRPr's size applies even to a paragraph with runs, setting the paragraph-level
        // size, not the size of its runs.
        ChartNode endRPrNode = p.getChild("endParaRPr");
        if (endRPrNode != null) {
            String endRPrSize = ((RunProps) endRPrNode).getSize();
            if (endRPrSize != null) {
                paragraph.style.fontSize = Units.parseFontSize(endRPrSize);
            }
        }
        // A paragraph with no children is returned with its style but no runs.
        if (p.children == null) {
            return paragraph;
        }
        for (ChartNode child : p.children) {
            if (child == null || child.name == null) {
                continue;
            }
            // r children become runs that start from the paragraph's run style and then apply
            // their own rPr.
            if (child.name.equalsIgnoreCase("r")) {
                TextRun run = convertRun(listStyle, (ParagraphProps) child);
                if (run != null) {
                    paragraph.addRun(run);
                }
            } else if (child.name.equalsIgnoreCase("br")) {
                TextRun run = new TextRun();
                run.applyStyle(listStyle);
                run.setText("\n");
                RunProps brProps = (RunProps) child.getChild("rPr");
                if (brProps != null) {
                    String brSize = brProps.getSize();
                    if (brSize != null) {
                        run.style.size = Units.parseFontSize(brSize);
                    }
                }
                paragraph.addRun(run);
            } else if (child.name.equalsIgnoreCase("fld")) {
                TextRun run = convertField(listStyle, (com.quaviza.core.drawing.TextRun) child);
                if (run != null) {
                    paragraph.addRun(run);
                }
            }
        }
        return paragraph;
    }

    /**
     * Converts a fld into a run with the paragraph style and its own rPr. A slidenum field always
     * shows "0", and any other field shows its stored text. A field with no child list gives null
     * and is dropped.
     */
    private TextRun convertField(RunStyle parentStyle, com.quaviza.core.drawing.TextRun field) {
        if (field == null || field.children == null) {
            return null;
        }
        TextRun run = new TextRun();
        run.applyStyle(parentStyle);
        ChartNode rPrNode = field.getChild("rPr");
        if (rPrNode != null) {
            applyRunProperties(run.style, (RunProps) rPrNode, defaultColorMap());
        }
        // The type comparison is case-sensitive, unlike the element-name checks in this class.
        String type = field.getAttribute("type");
        if (type != null && type.equals("slidenum")) {
            run.setText("0");
            return run;
        }
        run.setText(field.getText());
        return run;
    }

    /**
     * Converts an r into a run with the paragraph style and its own rPr. Each t child with a value
     * is passed to setText in turn. A run with no child list gives null and is dropped.
     */
    private TextRun convertRun(RunStyle parentStyle, ParagraphProps r) {
        if (r == null || r.children == null) {
            return null;
        }
        TextRun run = new TextRun();
        run.applyStyle(parentStyle);
        ChartNode rPr = r.getChild("rPr");
        if (rPr != null) {
            applyRunProperties(run.style, (RunProps) rPr, defaultColorMap());
        }
        // Non-t children such as rPr are passed over here; they were handled before the loop.
        for (ChartNode child : r.children) {
            if (child == null) continue;
            if (child.name.equalsIgnoreCase("t") && child.value != null) {
                run.setText(child.value);
            }
        }
        return run;
    }

    /**
     * Overlays rPr onto a run style. b and i are true only for "1" or "true", and any other
     * present value sets them false. sz goes through Units.parseFontSize. u other than none, and
     * strike other than noStrike, turn those on. Absent attributes leave the inherited values.
     */
    private void applyRunProperties(RunStyle style, RunProps r, ChartNode colorMapNode) {
        String sz = r.getSize();
        String u = r.getUnderline();
        String i = r.getItalic();
        String b = r.getBold();
        String strike = r.getStrike();
        // Unlike convertParagraphProperties, which only turns flags on, a run's b="0" turns bold
        // off even when the paragraph set it.
        if (b != null) {
            style.bold = b.equalsIgnoreCase("1") || b.equalsIgnoreCase("true");
        }
        if (i != null) {
            style.italic = i.equalsIgnoreCase("1") || i.equalsIgnoreCase("true");
        }
        if (sz != null) {
            style.size = Units.parseFontSize(sz);
        }
        if (u != null) {
            style.underline = !u.equalsIgnoreCase("none");
        }
        if (strike != null) {
            style.strike = !strike.equalsIgnoreCase("noStrike");
        }
        // The solid fill is resolved with the given color map and no style color.
        ChartNode colorNode = r.getSolidFill();
        Theme runTheme = this.theme;
        String linkHex = null;
        String color = ParseContext.resolveColor(colorNode, colorMapNode, null, runTheme);
        // A solid color wins; otherwise a gradient fill becomes the font painter. If neither is
        // present, the inherited color and painter stay.
        if (color != null) {
            style.color = Color.parseColor(color);
        } else {
            // convertFill returns null for a missing gradFill, so style.font is then left as
            // inherited.
            Painter paint = convertFill(r.getGradFill(), colorMapNode, null, this.theme, context);
            if (paint != null) {
                style.font = paint;
            }
        }
        // Hyperlinked runs take the theme's hlink scheme color when it resolves.
        if (r.getHyperlink() != null) {
            Theme linkTheme = this.theme;
            if (linkTheme != null) {
                linkHex = ParseContext.resolveColor(linkTheme.getSchemeColor("hlink"), colorMapNode, null, this.theme);
            }
            if (linkHex != null) {
                style.color = Color.parseColor(linkHex);
            }
        }
        // Every font child adds one FontEntry in list order, with fields copied from the TextFont
        // as named.
        ChartNode fonts = r.getFonts();
        if (fonts.children != null) {
            ListIterator iterator = fonts.children.listIterator();
            while (iterator.hasNext()) {
                TextFont fontRef = (TextFont) iterator.next();
                FontEntry font = new FontEntry();
                font.family = fontRef.latinFont;
                font.name = fontRef.name;
                font.panose = fontRef.symbolFont;
                font.pitch = fontRef.strikeLevel;
                font.fontCharset = fontRef.fontScale;
                style.addFont(font);
            }
        }
    }

    /**
     * Resolves a paragraph's settings, each from pPr when present, else from the list level lvl +
     * 1 of the text body. Spacing, alignment, margins and bullet are written into properties.
     * Character settings go into a new RunStyle that is returned and also copied into
     * properties.defaultRun. A non-null fontColor overrides any color from pPr or the level.
     */
    private RunStyle convertParagraphProperties(ParagraphStyle properties,
            TextBody txBody, com.quaviza.core.drawing.Paragraph p, String placeholderIndex, String placeholderType, String fontColor, boolean isempty) {
        if (txBody == null || p == null) {
            return null;
        }
        // This style starts with RunStyle's defaults and only ever gains settings below, so
        // properties absent everywhere keep those defaults.
        RunStyle style = new RunStyle();
        ParagraphProperties levelProps = p.getPPr();
        String level = levelProps != null ? levelProps.getAttribute("lvl") : null;
        if (level == null) {
            level = "0";
        }
        Integer.valueOf(1);
        Integer levelInt;
        try {
            // Levels are stored one-based: lvl "2" looks up level "3", and a missing or
            // unparseable lvl looks up "1".
            levelInt = Integer.valueOf(level).intValue() + 1;
        }
        catch (Exception e) {
            levelInt = 1;
        }
        // defRPr may be null when the body defines no such level, and then every fallback below is
        // skipped.
        ParagraphProperties defRPr = txBody.getLevelProps("" + levelInt);
        if (placeholderType != null && !placeholderType.equalsIgnoreCase("title") && !placeholderType.equalsIgnoreCase("ctrTitle")
                && !placeholderType.equalsIgnoreCase("body")) {
            placeholderType.equalsIgnoreCase("subTitle");
        }
        // pPr is fetched again; it is the same node that gave lvl above.
        ParagraphProperties pPr = p.getPPr();
        String pAlgn;
        String marL;
        String marR;
        String fontAlgn;
        String indent;
        SpacingPoints lnSpc;
        SpacingPoints spcBef;
        SpacingPoints spcAft;
        String strike;
        String underline;
        String bold;
        String italic;
        String size;
        ChartNode colorFill;
        ChartNode fill;
        ChartNode bulletNode;
        ChartNode buClr;
        ChartNode buFont;
        if (pPr != null) {
            pAlgn = pPr.getAttribute("algn");
            marL = pPr.getAttribute("marL");
            marR = pPr.getAttribute("marR");
            fontAlgn = pPr.getAttribute("fontAlgn");
            indent = pPr.getAttribute("indent");
            lnSpc = pPr.getLineSpacing();
            spcBef = pPr.getSpaceBefore();
            spcAft = pPr.getSpaceAfter();
            strike = pPr.getStrike();
            underline = pPr.getUnderline();
            bold = pPr.getBold();
            italic = pPr.getItalic();
            size = pPr.getFontSize();
            // colorFill is resolved as a color and fill as a painter further down; both are read
            // from pPr and fall back to the level only when missing.
            colorFill = pPr.getLatinFont();
            fill = pPr.getDefaultFont();
            bulletNode = pPr.getBullet();
            // Bullet color and font are read from pPr only along with a bullet in pPr, so a pPr
            // holding buClr without a bullet char leaves them null.
            if (bulletNode != null) {
                buClr = pPr.getChild("buClr");
                buFont = pPr.getChild("buFont");
            } else {
                buFont = null;
                bulletNode = null;
                buClr = null;
            }
        } else {
            buFont = null;
            pAlgn = null;
            marL = null;
            marR = null;
            fontAlgn = null;
            indent = null;
            lnSpc = null;
            spcBef = null;
            spcAft = null;
            strike = null;
            underline = null;
            bold = null;
            italic = null;
            size = null;
            colorFill = null;
            fill = null;
            bulletNode = null;
            buClr = null;
        }
        // missing paragraph settings fall back to the list level of the text body
        if ((pAlgn == null || size == null || marL == null || marR == null || fontAlgn == null || indent == null || strike == null
                || underline == null || italic == null || bold == null || colorFill == null && fill == null || bulletNode == null
                || spcAft == null) && defRPr != null) {
            String algn = defRPr.getAttribute("algn");
            String marL2 = defRPr.getAttribute("marL");
            String marR2 = defRPr.getAttribute("marR");
            defRPr.getAttribute("fontAlgn");
            String indent3 = defRPr.getAttribute("indent");
            String strike3 = defRPr.getStrike();
            String underline2 = defRPr.getUnderline();
            String bold2 = defRPr.getBold();
            String italic2 = defRPr.getItalic();
            String sz3 = defRPr.getFontSize();
            ChartNode levelBullet = defRPr.getBullet();
            // Bullet, bullet color and bullet font come from the level together, only when pPr has
            // no bullet, so the three always come from one source.
            if (bulletNode == null) {
                buClr = defRPr.getChild("buClr");
                buFont = defRPr.getChild("buFont");
                bulletNode = levelBullet;
            }
            // Each remaining setting falls back on its own, so a pPr can override one setting
            // while others come from the level.
            if (lnSpc == null) {
                lnSpc = defRPr.getLineSpacing();
            }
            if (spcBef == null) {
                spcBef = defRPr.getSpaceBefore();
            }
            if (spcAft == null) {
                spcAft = defRPr.getSpaceAfter();
            }
            if (colorFill == null) {
                colorFill = defRPr.getLatinFont();
            }
            if (fill == null) {
                fill = defRPr.getDefaultFont();
            }
            if (pAlgn == null) {
                pAlgn = algn;
            }
            if (marL == null) {
                marL = marL2;
            }
            if (marR == null) {
                marR = marR2;
            }
            if (indent == null) {
                indent = indent3;
            }
            if (size == null) {
                size = sz3;
            }
            if (strike == null) {
                strike = strike3;
            }
            if (underline == null) {
                underline = underline2;
            }
            if (bold == null) {
                bold = bold2;
            }
            if (italic == null) {
                italic = italic2;
            }
        }
        // Line spacing goes to topSpacing, space after to bottomSpacing, and space before to
        // betweenSpacing.
        if (lnSpc != null) {
            properties.topSpacing = convertSpacing(lnSpc);
        }
        if (spcAft != null) {
            properties.bottomSpacing = convertSpacing(spcAft);
        }
        if (spcBef != null) {
            properties.betweenSpacing = convertSpacing(spcBef);
        }
        // l, r, ctr and just set the alignment; any other value, such as dist, leaves it as
        // ParagraphStyle created it.
        if (pAlgn != null) {
            if (pAlgn.equalsIgnoreCase("l")) {
                properties.alignment = ParagraphStyle.ALIGN_LEFT;
            } else if (pAlgn.equalsIgnoreCase("r")) {
                properties.alignment = ParagraphStyle.ALIGN_RIGHT;
            } else if (pAlgn.equalsIgnoreCase("ctr")) {
                properties.alignment = ParagraphStyle.ALIGN_CENTER;
            } else if (pAlgn.equalsIgnoreCase("just")) {
                properties.alignment = ParagraphStyle.ALIGN_JUSTIFY;
            }
        }
        // Margins and the first-line indent are EMU strings converted by PixelUnits.fromEmuString;
        // a negative indent gives a hanging first line.
        if (marL != null) {
            properties.indent = PixelUnits.fromEmuString(marL);
        }
        if (marR != null) {
            properties.extraIndent = PixelUnits.fromEmuString(marR);
        }
        if (indent != null) {
            properties.firstLineIndent = PixelUnits.fromEmuString(indent);
        }
        // Paragraph-level flags only switch on; a "0" here leaves the default rather than forcing
        // the setting off.
        if (bold != null && (bold.equalsIgnoreCase("1") || bold.equalsIgnoreCase("true"))) {
            style.bold = true;
        }
        if (italic != null && (italic.equalsIgnoreCase("1") || italic.equalsIgnoreCase("true"))) {
            style.italic = true;
        }
        if (size != null) {
            style.size = Units.parseFontSize(size);
        }
        if (underline != null && !underline.equalsIgnoreCase("none")) {
            style.underline = true;
        }
        if (strike != null && !strike.equalsIgnoreCase("noStrike")) {
            style.strike = true;
        }
        // Color order: fontColor from the shape style, then colorFill resolved without maps, then
        // fill as a painter with the default map.
        if (fontColor == null) {
            String color = ParseContext.resolveColor(colorFill, null, null, this.theme);
            if (color != null) {
                style.color = Color.parseColor(color);
            } else {
                Painter paint = convertFill(fill, defaultColorMap(), null, this.theme, context);
                if (paint != null) {
                    style.font = paint;
                }
            }
        } else {
            style.color = Color.parseColor(fontColor);
        }
        // Bullets, including auto-numbers, are handled only for paragraphs with a child list, so
        // empty paragraphs do not advance the count.
        if (!isempty) {
            Bullet bullet;
            // Any named bullet node creates a Bullet, so buNone still replaces any earlier bullet
            // with an empty one that has no text or image.
            if (bulletNode != null && bulletNode.name != null) {
                String bulletType = bulletNode.name;
                bullet = new Bullet();
                // buNone skips all reading and keeps the empty Bullet.
                if (!bulletType.equalsIgnoreCase("buNone")) {
                    if (bulletType.equalsIgnoreCase("buChar")) {
                        String bulletChar = bulletNode.getAttribute("char");
                        if (bulletChar != null) {
                            // map symbol-font bullet characters to unicode equivalents
                            if (bulletChar.length() == 1 && bulletChar.charAt(0) != 'l') {
                                if (bulletChar.charAt(0) == 'n') {
                                    bulletChar = "\u25a0";
                                } else if (bulletChar.charAt(0) != 'p') {
                                    if (bulletChar.charAt(0) == 'u') {
                                        bulletChar = "\u25c6";
                                    } else if (bulletChar.charAt(0) == '\u00c6') {
                                        bulletChar = "\u27a1";
                                    } else if (bulletChar.charAt(0) == '\u00d8') {
                                        bulletChar = "\u27a2";
                                    } else if (bulletChar.charAt(0) == '\u00fc') {
                                        bulletChar = "\u2713";
                                    } else if (bulletChar.charAt(0) == '*') {
                                        bulletChar = "\u2731";
                                    }
                                } else {
                                    bulletChar = "\u25cf";
                                }
                            } else {
                                bulletChar = "\u25cf";
                            }
                            bullet.text = bulletChar;
                        }
                    } else if (bulletType.equalsIgnoreCase("buBlip")) {
                        ChartNode blip = bulletNode.getChild("blip");
                        if (blip != null) {
                            String embedPath = blip.getAttribute("embedPath");
                            if (embedPath != null) {
                                ImageRef image = new ImageRef();
                                image.path = embedPath;
                                bullet.image = image;
                            }
                        }
                    } else if (bulletType.equalsIgnoreCase("buAutoNum")) {
                        // A null type leaves the bullet without text and the counter untouched.
                        String autoNumType = bulletNode.getAttribute("type");
                        String startVal = bulletNode.getAttribute("startAt");
                        if (autoNumType != null) {
                            if (startVal != null) {
                                // startAt sets the counter directly. For example, one paragraph
                                // with startAt 3 followed by one of the same type without it gives
                                // 3 then 4. A startAt that is not a number throws
                                // NumberFormatException.
                                autoNumberCounter = Long.parseLong(startVal);
                                autoNumberType = autoNumType;
                            } else if (autoNumberType != null && autoNumberType.equalsIgnoreCase(autoNumType)) {
                                if (autoNumberCounter > 0L) {
                                    ++autoNumberCounter;
                                } else {
                                    autoNumberType = autoNumType;
                                    autoNumberCounter = 1L;
                                }
                            } else {
                                autoNumberType = autoNumType;
                                autoNumberCounter = 1L;
                            }
                            // The text is built from the stored type and counter, which at this
                            // point always equal this paragraph's type and number.
                            bullet.text = ShapeConverter.formatAutoNumber(autoNumberType, autoNumberCounter);
                        }
                    } else {
                        bulletType.equalsIgnoreCase("buClr");
                    }
                }
            } else {
                bullet = null;
            }
            // Bullet color and font apply to any bullet, including an empty buNone one.
            if (bullet != null) {
                properties.bullet = bullet;
                String bulletColor = ParseContext.resolveColor(buClr, null, null, this.theme);
                if (bulletColor != null) {
                    bullet.color = Color.parseColor(bulletColor);
                }
                // bullet.font may be null, in which case buFont is ignored. Only the typeface of
                // buFont is used.
                FontInfo font = properties.bullet.font;
                if (buFont != null && font != null) {
                    font.family = buFont.getAttribute("typeface");
                }
            }
        }
        // The resolved style is copied field by field into the paragraph's runStyle.
        // Capitalization (kind) and spacing keep whatever the new RunStyle had, since nothing
        // above sets them.
        RunStyle runStyle = properties.defaultRun;
        runStyle.kind = style.kind;
        runStyle.bold = style.bold;
        runStyle.italic = style.italic;
        runStyle.underline = style.underline;
        runStyle.strike = style.strike;
        runStyle.color = style.color;
        runStyle.size = style.size;
        runStyle.spacing = style.spacing;
        runStyle.font = style.font;
        return style;
    }

    /**
     * Formats an auto-number from its type string. Types containing alphaLc or romanLc use
     * lowercase letters, types containing alphaUc or romanUc use uppercase letters, and others use
     * plain digits, so roman types also come out as letters. ParenR adds ")", ParenBoth wraps the
     * number in "(" and ")", and anything else adds ".".
     */
    private static String formatAutoNumber(String type, long index) {
        String numberType;
        // The type is searched for substrings, so names such as alphaLcPeriod and romanUcParenR
        // are sorted only by these parts.
        if (!type.contains("alphaLc") && !type.contains("romanLc")) {
            if (!type.contains("alphaUc") && !type.contains("romanUc")) {
                numberType = "arabic";
            } else {
                numberType = "alphaUc";
            }
        } else {
            numberType = "alphaLc";
        }
        String decoration;
        // ParenR is tested before ParenBoth; no type contains both, so the order only sets which
        // check runs first.
        if (type.contains("ParenR")) {
            decoration = "parenR";
        } else if (type.contains("ParenBoth")) {
            decoration = "parenBoth";
        } else {
            decoration = "period";
        }
        // The arabic form is the decimal index, for example 12.
        String num = "" + index;
        if (numberType.equalsIgnoreCase("alphaLc")) {
            // Letters use base 26 without a zero digit: 1 is a, 26 is z, 27 is aa, and 28 is ab.
            // For 28, q = 27/26 = 1 and the last letter is 27 % 26 = 1, which is b; then q adds a
            // in front.
            long q = (index - 1L) / 26L;
            // 1 maps to 'a' because the index is reduced by 1 before 97 is added.
            num = "" + (char) (int) ((index - 1L) % 26L + 97L);
            while (q > 0L) {
                num = (char) (int) ((q - 1L) % 26L + 97L) + num;
                q = (q - 1L) / 26L;
            }
        } else if (numberType.equalsIgnoreCase("alphaUc")) {
            // Uppercase follows the same steps with 65 in place of 97, so 27 becomes AA.
            long q = (index - 1L) / 26L;
            num = "" + (char) (int) ((index - 1L) % 26L + 65L);
            while (q > 0L) {
                num = (char) (int) ((q - 1L) % 26L + 65L) + num;
                q = (q - 1L) / 26L;
            }
        }
        // The decoration compare ignores case, so the lowercase names set above match the
        // mixed-case literals here. For example, 3 with ParenBoth gives "(3)".
        if (decoration.equalsIgnoreCase("period")) {
            num = num + ".";
        } else if (decoration.equalsIgnoreCase("ParenR")) {
            num = num + ")";
        } else if (decoration.equalsIgnoreCase("ParenBoth")) {
            num = "(" + num + ")";
        }
        return num;
    }

    /**
     * Converts a spacing node. spcPct is in 1000ths of a percent and becomes a relative factor, so
     * 150000 becomes 1.5. spcPts goes through Units.parsePoints as an absolute amount. Percent
     * wins when both are present, and a node with neither gives a default Spacing.
     */
    private static Spacing convertSpacing(SpacingPoints spacing) {
        Spacing result = new Spacing();
        if (spacing != null) {
            ChartNode spcPct = spacing.getChild("spcPct");
            String pct = spcPct != null ? spcPct.getAttribute("val") : null;
            ChartNode spcPts = spacing.getChild("spcPts");
            String pts = spcPts != null ? spcPts.getAttribute("val") : null;
            // A percent that is not a whole number is swallowed and leaves the default Spacing; it
            // does not fall back to spcPts.
            if (pct != null) {
                try {
                    float value = (float) Long.parseLong(pct) / 1000.0f * 0.01f;
                    result.setValue(value);
                    result.relative = true;
                } catch (Exception exception) {
                }
            } else if (pts != null) {
                result.setAmount(Units.parsePoints(pts));
                result.relative = false;
            }
        }
        return result;
    }

    /**
     * Reads bodyPr into BlockStyle. Rotation and all four insets are always assigned, using 0
     * and the default insets when the attributes are absent.
     */
    private void applyBodyProperties(BlockStyle style, ChartNode bodyNode, String placeholderIndex, String placeholderType) {
        // Only a bodyPr, if any, is read; the TextBody cast requires the node to be a TextBody.
        if (bodyNode == null) return;
        TextBody body = (TextBody) bodyNode;
        BodyProps pr = body.getBodyPr();
        String rot = null;
        String anchor = null;
        String lIns = null;
        String rIns = null;
        String tIns = null;
        String bIns = null;
        String fontScale = null;
        String lnSpcReduction = null;
        if (pr != null) {
            pr.getAttribute("anchorCtr");
            anchor = pr.getAttribute("anchor");
            lIns = pr.getAttribute("lIns");
            rIns = pr.getAttribute("rIns");
            tIns = pr.getAttribute("tIns");
            bIns = pr.getAttribute("bIns");
            rot = pr.getAttribute("rot");
            pr.getNoAutofit();
            pr.getSpAutofit();
            fontScale = pr.getFontScale();
            lnSpcReduction = pr.getLnSpcReduction();
        }
        // rot is in 60000ths of a degree; an absent rot gives 0, so a text body always gets its
        // rotation reset.
        style.rotation = rotationToDegrees(rot);
        // t, b, ctr and just set the vertical alignment; any other value, such as dist, leaves the
        // block's default.
        if (anchor != null) {
            if (anchor.equalsIgnoreCase("t")) {
                style.verticalAlign = BlockStyle.ALIGN_TOP;
            } else if (anchor.equalsIgnoreCase("b")) {
                style.verticalAlign = BlockStyle.ALIGN_BOTTOM;
            } else if (anchor.equalsIgnoreCase("ctr") || anchor.equalsIgnoreCase("just")) {
                style.verticalAlign = BlockStyle.ALIGN_MIDDLE;
            }
        }
        // The defaults are DrawingML's: 91440 EMU (0.1 inch) left and right, and 45720 EMU (0.05
        // inch) top and bottom.
        String rightInset = rIns != null ? rIns : "91440";
        String topInset = tIns == null ? "45720" : tIns;
        String bottomInset = bIns != null ? bIns : "45720";
        style.paddingLeft = PixelUnits.fromEmuString(lIns == null ? "91440" : lIns);
        style.paddingRight = PixelUnits.fromEmuString(rightInset);
        style.paddingTop = PixelUnits.fromEmuString(topInset);
        style.paddingBottom = PixelUnits.fromEmuString(bottomInset);
        // This value stays 1 only if lnSpcReduction is present but unparseable; without the
        // attribute, shrink is not assigned.
        float lnSpcReductionNum = 1.0f;
        // fontScale is in 1000ths of a percent, so 62500 becomes 0.625. An unparseable value still
        // assigns 1.
        if (fontScale != null) {
            float fontScaleNum = 1.0f;
            try {
                fontScaleNum = Integer.parseInt(fontScale) / 100000.0f;
            }
            catch (Exception e) {
            }
            style.fontScale = fontScaleNum;
        }
        // lnSpcReduction uses the same scale, so 20000 stores 0.2 in shrink.
        if (lnSpcReduction != null) {
            try {
                lnSpcReductionNum = Integer.parseInt(lnSpcReduction) / 100000.0f;
            }
            catch (Exception e) {
            }
            style.shrink = lnSpcReductionNum;
        }
        // wrap="none" makes the block size itself to its text width; square or absent leaves
        // autoWidth as it was.
        String wrap = pr != null ? pr.getAttribute("wrap") : null;
        if (wrap != null && wrap.equalsIgnoreCase("none")) {
            style.autoWidth = true;
        }
    }

    /**
     * Converts 60000ths of a degree to degrees. A null or non-numeric value gives 0.
     */
    private static float rotationToDegrees(String rotation) {
        float rot = 0.0f;
        if (rotation != null) {
            try {
                rot = Float.valueOf(rotation) / 60000.0f;
            }
            catch (NumberFormatException e) {
                new StringBuilder("converter: convertToHtmlRot exception:").append(e.toString());
            }
        }
        return rot;
    }

    /**
     * Every conversion uses this same default map, from ColorMapDefaults.getDefaultColorMap.
     */
    private static ChartNode defaultColorMap() {
        new ColorMapDefaults();
        return ColorMapDefaults.getDefaultColorMap();
    }

    /**
     * Converts a grpSp into a ShapeGroup and recurses into its children with a scale that folds in
     * this group's ext-to-chExt ratio, so children placed in chExt units land at ext size. Each
     * child is converted inside its own try, so a failing child is printed and skipped while the
     * rest go on. Returns null for a null group or one with no child list.
     */
    public final ShapeGroup convertGroup(GroupShape grpSp, float width, float height, Transform scale) {
        if (grpSp == null) return null;
        if (grpSp.children == null) return null;
        Theme groupTheme = theme;
        // A new Transform is used so nothing here changes the caller's scale object. With a null
        // scale, it starts from Transform's own defaults.
        Transform transformCopy = new Transform();
        if (scale != null) {
            transformCopy.scaleX = scale.scaleX;
            transformCopy.scaleY = scale.scaleY;
        }
        // The ShapeGroup is created empty; its style is set only when the group has a complete
        // xfrm.
        ShapeGroup layer = new ShapeGroup();
        ChartNode groupPropsNode = grpSp.getGrpSpPr();
        ChartNode xfrmNode;
        com.quaviza.core.drawing.Transform xfrm;
        if (groupPropsNode != null && (xfrmNode = groupPropsNode.getChild("xfrm")) != null) {
            xfrm = (com.quaviza.core.drawing.Transform) xfrmNode;
        } else {
            xfrm = null;
        }
        ShapeTransform groupTransform;
        // Without an xfrm, or with one missing any off or ext value, the group gets no transform
        // and children use the inherited scale unchanged.
        if (xfrm != null) {
            float scaleXPrev = transformCopy.scaleX;
            float scaleYPrev = transformCopy.scaleY;
            String offX = xfrm.getX();
            String offY = xfrm.getY();
            String extX = xfrm.getCx();
            String extY = xfrm.getCy();
            boolean flipH = xfrm.isFlipH();
            boolean flipV = xfrm.isFlipV();
            String rotValue = xfrm.getRot();
            // The rotation is in 60000ths of a degree, as in computeXfrm, and a non-numeric rot
            // throws.
            float rotation = rotValue != null ? Float.valueOf(rotValue).floatValue() / 60000.0f : 0.0f;
            if (extX != null && extY != null && offX != null && offY != null) {
                // Group values are converted unscaled here and multiplied by the scale inherited
                // so far on the lines below.
                float offsetX = PixelUnits.fromEmu(Double.parseDouble(offX));
                float offsetY = PixelUnits.fromEmu(Double.parseDouble(offY));
                float extentX = PixelUnits.fromEmu(Double.parseDouble(extX));
                float extentY = PixelUnits.fromEmu(Double.parseDouble(extY));
                groupTransform = new ShapeTransform();
                // Group offsets and sizes are converted to pixels and multiplied by the scale
                // inherited so far.
                groupTransform.x = groupTransform.translateX = offsetX * scaleXPrev;
                groupTransform.y = groupTransform.translateY = offsetY * scaleYPrev;
                groupTransform.width = extentX * scaleXPrev;
                groupTransform.height = extentY * scaleYPrev;
                groupTransform.flipY = flipV;
                groupTransform.flipX = flipH;
                groupTransform.rotation = rotation;
                // chOff and chExt are fetched once per attribute; a missing child leaves the
                // matching value null and its field at its default.
                ChartNode chOff = xfrm.getChild("chOff");
                String chOffX = chOff != null ? chOff.getAttribute("x") : null;
                ChartNode chOff2 = xfrm.getChild("chOff");
                String chOffY = chOff2 != null ? chOff2.getAttribute("y") : null;
                ChartNode chExt = xfrm.getChild("chExt");
                String chExtX = chExt != null ? chExt.getAttribute("cx") : null;
                ChartNode chExt2 = xfrm.getChild("chExt");
                String chExtY = chExt2 != null ? chExt2.getAttribute("cy") : null;
                // The child origin is scaled like the offset, so children are placed relative to
                // it in the parent's scale.
                if (chOffX != null) {
                    groupTransform.originX = PixelUnits.fromEmu(Double.parseDouble(chOffX)) * scaleXPrev;
                }
                if (chOffY != null) {
                    groupTransform.originY = PixelUnits.fromEmu(Double.parseDouble(chOffY)) * scaleYPrev;
                }
                // The child scale is ext over chExt. For example, ext 200 and chExt 100 give 2. A
                // zero or near-zero child extent leaves ShapeTransform's default.
                if (chExtX != null) {
                    float childExtentX = PixelUnits.fromEmu(Double.parseDouble(chExtX));
                    if (childExtentX != 0.0f && extentX != 0.0f && Math.abs(childExtentX) > 0.001) {
                        groupTransform.scaleX = extentX / childExtentX;
                    }
                }
                if (chExtY != null) {
                    float childExtentY = PixelUnits.fromEmu(Double.parseDouble(chExtY));
                    if (childExtentY != 0.0f && extentY != 0.0f && Math.abs(childExtentY) > 0.001) {
                        groupTransform.scaleY = extentY / childExtentY;
                    }
                }
            } else {
                groupTransform = null;
            }
        } else {
            groupTransform = null;
        }
        // A group without a transform adds no scale of its own, and its children use transformCopy
        // unchanged.
        if (groupTransform != null) {
            // At the top level, with no scale, the caller's size becomes the group's size, and the
            // inherited scale becomes that size over the ext. For example, an ext of 400 drawn at
            // 200 gives a factor of 0.5. Offsets and origin take the factor, and translation is
            // zeroed.
            if (scale == null) {
                transformCopy.scaleX *= width / groupTransform.width;
                transformCopy.scaleY *= height / groupTransform.height;
                groupTransform.width = width;
                groupTransform.height = height;
                groupTransform.x *= transformCopy.scaleX;
                groupTransform.y *= transformCopy.scaleY;
                groupTransform.originX *= transformCopy.scaleX;
                groupTransform.originY *= transformCopy.scaleY;
                groupTransform.translateX = 0.0f;
                groupTransform.translateY = 0.0f;
            }
            // The group's style is set before the child ratio is folded in, so its own size and
            // offset use only the parent's scale.
            layer.style = groupTransform;
            transformCopy.scaleX *= groupTransform.scaleX;
            transformCopy.scaleY *= groupTransform.scaleY;
        }
        // grpSpPr is fetched again for its fill; without it, the group has no fill painter.
        GroupProps groupProps = grpSp.getGrpSpPr();
        ChartNode groupFill = groupProps != null ? groupProps.getFill() : null;
        if (groupFill != null) {
            layer.fill = ShapeConverter.convertFill(groupFill, ShapeConverter.defaultColorMap(), null, groupTheme, context);
        }
        // Each child kind is handled in the order listed, and children are added in document
        // order, which keeps their drawing order.
        for (ChartNode child : grpSp.children) {
            if (child == null) continue;
            try {
                if (child.name.equalsIgnoreCase("sp")) {
                    // transformCopy is never null, so computeShapeBounds never reads the 0, 0 size
                    // passed for child shapes.
                    layer.addChild(convertShape((Shape) child, 0.0f, 0.0f, transformCopy));
                } else if (child.name.equalsIgnoreCase("pic")) {
                    // Pictures and the fallbacks below still receive the caller's width and height
                    // along with transformCopy.
                    layer.addChild(convertPictureShape(width, height, (Picture) child, transformCopy, context));
                } else if (child.name.equalsIgnoreCase("graphicFrame")) {
                    GraphicData graphicData = ((GraphicFrame) child).getGraphic();
                    ChartNode firstData;
                    String dataName;
                    // A graphic frame's kind is the name of the first child of its graphic; a
                    // frame without one is skipped without adding anything.
                    if (graphicData != null && (firstData = graphicData.getChildAt(0)) != null) {
                        dataName = firstData.name;
                    } else {
                        dataName = null;
                    }
                    if (dataName == null) continue;
                    // Only the first tbl child of the graphic is converted, since the loop breaks
                    // after it. A frame without a usable xfrm adds a null child.
                    if (dataName.equalsIgnoreCase("tbl")) {
                        GraphicFrame frame = (GraphicFrame) child;
                        ShapeTransform frameTransform = ShapeConverter.computeXfrm(frame.getXfrm(), transformCopy, false);
                        // root stays null if the graphic holds no tbl child, and a null child is
                        // then added to the group.
                        TableLayout root = null;
                        if (frameTransform != null) {
                            GraphicData tableData = frame.getGraphic();
                            if (tableData != null && tableData.children != null) {
                                // The loop skips children that are not tbl and stops after the
                                // first one.
                                for (ChartNode dataChild : tableData.children) {
                                    if (dataChild == null || dataChild.name == null || !dataChild.name.equalsIgnoreCase("tbl")) continue;
                                    root = new TableLayout();
                                    root.setHidden(frame.isHidden());
                                    root.applyStyle(frameTransform);
                                    ChartNode tableNode = dataChild;
                                    if (tableNode != null && tableNode.children != null) {
                                        ChartNode gridNode = tableNode.getChild("tblGrid");
                                        ChartNode tGrid = gridNode;
                                        ChartNode tblPrNode = tableNode.getChild("tblPr");
                                        // Without tblPr, the table has no style information at
                                        // all, and styleInfo is set to null below.
                                        TableStyleFlags pr = tblPrNode != null ? (TableStyleFlags) tblPrNode : null;
                                        ChartNode tblOwner = defaultColorMap();
                                        TableStyleOptions tableProps;
                                        if (pr == null) {
                                            tableProps = null;
                                        } else {
                                            // The table fill is the first of noFill, solidFill,
                                            // gradFill, blipFill, pattFill and grpFill found in
                                            // that order; none gives a null painter.
                                            ChartNode fill = pr.getChild("noFill");
                                            if (fill == null) {
                                                fill = pr.getChild("solidFill");
                                                if (fill == null) {
                                                    fill = pr.getChild("gradFill");
                                                    if (fill == null) {
                                                        fill = pr.getChild("blipFill");
                                                        if (fill == null) {
                                                            fill = pr.getChild("pattFill");
                                                            if (fill == null) {
                                                                fill = pr.getChild("grpFill");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            Theme tableTheme = this.theme;
                                            SheetViewController tableContext = context;
                                            Painter tableFill = convertFill(fill, tblOwner, null, tableTheme, tableContext);
                                            tableProps = new TableStyleOptions();
                                            tableProps.fill = tableFill;
                                            // The six flags say which special rows, columns and
                                            // bands the table style applies to.
                                            tableProps.showFirstColumn = pr.isFirstCol();
                                            tableProps.showHeaderRow = pr.isFirstRow();
                                            tableProps.showLastColumn = pr.isLastCol();
                                            tableProps.showTotalRow = pr.isLastRow();
                                            tableProps.showColumnStripes = pr.isBandCol();
                                            tableProps.showRowStripes = pr.isBandRow();
                                            CellStyleLookup styleNode;
                                            // A table style is built only from an inline
                                            // tableStyle, and only when there is no tableStyleId;
                                            // with a tableStyleId, styles stays null.
                                            if (pr != null) {
                                                ChartNode styleIdNode = pr.getChild("tableStyleId");
                                                String styleId = styleIdNode != null ? styleIdNode.value : null;
                                                if (styleId == null) {
                                                    ChartNode inlineStyle = pr.getChild("tableStyle");
                                                    styleNode = inlineStyle != null ? (CellStyleLookup) inlineStyle : null;
                                                } else {
                                                    styleNode = null;
                                                }
                                            } else {
                                                styleNode = null;
                                            }
                                            TableStyleSet tableStyle;
                                            if (styleNode == null) {
                                                tableStyle = null;
                                            } else {
                                                tableStyle = new TableStyleSet();
                                                // wholeTbl is converted first, because each part
                                                // below either copies it or merges its borders from
                                                // it.
                                                tableStyle.wholeTable = convertBand(styleNode.findCellStyle("wholeTbl"), tblOwner);
                                                ChartNode background = styleNode.getChild("tblBg");
                                                if (background != null) {
                                                    // The background takes the theme fill style at
                                                    // fillRef's index, with fillRef itself as the style
                                                    // color.
                                                    StyleRef fillRef = (StyleRef) background.getChild("fillRef");
                                                    if (fillRef != null) {
                                                        int index = fillRef.getIdx();
                                                        Theme backgroundTheme = this.theme;
                                                        ChartNode fillStyle = backgroundTheme != null ? backgroundTheme.getFillStyleByIndex(index) : null;
                                                        tableStyle.background = convertFill(fillStyle, tblOwner, fillRef, this.theme, context);
                                                    }
                                                }
                                                // Each part is merged with wholeTbl borders when it
                                                // exists, or else points to the wholeTbl object
                                                // itself, so every part is filled in whenever
                                                // wholeTbl is.
                                                CellFormat part = convertBand(styleNode.findCellStyle("band1H"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.firstRowStripe = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.firstRowStripe = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("band2H"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.secondRowStripe = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.secondRowStripe = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("band1V"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.firstColumnStripe = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.firstColumnStripe = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("band2V"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.secondColumnStripe = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.secondColumnStripe = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("lastCol"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.lastColumn = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.lastColumn = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("lastRow"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.totalRow = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.totalRow = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("firstCol"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.firstColumn = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.firstColumn = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("firstRow"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.headerRow = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.headerRow = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("seCell"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.lastTotalCell = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.lastTotalCell = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("swCell"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.firstTotalCell = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.firstTotalCell = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("NeCell"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.lastHeaderCell = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.lastHeaderCell = part;
                                                }
                                                part = convertBand(styleNode.findCellStyle("NwCell"), tblOwner);
                                                if (part == null) {
                                                    tableStyle.firstHeaderCell = tableStyle.wholeTable;
                                                } else {
                                                    part.mergeBorders(tableStyle.wholeTable);
                                                    tableStyle.firstHeaderCell = part;
                                                }
                                            }
                                            tableProps.styles = tableStyle;
                                        }
                                        // styleInfo is set on every table; it is null when tblPr
                                        // is missing.
                                        root.styleInfo = tableProps;
                                        // Each gridCol gives one column width, rounded; a missing
                                        // w uses the default 50.
                                        if (tGrid != null) {
                                            for (ChartNode column : tGrid.children) {
                                                if (column == null) continue;
                                                float w2 = parseEmuRounded(column.getAttribute("w"), 50.0f);
                                                root.columnWidths.add(Float.valueOf(w2));
                                            }
                                        }
                                        int columnCount;
                                        // rowCount takes the number of children of tbl, and
                                        // columnCount the number of children of its first child.
                                        if ((root.rowCount = tableNode.children.size()) > 0) {
                                            List rows = tableNode.children;
                                            columnCount = 0;
                                            ChartNode firstRow = (ChartNode) rows.get(0);
                                            if (firstRow != null && firstRow.children != null) {
                                                columnCount = firstRow.children.size();
                                            }
                                        } else {
                                            columnCount = 0;
                                        }
                                        root.columnCount = columnCount;
                                        // Each child with a child list adds one row: a minimum
                                        // height from h (default 50), and one cell per non-null
                                        // child, built by convertCell.
                                        for (ChartNode rowChild : tableNode.children) {
                                            if (rowChild == null) continue;
                                            ChartNode row = rowChild;
                                            if (row.children == null) continue;
                                            // The height is rounded by parseEmuRounded, as the
                                            // column widths are.
                                            float h = parseEmuRounded(row.getAttribute("h"), 50.0f);
                                            root.minRowHeights.add(Float.valueOf(h));
                                            List<TableBorderPainter> rowCells = new ArrayList<>();
                                            root.rows.add(rowCells);
                                            for (ChartNode cellNode : row.children) {
                                                if (cellNode == null) continue;
                                                rowCells.add(convertCell(cellNode));
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        layer.addChild(root);
                    } else if (dataName.equalsIgnoreCase("relIds")) {
                        convertRelIds((GraphicFrame) child, transformCopy);
                        layer.addChild((BaseShape) null);
                    } else if (dataName.equalsIgnoreCase("AlternateContent")) {
                        layer.addChild(convertAltOle(width, height, (GraphicFrame) child, transformCopy));
                    } else if (!dataName.equalsIgnoreCase("chart") && dataName.equalsIgnoreCase("oleObj")) {
                        layer.addChild(convertOleObject(width, height, (GraphicFrame) child, transformCopy));
                    }
                } else if (child.name.equalsIgnoreCase("grpSp")) {
                    // Nested groups pass the caller's width and height on, together with this
                    // group's accumulated scale.
                    layer.addChild(convertGroup((GroupShape) child, width, height, transformCopy));
                } else if (child.name.equalsIgnoreCase("cxnSp")) {
                    // Connectors receive only the accumulated scale, since convertConnector takes
                    // its size from its own xfrm.
                    layer.addChild(convertConnector((Connector) child, transformCopy));
                } else if (child.name.equalsIgnoreCase("AlternateContent")) {
                    // For AlternateContent, the Fallback's sp is used first, then its pic;
                    // otherwise a null child is added.
                    ChartNode fallback = child.getChild("Fallback");
                    BaseShape fallbackShape;
                    if (fallback != null) {
                        ChartNode spNode = fallback.getChild("sp");
                        if (spNode != null) {
                            fallbackShape = convertShape((Shape) spNode, width, height, transformCopy);
                        } else {
                            ChartNode picNode = fallback.getChild("pic");
                            if (picNode != null) {
                                fallbackShape = convertPictureShape(width, height, (Picture) picNode, transformCopy, context);
                            } else {
                                fallbackShape = null;
                            }
                        }
                    } else {
                        fallbackShape = null;
                    }
                    layer.addChild(fallbackShape);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layer;
    }

    private static BaseShape convertRelIds(GraphicFrame relIdsNode, Transform scale) {
        if (computeXfrm(relIdsNode.getXfrm(), scale, false) == null) {
            return null;
        }
        GraphicData data = relIdsNode.getGraphic();
        if (data != null && data.children != null) {
            for (ChartNode child : data.children) {
                if (child != null && child.name != null && child.name.equalsIgnoreCase("relIds")) {
                    child.getAttribute("dm");
                    child.getAttribute("dm");
                    child.getAttribute("lo");
                    child.getAttribute("qs");
                    child.getAttribute("cs");
                }
            }
        }
        return null;
    }

    /**
     * Returns the picture of the first oleObj child whose pic converts. It returns null when the
     * frame's xfrm does not convert or when no pic yields a picture.
     */
    private ClipGroup convertOleObject(float width, float height, GraphicFrame oleObjectNode, Transform scale) {
        if (computeXfrm(oleObjectNode.getXfrm(), scale, false) == null) {
            return null;
        }
        GraphicData data = oleObjectNode.getGraphic();
        if (data != null && data.children != null) {
            for (ChartNode child : data.children) {
                if (child != null && child.name != null && child.name.equalsIgnoreCase("oleObj")) {
                    ChartNode picNode = child.getChild("pic");
                    if (picNode != null) {
                        ClipGroup picture = convertPictureShape(width, height, (Picture) picNode, scale, context);
                        if (picture != null) {
                            return picture;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches AlternateContent children of the graphic for a Fallback. Inside a Fallback, an
     * oleObj's pic is tried; a Fallback's direct pic is tried only when it has no oleObj. The
     * first picture that converts is returned.
     */
    private ClipGroup convertAltOle(float width, float height, GraphicFrame altNode, Transform scale) {
        if (computeXfrm(altNode.getXfrm(), scale, false) == null) {
            return null;
        }
        GraphicData data = altNode.getGraphic();
        if (data != null && data.children != null) {
            for (ChartNode child : data.children) {
                if (child == null || child.name == null || !child.name.equalsIgnoreCase("AlternateContent")) continue;
                ChartNode fallback = child.getChild("Fallback");
                if (fallback == null) continue;
                // With an oleObj present, the loop moves to the next AlternateContent even if its
                // pic failed, without trying the Fallback's direct pic.
                ChartNode oleNode = fallback.getChild("oleObj");
                if (oleNode != null) {
                    ChartNode picNode = oleNode.getChild("pic");
                    if (picNode != null) {
                        ClipGroup picture = convertPictureShape(width, height, (Picture) picNode, scale, context);
                        if (picture != null) {
                            return picture;
                        }
                    }
                    continue;
                }
                // This direct pic is reached only for a Fallback without an oleObj.
                ChartNode picNode = fallback.getChild("pic");
                if (picNode != null) {
                    ClipGroup picture = convertPictureShape(width, height, (Picture) picNode, scale, context);
                    if (picture != null) {
                        return picture;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wraps a pic in a ClipGroup. A renderer state filled by computeShapeBounds supplies geometry,
     * fill and line, and the blip becomes the clip mask. The transform comes from spPr's xfrm when
     * present, and otherwise from the state. Returns null when the pic has no embed path or no
     * spPr.
     */
    private ClipGroup convertPictureShape(float width, float height, Picture pic, Transform scale, SheetViewController ctx) {
        if (pic.getEmbedPath() != null) {
            ChartNode props = pic.getSpPr();
            if (props != null) {
                TablePageRenderer state = new TablePageRenderer(false, context);
                // The state is built from the pic as a shape, so an outline or fill in the
                // picture's spPr is drawn as content.
                state.bounds = computeShapeBounds(state, width, height, pic, scale);
                ClipGroup picture = new ClipGroup();
                picture.setHidden(pic.isHidden());
                // The xfrm is converted again with the same scale, so the group's transform
                // matches the state's own.
                ChartNode xfrmNode = props.getChild("xfrm");
                if (xfrmNode != null) {
                    picture.applyStyle(computeXfrm((com.quaviza.core.drawing.Transform) xfrmNode, scale, false));
                } else {
                    picture.applyStyle(state.style);
                }
                // The blip is converted without color maps, so scheme colors in its effects
                // resolve only through the theme.
                picture.clipMask = convertBlip(pic.getBlipFill(), null, null, theme, ctx);
                picture.content = state;
                return picture;
            }
        }
        return null;
    }

    /**
     * Converts a visible pic at the top level into a ClipGroup whose clip mask is a
     * PictureBitmapLoader. Its effects are read as in convertBlip, but with null color maps. The
     * group takes the caller's size. A null or hidden pic gives null.
     */
    public final ClipGroup convertPicture(float width, float height, Picture pic, Transform scale) {
        if (pic != null && !pic.isHidden()) {
            ClipGroup result = new ClipGroup();
            PictureBitmapLoader bitmap = new PictureBitmapLoader(context);
            // A missing embed path becomes an empty string, so the loader always has a non-null
            // path.
            String embedPath = pic.getEmbedPath();
            bitmap.path = embedPath == null ? "" : embedPath;
            BlipFill blipFill = pic.getBlipFill();
            // The crop is null for a missing blipFill or an all-zero srcRect.
            bitmap.cropMargins = convertTile(blipFill != null ? blipFill.getSrcRect() : null);
            BlipFill fill = pic.getBlipFill();
            Theme pictureTheme = this.theme;
            if (fill != null) {
                ChartNode blip = fill.getChild("blip");
                if (blip != null) {
                    // The effects below are read only when blipFill contains a blip.
                    bitmap.grayscale = blip.getChild("grayscl") != null;
                    com.quaviza.shape.ShapeTransform duotone = (com.quaviza.shape.ShapeTransform) blip.getChild("duotone");
                    if (duotone != null) {
                        bitmap.duotone = true;
                        ChartNode firstColor = duotone.getChildAt(0);
                        ChartNode secondColor = duotone.getChildAt(1);
                        String first = ParseContext.resolveColorValue(firstColor, null, null, pictureTheme);
                        if (first != null) {
                            bitmap.duotoneColor1 = Color.parseColor(first);
                        } else {
                            bitmap.duotone = false;
                        }
                        String second = ParseContext.resolveColorValue(secondColor, null, null, pictureTheme);
                        if (second != null) {
                            bitmap.duotoneColor2 = Color.parseColor(second);
                        } else {
                            bitmap.duotone = false;
                        }
                    }
                    // Both colors must parse for the change to be on, as in convertBlip.
                    ChartNode colorChange = blip.getChild("clrChange");
                    if (colorChange != null) {
                        String from = ParseContext.resolveColor(colorChange.getChild("clrFrom"), null, null, pictureTheme);
                        boolean fromColorSet;
                        if (from != null) {
                            try {
                                bitmap.colorChangeFrom = Color.parseColor(from);
                                fromColorSet = true;
                            } catch (Exception exception) {
                                fromColorSet = false;
                            }
                        } else {
                            fromColorSet = false;
                        }
                        String to = ParseContext.resolveColor(colorChange.getChild("clrTo"), null, null, pictureTheme);
                        boolean toColorSet;
                        if (to != null) {
                            try {
                                bitmap.colorChangeTo = Color.parseColor(to);
                                toColorSet = true;
                            } catch (Exception exception) {
                                toColorSet = false;
                            }
                        } else {
                            toColorSet = false;
                        }
                        if (fromColorSet && toColorSet) {
                            bitmap.colorChange = true;
                        }
                    }
                    // Non-numeric bright or contrast values are printed and skip the call.
                    ChartNode luminance = blip.getChild("lum");
                    if (luminance != null) {
                        try {
                            String brightValue = luminance.getAttribute("bright");
                            float bright = brightValue != null ? Float.valueOf(brightValue).floatValue() : 0.0f;
                            String contrastValue = luminance.getAttribute("contrast");
                            bitmap.setContrastAndBrightness(contrastValue != null ? Float.valueOf(contrastValue).floatValue() : 0.0f, bright);
                        } catch (NumberFormatException numberFormatException) {
                            numberFormatException.printStackTrace();
                        }
                    }
                    ChartNode biLevel = blip.getChild("biLevel");
                    if (biLevel != null) {
                        String thresholdValue = biLevel.getAttribute("thresh");
                        int threshold = -1;
                        try {
                            threshold = Integer.parseInt(thresholdValue);
                        } catch (Exception exception) {
                            new StringBuilder("converter: thresh exception:").append(exception.toString());
                        }
                        bitmap.threshold = threshold;
                    }
                    // amt 100000 gives 1.0 and 50000 gives 0.5. A missing or bad amt leaves the
                    // loader's value.
                    ChartNode alphaModFix = blip.getChild("alphaModFix");
                    if (alphaModFix != null) {
                        String amount = alphaModFix.getAttribute("amt");
                        try {
                            bitmap.opacityoffset = Integer.parseInt(amount) / 100000.0f;
                        } catch (Exception exception) {
                            new StringBuilder("converter: thresh exception:").append(exception.toString());
                        }
                    }
                    // Tile wins over stretch, as in convertBlip.
                    FillRect fillRect = fill.getStretch();
                    TextAlignment tile = fill.getTile();
                    if (tile != null) {
                        bitmap.shaderSettings = ShapeConverter.convertTileMode(tile);
                    } else {
                        bitmap.shadow = ShapeConverter.convertRect(fillRect);
                    }
                }
            }
            // Without spPr or an xfrm in it, result.style keeps what ClipGroup created, and only
            // its size is set below.
            ChartNode spPr = pic.getChild("spPr");
            if (spPr != null) {
                ChartNode xfrmNode = spPr.getChild("xfrm");
                if (xfrmNode != null) {
                    // Passing a null scale keeps x and y at 0.
                    result.style = ShapeConverter.computeXfrm((com.quaviza.core.drawing.Transform) xfrmNode, null, false);
                }
            }
            // The size is the caller's, as for shapes; the xfrm gives the turn and flips.
            result.style.width = width;
            result.style.height = height;
            result.clipMask = bitmap;
            return result;
        }
        return null;
    }

    /**
     * Converts a chart graphic frame into a PageRenderer, using its own ChartConverter that shares
     * this theme. Without spPr, or without an xfrm in it, the caller's width and height size the
     * chart.
     */
    public final PageRenderer convertChart(CategoryAxisNode frame, float width, float height, Transform scale) {
        if (frame == null) {
            return null;
        }
        // The chart renderer starts with its default style, and that style is sized from the
        // caller when no xfrm replaces it.
        PageRenderer chartShape = new PageRenderer();
        TableStyleSource converter = new TableStyleSource(context);
        converter.setStyle(theme);
        ChartNode chartNode;
        // Without a chart child, the ChartLayout is built from null.
        ChartLayout drawing = new ChartLayout((chartNode = frame.getChild("chart")) != null
                ? ((ChartElementNode) chartNode).parseChart(converter) : null);
        // The frame's spPr supplies the outline, the background and the chart's xfrm.
        ShapeProps props = (ShapeProps) frame.getChild("spPr");
        if (props != null) {
            drawing.labelStyle = convertLine(props.getLn(), null, null, theme);
            Painter fill = convertFill(props.getFill(), defaultColorMap(), null, theme, context);
            if (fill != null) {
                drawing.style = fill;
            } else {
                // A missing or unrecognised fill falls back to ColorPainter(-1); −1 as an Android
                // color int is opaque white (Color.WHITE).
                drawing.style = new ColorPainter(-1);
            }
            ChartNode xfrmNode = props.getChild("xfrm");
            if (xfrmNode != null) {
                // A null scale keeps x and y at 0, so the chart is placed by its caller and the
                // xfrm gives only size, turn and flips.
                chartShape.style = computeXfrm((com.quaviza.core.drawing.Transform) xfrmNode, null, false);
            } else {
                chartShape.style.width = width;
                chartShape.style.height = height;
            }
        } else {
            chartShape.style.width = width;
            chartShape.style.height = height;
            drawing.style = new ColorPainter(-1);
        }
        chartShape.setChart(drawing);
        return chartShape;
    }

    /**
     * Builds a TableBorderPainter from a tc node: merge flags, spans, cell properties, and the text
     * body of its txBody child.
     */
    private TableBorderPainter convertCell(ChartNode cellNode) {
        CellPaint cellProps = null;
        if (cellNode == null) {
            return null;
        }
        TableBorderPainter cell = new TableBorderPainter();
        // Merge flags and grid spans are read from a child's val attribute when the child exists,
        // else from an attribute of tc itself.
        ChartNode hMergeNode = cellNode.getChild("hMerge");
        String hMerge;
        if (hMergeNode != null) {
            hMerge = hMergeNode.getAttribute("val");
        } else {
            hMerge = cellNode.getAttribute("hMerge");
        }
        ChartNode vMergeNode = cellNode.getChild("vMerge");
        String vMerge;
        if (vMergeNode != null) {
            vMerge = vMergeNode.getAttribute("val");
        } else {
            vMerge = cellNode.getAttribute("vMerge");
        }
        // A true hMerge sets hasRightBorder and a true vMerge sets hasLeftBorder; both accept
        // "true" or "1".
        if (hMerge != null && (hMerge.equalsIgnoreCase("true") || hMerge.equalsIgnoreCase("1"))) {
            cell.hasRightBorder = true;
        }
        if (vMerge != null && (vMerge.equalsIgnoreCase("true") || vMerge.equalsIgnoreCase("1"))) {
            cell.hasLeftBorder = true;
        }
        // rowSpan is read only as an attribute, while gridSpan may also be a child.
        String rowSpanValue = cellNode.getAttribute("rowSpan");
        ChartNode gridSpanNode = cellNode.getChild("gridSpan");
        String gridSpanValue;
        if (gridSpanNode != null) {
            gridSpanValue = gridSpanNode.getAttribute("val");
        } else {
            gridSpanValue = cellNode.getAttribute("gridSpan");
        }
        // Spans default to 1. A value that is not a whole number throws NumberFormatException,
        // which convertGroup's per-child catch then handles.
        int rowSpan = rowSpanValue != null ? Integer.parseInt(rowSpanValue) : 1;
        int gridSpan = gridSpanValue != null ? Integer.parseInt(gridSpanValue) : 1;
        cell.rowSpan = rowSpan;
        cell.colSpan = gridSpan;
        // Without tcPr, styleOverride stays null and the cell depends entirely on the table style.
        ChartNode tcPrNode = cellNode.getChild("tcPr");
        ChartNode tcPr = tcPrNode;
        ChartNode colorMap = defaultColorMap();
        if (tcPr != null) {
            cellProps = new CellPaint();
            String marL = tcPr.getAttribute("marL");
            String marR = tcPr.getAttribute("marR");
            String marB = tcPr.getAttribute("marB");
            String marT = tcPr.getAttribute("marT");
            String anchor = tcPr.getAttribute("anchor");
            String anchorCtr = tcPr.getAttribute("anchorCtr");
            String horzOverflow = tcPr.getAttribute("horzOverflow");
            // Margins go through parseEmuRounded, with defaults of 9.6 for left and right and 4.8
            // for top and bottom when an attribute is missing.
            float marginLeft = parseEmuRounded(marL, 9.6f);
            float marginRight = parseEmuRounded(marR, 9.6f);
            float marginTop = parseEmuRounded(marT, 4.8f);
            float marginBottom = parseEmuRounded(marB, 4.8f);
            cellProps.marginLeft = marginLeft;
            cellProps.marginBottom = marginBottom;
            cellProps.marginRight = marginRight;
            cellProps.marginTop = marginTop;
            // anchorCtr takes "true" or "1", matching the merge flags.
            if (anchorCtr != null && (anchorCtr.equalsIgnoreCase("true") || anchorCtr.equalsIgnoreCase("1"))) {
                cellProps.anchorCenter = true;
            }
            int defaultAnchor = BlockStyle.ALIGN_TOP;
            // t gives top and b gives bottom; any other value, such as ctr, just or dist, gives
            // middle. A missing anchor gives top.
            cellProps.verticalAlignment = anchor != null
                    ? anchor.equalsIgnoreCase("t") ? BlockStyle.ALIGN_TOP
                    : anchor.equalsIgnoreCase("b") ? BlockStyle.ALIGN_BOTTOM : BlockStyle.ALIGN_MIDDLE : defaultAnchor;
            // Content is clipped unless horzOverflow is overflow; clip leaves CellPaint's default.
            if (horzOverflow != null && horzOverflow.equalsIgnoreCase("overflow")) {
                cellProps.clipContent = false;
            }
            Theme cellTheme = this.theme;
            // The first of noFill, solidFill, gradFill, blipFill, pattFill and grpFill found, in
            // that order, is the cell fill; none gives null.
            ChartNode fill = tcPr.getChild("noFill");
            if (fill == null) {
                fill = tcPr.getChild("solidFill");
                if (fill == null) {
                    fill = tcPr.getChild("gradFill");
                    if (fill == null) {
                        fill = tcPr.getChild("blipFill");
                        if (fill == null) {
                            fill = tcPr.getChild("pattFill");
                            if (fill == null) {
                                fill = tcPr.getChild("grpFill");
                            }
                        }
                    }
                }
            }
            // The cell fill and borders all use the default color map and no style color.
            cellProps.fill = convertFill(fill, colorMap, null, cellTheme, context);
            // Each of the six borders is converted separately; a missing one gives null, since
            // convertLine returns null for a null line.
            ChartNode lineLeft = tcPr.getChild("lnL");
            cellProps.leftBorder = convertLine(lineLeft != null ? (FillStyle) lineLeft : null, colorMap, null, cellTheme);
            ChartNode lineRight = tcPr.getChild("lnR");
            cellProps.rightBorder = convertLine(lineRight != null ? (FillStyle) lineRight : null, colorMap, null, cellTheme);
            ChartNode lineTop = tcPr.getChild("lnT");
            cellProps.topBorder = convertLine(lineTop != null ? (FillStyle) lineTop : null, colorMap, null, cellTheme);
            ChartNode lineBottom = tcPr.getChild("lnB");
            cellProps.bottomBorder = convertLine(lineBottom != null ? (FillStyle) lineBottom : null, colorMap, null, cellTheme);
            ChartNode lineBlToTr = tcPr.getChild("lnBlToTr");
            cellProps.diagonalUpBorder = convertLine(lineBlToTr != null ? (FillStyle) lineBlToTr : null, colorMap, null, cellTheme);
            ChartNode lineTlToBr = tcPr.getChild("lnTlToBr");
            cellProps.diagonalDownBorder = convertLine(lineTlToBr != null ? (FillStyle) lineTlToBr : null, colorMap, null, cellTheme);
        }
        cell.styleOverride = cellProps;
        // A tc with no child list keeps no text.
        if (cellNode.children == null) {
            return cell;
        }
        // Each txBody child is converted with no placeholder or font color and passed to
        // setStyleSource in turn.
        for (ChartNode child : cellNode.children) {
            if (child != null && child.name != null && child.name.equalsIgnoreCase("txBody")) {
                cell.setStyleSource(convertTextBody((TextBody) child, null, null, null));
            }
        }
        return cell;
    }

    /**
     * Converts a table-style part into a CellFormat with borders from its cell style and font from
     * its text style. A null part gives null, so callers fall back to wholeTbl.
     */
    private CellFormat convertBand(CellStyleRefs partNode, ChartNode colorMap) {
        if (partNode == null) {
            return null;
        }
        CellFillAndBorder cellStyle = partNode.getCellStyle();
        CellTextStyle textStyle = partNode.getTextStyle();
        CellFormat part = new CellFormat();
        part.borders = convertCellStyle(cellStyle, colorMap);
        part.font = convertCellTextStyle(textStyle, colorMap);
        return part;
    }

    /**
     * Builds a Palette from a tcTxStyle: bold mode into primaryMode, italic mode into
     * secondaryMode, and the resolved color. A missing color leaves Palette's default.
     */
    private Palette convertCellTextStyle(CellTextStyle textStyleNode, ChartNode colorMap) {
        if (textStyleNode == null) {
            return null;
        }
        Palette textStyle = new Palette();
        // The bold and italic strings are stored as-is, without converting them to boolean.
        textStyle.primaryMode = textStyleNode.getBold();
        textStyle.secondaryMode = textStyleNode.getItalic();
        String color = ParseContext.resolveColor(textStyleNode, colorMap, null, theme);
        if (color != null) {
            textStyle.color = Color.parseColor(color);
        }
        return textStyle;
    }

    /**
     * Builds a BorderSet from a tcStyle's fill reference and its eight border references. Without
     * a border element, only the background is set.
     */
    private BorderSet convertCellStyle(CellFillAndBorder styleNode, ChartNode colorMap) {
        if (styleNode == null) {
            return null;
        }
        BorderSet cellStyle = new BorderSet();
        cellStyle.background = convertFill((ChartNode) null, colorMap, (ChartNode) styleNode.getFillRef(), this.theme, context);
        // The eight borders are looked up by name: left, right, top, bottom, insideH, insideV,
        // tl2br and tr2bl.
        BorderRefLookup borders = styleNode.getBorderRef();
        if (borders != null) {
            LineStyleRefs left = borders.findBorderRef("left");
            LineStyleRefs right = borders.findBorderRef("right");
            LineStyleRefs top = borders.findBorderRef("top");
            LineStyleRefs bottom = borders.findBorderRef("bottom");
            LineStyleRefs insideH = borders.findBorderRef("insideH");
            LineStyleRefs insideV = borders.findBorderRef("insideV");
            LineStyleRefs tl2br = borders.findBorderRef("tl2br");
            LineStyleRefs tr2bl = borders.findBorderRef("tr2bl");
            Theme borderTheme = this.theme;
            // Each border's line comes from getBorderLine, and its reference color from
            // getBorderLineRef.
            cellStyle.leftBorder = convertLine(getBorderLine(left), colorMap, getBorderLineRef(left), borderTheme);
            cellStyle.rightBorder = convertLine(getBorderLine(right), colorMap, getBorderLineRef(right), borderTheme);
            cellStyle.topBorder = convertLine(getBorderLine(top), colorMap, getBorderLineRef(top), borderTheme);
            cellStyle.bottomBorder = convertLine(getBorderLine(bottom), colorMap, getBorderLineRef(bottom), borderTheme);
            cellStyle.horizontalBorder = convertLine(getBorderLine(insideH), colorMap, getBorderLineRef(insideH), borderTheme);
            cellStyle.verticalBorder = convertLine(getBorderLine(insideV), colorMap, getBorderLineRef(insideV), borderTheme);
            // tl2br becomes the downward diagonal and tr2bl the upward one, matching the tcPr
            // lnTlToBr and lnBlToTr mapping in convertCell.
            cellStyle.diagonalDownBorder = convertLine(getBorderLine(tl2br), colorMap, getBorderLineRef(tl2br), borderTheme);
            cellStyle.diagonalUpBorder = convertLine(getBorderLine(tr2bl), colorMap, getBorderLineRef(tr2bl), borderTheme);
        }
        return cellStyle;
    }

    /**
     * Returns the scheme color inside the border's line-style reference, which convertLine uses as
     * the style color. A border without a reference gives null.
     */
    private static ChartNode getBorderLineRef(LineStyleRefs border) {
        ChartNode noColor = null;
        if (border == null) {
            return null;
        }
        border.getLineRef();
        StyleRef reference = border.getLineRefAlt();
        return reference != null ? reference.getSchemeClr() : noColor;
    }

    /**
     * Returns the border's own line, replaced by the theme line style at the reference index when
     * both a reference and a theme exist.
     */
    private FillStyle getBorderLine(LineStyleRefs border) {
        if (border == null) {
            return null;
        }
        FillStyle line = border.getLineRef();
        StyleRef reference = border.getLineRefAlt();
        // When a reference exists, it wins over the border's own ln entirely; the two are not
        // merged.
        if (reference != null) {
            int index = reference.getIdx();
            Theme borderTheme = this.theme;
            if (borderTheme != null) {
                line = borderTheme.getLineStyleAt(index);
            }
        }
        return line;
    }

    /**
     * Wraps a bare image path in a ClipGroup. The given size is used only when the new group's
     * style has a zero width or height.
     */
    public final ClipGroup convertPicturePath(float width, float height, String path) {
        ClipGroup result = new ClipGroup();
        PictureBitmapLoader bitmap = new PictureBitmapLoader(context);
        bitmap.path = path;
        // Float.compare treats −0.0 as different from 0.0, so only an exact positive zero counts
        // here.
        if (Float.compare(result.style.width, 0.0f) == 0 || Float.compare(result.style.height, 0.0f) == 0) {
            result.style.width = width;
            result.style.height = height;
        }
        result.clipMask = bitmap;
        return result;
    }

    /**
     * Removes whole turns while the result stays on the same side of zero, leaving positive inputs
     * in (0, 2π] and negative ones in [−2π, 0). For example, 7 becomes about 0.717, 2π stays 2π,
     * and −7 becomes about −0.717.
     */
    private static double normalizeAngle(double angle) {
        if (angle > 0.0) {
            while (true) {
                double reduced = angle - 6.283185307179586;
                if (!(reduced > 0.0)) {
                    return angle;
                }
                angle = reduced;
            }
        }
        // Negative angles are raised one turn at a time; exactly −2π stays −2π, since adding a
        // turn would reach 0.
        if (angle < 0.0) {
            while (true) {
                double increased = angle + 6.283185307179586;
                if (!(increased < 0.0)) {
                    return angle;
                }
                angle = increased;
            }
        }
        return angle;
    }
}
