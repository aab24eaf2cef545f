/*
 * Builds an AxisContext from an axis element's attributes and children. It reads the delete flag,
 * number format, title text, a combined id and the tick settings, then the line fill and stroke
 * from spPr, text color and size from txPr, and the major and minor gridline strokes. parseAxis is
 * the only public entry and calls the private helpers, which read this node's attributes and fall
 * back to defaults when a value is missing or cannot be parsed. Every fill, line and color lookup
 * goes through the ShapeResolver's default color scheme and style.
 */
package com.quaviza.chart.series;

import android.graphics.Color;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.ShapeResolver;
import com.quaviza.core.drawing.Paragraph;
import com.quaviza.core.drawing.ShapeProps;
import com.quaviza.chart.axis.AxisContext;
import com.quaviza.render.BorderStyle;
import com.quaviza.render.Stroke;

public final class AxisNode extends ChartNode {

    public final AxisContext parseAxis(ShapeResolver shapeResolver)
    {
        AxisContext axis = new AxisContext();
        String deleteVal = this.getAttr("delete");
        // Delete is true only for the exact string "1". An absent attribute or any other text,
        // such as "true", gives false.
        axis.setDelete((deleteVal != null && deleteVal.equals("1")));
        axis.setNumFmt(getAttr("numFmt"));

        com.quaviza.core.ChartNode title = this.getChild("title");
        // Any title child is cast to AxisTitle. Without a title child the axis title is set to
        // null.
        AxisTitle t = (title != null) ? (AxisTitle) title : null;
        axis.setTitle((t != null) ? t.getTitleText() : null);
        axis.setID(getAxisId());
        axis.setTickLabelSkip(getTickLabelSkip());
        axis.setMajorTickMark(getAttr("majorTickMark"));
        axis.setMinorTickMark(getAttr("minorTickMark"));
        axis.setTickLabelPosition(getAttr("ticklblpos"));

        // The line fill needs both spPr and its ln child. If either is missing the fill is set to
        // null.
        ShapeProps rawSystem =  (ShapeProps) getChild("spPr");
        axis.setLineFill(
                rawSystem == null || rawSystem.getLn() == null ? null: shapeResolver.resolveFill(
                        rawSystem.getLn().getFill(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle()));

        // spPr is read again for the stroke. Here only spPr itself must exist, and its ln, which
        // may be null, is handed to resolveLine.
        ShapeProps rawSystemTwo =  (ShapeProps) this.getChild("spPr");
        axis.setLine(
                rawSystemTwo == null ? null: shapeResolver.resolveLine(
                rawSystemTwo.getLn(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle()));


        com.quaviza.core.ChartNode txPr = this.getChild("txPr");
        Paragraph lp = null;
        if (txPr != null) {
            if (txPr != null && txPr.children != null) {
                // Only the first Paragraph child of txPr is used, and any later paragraphs are
                // ignored.
                for (int i = 0; i < txPr.children.size(); i++) {
                    com.quaviza.core.ChartNode child = txPr.children.get(i);
                    if (child instanceof Paragraph) {
                        lp = (Paragraph) child;
                        break;
                    }
                }
            }

            if (lp != null && lp.getPPr() != null) {
                // The color is resolved from the paragraph properties' latin font entry. A null
                // result leaves the axis color unset. Color.parseColor throws on text it cannot
                // read, so the resolved string must be in a form it accepts.
                String color = ParseContext.resolveColor(lp.getPPr().getLatinFont(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
                if (color != null) {
                    int c = Color.parseColor(color);
                    axis.setColor(c);
                }

                // The font size is passed through raw, even when null, whenever paragraph
                // properties exist.
                axis.setFontSize(lp.getPPr().getFontSize());
            }
        }


        com.quaviza.core.ChartNode majorGridlineNode = this.getChild("majorGridlines");
        // A missing gridlines element gives null. A present one always yields a Stroke, as
        // parseGridlines shows.
        Stroke mj = majorGridlineNode != null ? parseGridlines(shapeResolver, majorGridlineNode) : null;
        axis.setMajorGridlines(mj);

        com.quaviza.core.ChartNode minorGridlineNode = this.getChild("minorGridlines");
        Stroke min = minorGridlineNode != null ? parseGridlines(shapeResolver, minorGridlineNode) : null;
        axis.setMinorGridlines(min);

        return axis;
    }

    // //c:catAx or c:valAx  child node c:axId and c:crossAx
    //return c:axId + c:crossAx
    private String getAxisId(){
        String axId = getAttr("axId");
        String crossAx = getAttr("crossAx");
        long axIdValue = 0;
        try {
            // The id is the numeric sum of axId and crossAx, so "100" and "200" give "300". A
            // missing or non-numeric value makes parseLong throw, which yields "0". A sum past the
            // long range wraps around.
            axIdValue = Long.parseLong(axId) + Long.parseLong(crossAx);
        } catch (Exception e) {
            e.printStackTrace();
            axIdValue = 0;
        }
        return "" + axIdValue;
    }

    // return axis label skip value
    //for c:catAx Node (c:tickLblSkip)
    private int getTickLabelSkip()
    {
        // An absent tickLblSkip gives a skip of 1.
        int ret = 1;
        String value = getAttr("tickLblSkip");
        if (value == null) {
            return ret;
        }

        try {
            // "2" gives 2, and text such as "x" falls back to 1. Zero or negative numbers pass
            // through unchanged.
            ret = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    /**
     * With spPr, the stroke comes from resolveLine on its ln. Without spPr, an enabled stroke with
     * a fixed color is built, so a gridlines element that has no shape properties still yields a
     * usable Stroke.
     */
    private static Stroke parseGridlines(ShapeResolver shapeResolver, ChartNode rawGridlines) {
        if (rawGridlines == null)
            return null;
        Stroke mj;
        ChartNode rawSpPr = rawGridlines.getChild("spPr");
        if (rawSpPr != null) {
            ShapeProps sp = (ShapeProps) rawSpPr;
            mj = shapeResolver.resolveLine(
                    sp.getLn(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
        } else {
            mj = new Stroke();
            mj.strokeColor = new BorderStyle();
            mj.strokeColor.enabled = true;
            mj.strokeColor.color = -16777216;
        }
        return mj;
    }



}
