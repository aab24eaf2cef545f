/*
 * Converts a value-axis element into an AxisContext, following the same steps as the category axis
 * plus numeric scale settings. toAxis reads the delete flag, minor and major units, title,
 * combined id, number format, tick marks and label position. It resolves line fill and stroke from
 * "spPr", reads min and max from the "scaling" child, takes label color and size from the first
 * paragraph under "txPr", and builds gridline strokes. The numeric helpers return Float.NaN when a
 * value is missing or unparsable, so NaN means unset throughout.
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

public final class ValueAxis extends ChartNode {
    public final AxisContext toAxis(ShapeResolver shapeResolver) {
        String title;
        AxisContext axisContext = new AxisContext();
        boolean deleted = false;
        String deleteAttr = getAttribute("delete");
        // Only the exact string "1" marks the axis deleted.
        if (deleteAttr != null && deleteAttr.equals("1")) {
            deleted = true;
        }
        axisContext.setDeleted(deleted);
        // The minor unit is set first because its value is read back from the context and combined
        // into the major unit.
        axisContext.setMinorUnit(getMinorUnit());
        axisContext.setMajorUnit(applyMajorUnit(axisContext.getMinorUnit()));
        ChartNode titleNode = getChild("title");
        if (titleNode != null) {
            title = ((AxisTitle) titleNode).getTitleText();
        } else {
            title = null;
        }
        axisContext.setTitle(title);
        axisContext.setID(getCombinedId());
        axisContext.setNumFormat(getAttribute("numFmt"));
        axisContext.setMajorTickMark(getAttribute("majorTickMark"));
        axisContext.setMinorTickMark(getAttribute("minorTickMark"));
        axisContext.setTickLabelPosition(getAttribute("ticklblpos"));
        ShapeProps shapeProps = (ShapeProps) getChild("spPr");
        // Fill is null when "spPr" or its line is missing; the stroke below only needs "spPr" and
        // passes a possibly null line to resolveLine.
        axisContext.setLineFill(shapeProps == null || shapeProps.getLn() == null ? null : shapeResolver.resolveFill(shapeProps.getLn().getFill(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle()));
        ShapeProps shapeProps2 = (ShapeProps) getChild("spPr");
        axisContext.setShapeStyle(shapeProps2 == null ? null : shapeResolver.resolveLine(shapeProps2.getLn(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle()));
        // Either bound may be NaN when the scaling element or its attribute is absent or not a
        // number.
        axisContext.setMaxScale(getMaxScale());
        axisContext.setMinScale(getMinScale());
        ChartNode child = getChild("txPr");
        if (child != null) {
            // first paragraph of the text properties carries the label color and size
            Paragraph paragraph = null;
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
                // A null resolved color leaves the axis color unset, and Color.parseColor throws
                // on a string it cannot parse; the font size is still set.
                String resolveColor = ParseContext.resolveColor(paragraph.getPPr().getLatinFont(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
                if (resolveColor != null) {
                    axisContext.setColor(Color.parseColor(resolveColor));
                }
                axisContext.setFontSize(paragraph.getPPr().getFontSize());
            }
        }
        ChartNode majorGridlines = getChild("majorGridlines");
        Stroke stroke = null;
        // Each gridline element yields its "spPr" stroke, or a black default when it has none; an
        // absent element gives null.
        axisContext.setMajorGridlines(majorGridlines == null ? null : loadShapeProps(shapeResolver, majorGridlines));
        ChartNode minorGridlines = getChild("minorGridlines");
        if (minorGridlines != null) {
            stroke = loadShapeProps(shapeResolver, minorGridlines);
        }
        axisContext.setMinorGridlines(stroke);
        return axisContext;
    }

    /**
     * Sums axId and crossAx as longs, e.g. "5" and "7" give "12"; a missing or non-numeric value
     * in either gives "0" without logging.
     */
    private String getCombinedId() {
        long id;
        String axisId = getAttribute("axId");
        String crossAxisId = getAttribute("crossAx");
        try {
            id = Long.parseLong(axisId) + Long.parseLong(crossAxisId);
        } catch (Exception ignored) {
            id = 0;
        }
        return "" + id;
    }

    public final String getAxPos() {
        return getAttribute("axPos");
    }

    /**
     * The "scaling" child must be a TextNode or the cast throws; a missing child, a missing "min"
     * or unparsable text gives NaN.
     */
    private float getMinScale() {
        ChartNode child = getChild("scaling");
        if (child != null) {
            String min = ((TextNode) child).getAttribute("min");
            if (min != null) {
                try {
                    return Float.parseFloat(min);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return Float.NaN;
    }

    /**
     * Same as getMinScale for the "max" attribute, e.g. "100" gives 100.0.
     */
    private float getMaxScale() {
        ChartNode child = getChild("scaling");
        if (child != null) {
            String max = ((TextNode) child).getAttribute("max");
            if (max != null) {
                try {
                    return Float.parseFloat(max);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return Float.NaN;
    }

    /**
     * NaN when minorUnit is missing or not a float.
     */
    private float getMinorUnit() {
        String minorUnit = getAttribute("minorUnit");
        if (minorUnit != null) {
            try {
                return Float.parseFloat(minorUnit);
            } catch (NumberFormatException ignored) {
            }
        }
        return Float.NaN;
    }

    /**
     * Combines the majorUnit attribute with the already parsed minor unit f. With no usable major
     * unit the result is f, possibly NaN; with no minor unit it is the major unit; with both it is
     * the larger, e.g. minor 5 and major 2 give 5, and minor NaN with major 10 gives 10.
     */
    private float applyMajorUnit(float f) {
        String majorUnit = getAttribute("majorUnit");
        float floatValueAttr;
        if (majorUnit != null) {
            try {
                floatValueAttr = Float.parseFloat(majorUnit);
            } catch (NumberFormatException e) {
                floatValueAttr = Float.NaN;
            }
        } else {
            floatValueAttr = Float.NaN;
        }
        return !Float.isNaN(floatValueAttr) ? (Float.isNaN(f) ? floatValueAttr : Math.max(f, floatValueAttr)) : f;
    }

    /**
     * Shared by both gridline kinds: resolves the line in the node's "spPr", or builds an enabled
     * black stroke when the node has none; null input gives null.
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
}
