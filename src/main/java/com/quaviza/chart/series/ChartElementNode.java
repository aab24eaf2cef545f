/*
 * Turns a chart element into a SlideHolder in a fixed order: title, legend as SeriesData, plot
 * area, 3D view, then update(). Title and legend take text color and size from run or paragraph
 * properties, and fill and border from spPr, all resolved through the ShapeResolver's default
 * color scheme and style. The plot area is built in three passes over its children. The first
 * collects chart groups, bar direction, each group's first axis id and whether a category axis
 * exists. The second places value, category and series axes using those findings. The third takes
 * the first layout.
 */
package com.quaviza.chart.series;

import android.graphics.Color;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.core.Namespaces;
import com.quaviza.core.ParseContext;
import com.quaviza.core.ShapeResolver;
import com.quaviza.core.drawing.Paragraph;
import com.quaviza.core.drawing.RunProps;
import com.quaviza.core.drawing.ShapeProps;
import com.quaviza.theme.FillStyle;
import com.quaviza.chart.axis.AxisContext;
import com.quaviza.render.SeriesData;
import com.quaviza.render.Painter;
import com.quaviza.render.SlideHolder;
import com.quaviza.render.Stroke;

import java.util.List;

public final class ChartElementNode extends com.quaviza.core.ChartNode {

    /**
     * Each of the four parts is handed to the holder even when its element is absent, so the
     * holder can receive null for any of them. update() runs only after all four are set.
     */
    public final SlideHolder parseChart(ShapeResolver shapeResolver) {
        SlideHolder numAndTypeChart = new SlideHolder();
        com.quaviza.chart.ChartTitle titleModel = null;
        com.quaviza.core.ChartNode titleRaw = this.getChild("title");
        // The labeled block lets a title with no run properties leave early. Text, overlay and
        // layout are already set by then and are kept.
        parseTitle:
        if (titleRaw != null) {
            AxisTitle title = (AxisTitle) titleRaw;
            titleModel = new com.quaviza.chart.ChartTitle();
            titleModel.setTitle(title.getTitleText());
            String overlay = title.getAttr("overlay");
            // A missing overlay attribute defaults to true.
            titleModel.setOverlay((overlay != null) ? NumberUtil.toBoolean(overlay) : true);

            com.quaviza.core.ChartNode layoutRaw = title.getChild("layout");
            // The layout is the manualLayout child of the layout element. If either is absent,
            // toLayoutRect receives null.
            Trendline layout = (layoutRaw != null)
                    ? (Trendline) layoutRaw.getChild("manualLayout") : null;
            titleModel.setLayout(NumberUtil.toLayoutRect(layout));

            com.quaviza.core.ChartNode textRaw = title.getChild("tx");
            if (textRaw != null) {
                TitleText text = (TitleText) textRaw;
                RunProps rPr;
                com.quaviza.core.ChartNode firstRich = text.getRichFirstChild();
                // Run properties come from the first rich child's rPr when that exists. Otherwise
                // the rich paragraphs node is cast to RunProps.
                if (firstRich != null && firstRich.getChild("rPr") != null) {
                    rPr = (RunProps) firstRich.getChild("rPr");
                } else {
                    rPr = (RunProps) text.getRichParagraphs();
                }

                // without run properties the shape properties are skipped as well
                if (rPr == null) {
                    break parseTitle;
                }

                if (rPr.getSize() != null) {
                    // The size string is converted by toFontSize and truncated to an int.
                    titleModel.setFontSize((int) NumberUtil.toFontSize(rPr.getSize()));
                }

                String titleColor = ParseContext.resolveColor(rPr.getSolidFill(),
                        shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
                if (titleColor != null) {
                    int c = Color.parseColor(titleColor);
                    titleModel.color = c;
                }
            }

            ShapeProps mysc = ((ShapeProps) title.getChild("spPr"));

            // Fill and border are set together, only when the title has spPr. Its ln may be null
            // when passed to resolveLine.
            if (mysc != null) {
                Painter painter = shapeResolver.resolveFill(
                        mysc.getFill(),
                        shapeResolver.getDefaultColorScheme(),
                        null, shapeResolver.getStyle());
                Stroke stroke = shapeResolver.resolveLine(
                        mysc.getLn(),
                        shapeResolver.getDefaultColorScheme(),
                        null, shapeResolver.getStyle());

                titleModel.setFill(painter);
                titleModel.setBorder(stroke);
            }
        }
        numAndTypeChart.setChartTitle(titleModel);

        SeriesData legendModel = null;
        HiLowLines legendRaw = (HiLowLines) this.getChild("legend");
        if (legendRaw != null) {
            HiLowLines legend = legendRaw;
            legendModel = new SeriesData();
            // The legend overlay is stored through setDirty and defaults to true, as for the
            // title.
            legendModel.markLoaded(true);

            String overlay = legend.getAttr("overlay");
            legendModel.setDirty((overlay != null)
                    ? NumberUtil.toBoolean(overlay) : true);

            com.quaviza.core.ChartNode layoutRaw = legend.getChild("layout");
            Trendline layout = (layoutRaw != null)
                    ? (Trendline) layoutRaw.getChild("manualLayout") : null;
            legendModel.setFactory(NumberUtil.toLayoutRect(layout));

            String pos = legend.getAttr("legendPos");
            if (pos == null) {
                // A missing legendPos is treated as right.
                pos = "r";
            }
            int legendPos = 1;
            if (pos != null) {
                // The position codes map r to 1, t to 2, b to 3, l to 4 and tr to 5, ignoring
                // case. Any other code, such as "x", maps to 1.
                if (pos.equalsIgnoreCase("r")) {
                    legendPos = 1;
                } else
                if (pos.equalsIgnoreCase("t")) {
                    legendPos = 2;
                } else
                if (pos.equalsIgnoreCase("b")) {
                    legendPos = 3;
                } else
                if (pos.equalsIgnoreCase("l")) {
                    legendPos = 4;
                } else
                if (pos.equalsIgnoreCase("tr")) {
                    legendPos = 5;
                } else {
                    legendPos = 1;
                }
            } else {
                legendPos = 0;
            }
            legendModel.setPosition(legendPos);
            com.quaviza.core.ChartNode txPr = legend.getChild("txPr");
            Paragraph lp = null;
            if (txPr != null) {
                if (txPr != null && txPr.children != null) {
                    // Only the first Paragraph child of txPr supplies the legend's color and size.
                    for (int i = 0; i < txPr.children.size(); i++) {
                        com.quaviza.core.ChartNode child =
                                txPr.children.get(i);
                        if (child instanceof Paragraph) {
                            lp = (Paragraph) child;
                            break;
                        }
                    }
                }

                if (lp != null && lp.getPPr() != null) {
                    String color = ParseContext.resolveColor(lp.getPPr().getLatinFont(),
                            shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
                    if (color != null) {
                        int c = Color.parseColor(color);
                        legendModel.color = c;
                    }
                    String sz = lp.getPPr().getFontSize();
                    // Unlike the axis, the legend size is set only when present, and it is
                    // converted through toFontSize first.
                    if (sz != null) {
                        legendModel.setSize((int) NumberUtil.toFontSize(sz));
                    }
                }
            }

            com.quaviza.core.ChartNode spPr = legend.getChild("spPr");

            if (spPr != null) {
                // The ln child is cast to FillStyle and resolved even when it is absent. The fill
                // is taken from the same spPr.
                FillStyle ln = (FillStyle) spPr.getChild("ln");
                Stroke st = shapeResolver.resolveLine(ln, shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
                legendModel.setStroke(st);
                ShapeProps mysc = ((ShapeProps) spPr);

                Painter painter = shapeResolver.resolveFill(
                        mysc.getFill(),
                        shapeResolver.getDefaultColorScheme(),
                        null, shapeResolver.getStyle());
                legendModel.setPainter(painter);
            }
        }
        numAndTypeChart.setSeriesData(legendModel);

        org.apache.poi.b.a.a.PlotAreaModel plotAreaModel = null;
        com.quaviza.core.ChartNode plotAreaRaw = this.getChild("plotArea");
        if (plotAreaRaw != null) {
            PlotAreaNode plotArea = (PlotAreaNode) plotAreaRaw;
            plotAreaModel = new org.apache.poi.b.a.a.PlotAreaModel();
            List<com.quaviza.core.ChartNode> children = plotArea.children;
            // These flags must be complete before the axis pass, because every axis orientation
            // depends on them. horizontal turns true if any chart group has barDir "bar", ignoring
            // case. categories turns true if any child is a category axis.
            boolean horizontal = false;
            boolean categories = false;
            // Without a category axis, each group's first axis is its x axis.
            java.util.Set<String> xAxes = new java.util.HashSet<String>();
            if (children != null) {
                for (com.quaviza.core.ChartNode child : children) {
                    // Children of type typeChartGroup are added as chart groups in document order.
                    if (child.type == Namespaces.typeChartGroup) {
                        ChartGroup group = (ChartGroup) child;
                        plotAreaModel.addSeries(group.toChartGroup(shapeResolver));
                        horizontal |= "bar".equalsIgnoreCase(group.getAttribute("barDir"));
                        if (group.findChild("axId") != null) {
                            // Only a group's axId child found by findChild is recorded, taken as
                            // that group's x axis.
                            xAxes.add(group.findChild("axId").getValue());
                        }
                    }
                    categories |= child.type == Namespaces.typeCategoryAxis;
                }
            }

            if ( children != null) {
                for (com.quaviza.core.ChartNode child : children) {
                    if (child.type == Namespaces.typeValueAxis) {
                        ValueAxis axis = (ValueAxis) child;
                        // Beside a category axis the value axis runs across the bars' direction;
                        // else an x axis lies and a y axis stands.
                        String pos = PlotAreaNode.orient(axis.getAxPos(), categories ? !horizontal : !xAxes.contains(axis.getAttribute("axId")));
                        // The position is recorded even when placeAxis later drops the axis for a
                        // null position.
                        plotAreaModel.setValueAxisPosition(pos);

                        AxisContext legend = axis.toAxis(shapeResolver);
                        PlotAreaNode.placeAxis(plotAreaModel, pos,
                                legend, "valAx");
                    } else
                    if (child.type == Namespaces.typeCategoryAxis) {
                        CategoryAxis axis = (CategoryAxis) child;
                        // A category axis stands upright exactly when the chart is horizontal.
                        // With barDir "bar", axPos "b" becomes "l".
                        String pos = PlotAreaNode.orient(axis.getAxPos(), horizontal);
                        plotAreaModel.setCategoryAxisPosition(pos);

                        AxisContext legend = axis.toAxis(shapeResolver);
                        PlotAreaNode.placeAxis(plotAreaModel, pos,
                                legend,"catAx");
                    } else
                    if (child.type == Namespaces.typeSeriesAxis) {
                        // Series axes are not oriented or placed. Each one found is passed to
                        // setSeriesAxis in turn.
                        AxisNode axis = (AxisNode) child;
                        AxisContext legend = axis.parseAxis(shapeResolver);
                        plotAreaModel.setSeriesAxis(legend);
                    }
                }
            }

            if (children != null) {
                com.quaviza.core.ChartNode layoutRaw = null;
                for (com.quaviza.core.ChartNode child : children) {
                    // Only the first typeLayout child is taken as the plot area layout.
                    if (child.type == Namespaces.typeLayout) {
                        layoutRaw = child;
                        break;
                    }
                }
                if (layoutRaw != null) {
                    // When there is no layout child, layout keeps whatever value the new model had.
                    plotAreaModel.layout = NumberUtil.toLayoutRect((Trendline) layoutRaw.getChild("manualLayout"));
                }
            }

            // Plot area fill and line are set together, only when spPr exists.
            ShapeProps spPr = (ShapeProps) plotArea.getChild("spPr");
            if (spPr != null) {
                FillStyle ln = spPr.getLn();
                Stroke st = shapeResolver.resolveLine(ln, shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
                Painter painter = shapeResolver.resolveFill(spPr.getFill(), shapeResolver.getDefaultColorScheme(),
                        null, shapeResolver.getStyle());
                plotAreaModel.fill = painter;
                plotAreaModel.line = st;
            }
        }
        numAndTypeChart.setPlotArea(plotAreaModel);

        // Without a view3D element the holder gets the default angles.
        com.quaviza.chart.View3DModel chart3DModel = new com.quaviza.chart.View3DModel();
        com.quaviza.core.ChartNode chart3DRaw = this.getChild("view3D");
        if (chart3DRaw != null) {
            chart3DModel = ((View3D) chart3DRaw).toChart3D();
        }
        numAndTypeChart.setView3D(chart3DModel);

        numAndTypeChart.update();

        return numAndTypeChart;
    }
}
