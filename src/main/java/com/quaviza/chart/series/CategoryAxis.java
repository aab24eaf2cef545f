/*
 * Converts a category-axis element into an AxisContext for rendering. toAxis reads plain
 * attributes (the delete flag, number format, tick marks and label position) and pulls the title
 * through AxisTitle. It resolves line fill and stroke from the "spPr" child using the
 * ShapeResolver's default color scheme and style. Label color and font size come from the first
 * paragraph under "txPr", and gridline strokes come from loadShapeProps. The combined id and
 * tick-label skip come from private helpers that fall back to defaults on bad input.
 */
package com.quaviza.chart.series;

import android.graphics.Color;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.ShapeResolver;
import com.quaviza.core.drawing.ShapeProps;
import com.quaviza.core.drawing.Paragraph;
import com.quaviza.chart.axis.AxisContext;
import com.quaviza.render.BorderStyle;
import com.quaviza.render.Stroke;

public final class CategoryAxis extends ChartNode {
    public final AxisContext toAxis(ShapeResolver shapeResolver) {
        String title;
        AxisContext axisContext = new AxisContext();
        boolean deleted = false;
        String deleteAttr = getAttribute("delete");
        // Only the exact string "1" marks the axis deleted; "true" or any other value leaves it
        // visible.
        if (deleteAttr != null && deleteAttr.equals("1")) {
            deleted = true;
        }
        axisContext.setDeleted(deleted);
        axisContext.setNumFormat(getAttribute("numFmt"));
        ChartNode titleNode = getChild("title");
        if (titleNode != null) {
            // The "title" child must be an AxisTitle or the cast throws; the text it yields may
            // still be null.
            title = ((AxisTitle) titleNode).getTitleText();
        } else {
            title = null;
        }
        axisContext.setTitle(title);
        axisContext.setID(getCombinedId());
        axisContext.setTickLabelSkip(getTickLabelSkip());
        axisContext.setMajorTickMark(getAttribute("majorTickMark"));
        axisContext.setMinorTickMark(getAttribute("minorTickMark"));
        axisContext.setTickLabelPosition(getAttribute("ticklblpos"));
        ShapeProps shapeProps = (ShapeProps) getChild("spPr");
        Stroke stroke = null;
        // Fill is null when there is no "spPr" or it has no line; otherwise the line's fill is
        // resolved against the default color scheme and style.
        axisContext.setLineFill(shapeProps == null || shapeProps.getLn() == null ? null : shapeResolver.resolveFill(shapeProps.getLn().getFill(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle()));
        ShapeProps shapeProps2 = (ShapeProps) getChild("spPr");
        // Unlike the fill, the stroke is resolved whenever "spPr" exists, even if its line is
        // null, so resolveLine must cope with a null line.
        axisContext.setShapeStyle(shapeProps2 == null ? null : shapeResolver.resolveLine(shapeProps2.getLn(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle()));
        ChartNode child = getChild("txPr");
        if (child != null) {
            // first paragraph of the text properties carries the label color and size
            Paragraph paragraph = null;
            // Children may be null. Children before the first Paragraph are skipped.
            if (child.children != null) {
                for (int i = 0; i < child.children.size(); i++) {
                    ChartNode node = child.children.get(i);
                    if (node instanceof Paragraph) {
                        paragraph = (Paragraph) node;
                        break;
                    }
                }
            }
            if (paragraph != null && paragraph.getPPr() != null) {
                // The color is resolved from what getLatinFont returns on the paragraph
                // properties; a null result leaves the axis color unset, and Color.parseColor
                // throws on a string it cannot parse.
                String resolveColor = ParseContext.resolveColor(paragraph.getPPr().getLatinFont(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
                if (resolveColor != null) {
                    axisContext.setColor(Color.parseColor(resolveColor));
                }
                // Font size is set whenever paragraph properties exist, even if no color was
                // resolved.
                axisContext.setFontSize(paragraph.getPPr().getFontSize());
            }
        }
        ChartNode majorGridlines = getChild("majorGridlines");
        // A present gridlines element always yields a stroke, either its own "spPr" line or a
        // default black one; an absent element gives null.
        axisContext.setMajorGridlines(majorGridlines == null ? null : loadShapeProps(shapeResolver, majorGridlines));
        ChartNode minorGridlines = getChild("minorGridlines");
        if (minorGridlines != null) {
            stroke = loadShapeProps(shapeResolver, minorGridlines);
        }
        axisContext.setMinorGridlines(stroke);
        return axisContext;
    }

    /**
     * Adds the numeric axId and crossAx, e.g. "100" and "200" give "300"; a missing or non-numeric
     * value in either prints the stack trace and yields "0".
     */
    private String getCombinedId() {
        long id;
        String axisId = getAttribute("axId");
        String crossAxisId = getAttribute("crossAx");
        try {
            id = Long.parseLong(axisId) + Long.parseLong(crossAxisId);
        } catch (Exception e) {
            e.printStackTrace();
            id = 0;
        }
        return "" + id;
    }

    /**
     * A missing attribute gives 1, and an unparsable one keeps the initial 1 after logging, e.g.
     * "3" gives 3 and "x" gives 1.
     */
    private int getTickLabelSkip() {
        String attribute = getAttribute("tickLblSkip");
        int i = 1;
        if (attribute == null) {
            return 1;
        }
        try {
            i = Integer.parseInt(attribute);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns the line resolved from the node's "spPr", or a new enabled black stroke when it has
     * none; toAxis only passes non-null nodes, so the null check covers other callers.
     */
    private static Stroke loadShapeProps(ShapeResolver shapeResolver, ChartNode chartNode) {
        Stroke stroke;
        if (chartNode == null) {
            return null;
        }
        ChartNode spPr = chartNode.getChild("spPr");
        if (spPr != null) {
            stroke = shapeResolver.resolveLine(((ShapeProps) spPr).getLn(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
        } else {
            stroke = new Stroke();
            stroke.strokeColor = new BorderStyle();
            stroke.strokeColor.enabled = true;
            stroke.strokeColor.color = Color.BLACK;
        }
        return stroke;
    }

    /**
     * Raw axis position attribute, null when absent.
     */
    public final String getAxPos() {
        return getAttribute("axPos");
    }
}
