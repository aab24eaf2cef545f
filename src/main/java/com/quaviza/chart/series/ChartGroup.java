/*
 * Turns a chart-group element into a Series model. toChartGroup maps the chartType name to a
 * numeric kind and the first style attribute present to a numeric style. It then parses every
 * child whose type equals Namespaces.seriesType through SeriesParser, in document order. After
 * that it copies data-label flags, numeric layout attributes, bar direction, split settings and a
 * drop-line stroke onto the series. Each private helper reads one attribute and returns a fixed
 * default when it is missing or unparsable, so a bad number falls back instead of throwing.
 */
package com.quaviza.chart.series;

import android.graphics.Color;
import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;
import com.quaviza.core.ShapeResolver;
import com.quaviza.core.drawing.ShapeProps;
import com.quaviza.chart2.ChartSeriesSet;
import com.quaviza.chart2.Series;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.render.BorderStyle;
import com.quaviza.render.Stroke;

import java.util.List;

public final class ChartGroup extends ChartNode {
    public final Series toChartGroup(ShapeResolver shapeResolver) {
        int kind;
        int style;
        int barDirection = 1;
        ChartNode child;
        ChartSeriesSet chartSeriesSet;
        Stroke stroke;
        String splitType;
        Series series = new Series();
        String chartType = getAttribute("chartType");
        if (chartType != null) {
            // Names match case-insensitively, e.g. "BARCHART" gives 4; an unknown name and a
            // missing attribute both give 0.
            kind = chartType.equalsIgnoreCase("areaChart") ? 2 : chartType.equalsIgnoreCase("area3DChart") ? 1 : chartType.equalsIgnoreCase("lineChart") ? 8 : chartType.equalsIgnoreCase("line3DChart") ? 7 : chartType.equalsIgnoreCase("stockChart") ? 13 : chartType.equalsIgnoreCase("radarChart") ? 11 : chartType.equalsIgnoreCase("scatterChart") ? 12 : chartType.equalsIgnoreCase("pieChart") ? 10 : chartType.equalsIgnoreCase("pie3DChart") ? 9 : chartType.equalsIgnoreCase("doughnutChart") ? 6 : chartType.equalsIgnoreCase("barChart") ? 4 : chartType.equalsIgnoreCase("bar3DChart") ? 3 : chartType.equalsIgnoreCase("surfaceChart") ? 15 : chartType.equalsIgnoreCase("surface3DChart") ? 14 : chartType.equalsIgnoreCase("bubbleChart") ? 5 : chartType.equalsIgnoreCase("ofPieChart") ? 16 : 0;
        } else {
            kind = 0;
        }
        series.setKind(kind);
        // Style comes from the first attribute present in the order radarStyle, grouping,
        // scatterStyle, ofPieType; once an earlier one exists the later ones are not read, and an
        // unrecognized value gives 0, e.g. grouping "standard" gives 0.
        String radarStyle = getAttribute("radarStyle");
        if (radarStyle != null) {
            if (radarStyle != null) {
                style = radarStyle.equalsIgnoreCase("marker") ? 6 : radarStyle.equalsIgnoreCase("filled") ? 7 : 0;
            } else {
                style = 0;
            }
        } else {
            String grouping = getAttribute("grouping");
            if (grouping != null) {
                if (grouping != null) {
                    style = grouping.equalsIgnoreCase("stacked") ? 4 : grouping.equalsIgnoreCase("percentStacked") ? 3 : grouping.equalsIgnoreCase("clustered") ? 2 : 0;
                } else {
                    style = 0;
                }
            } else {
                String scatterStyle = getAttribute("scatterStyle");
                if (scatterStyle != null) {
                    style = "lineMarker".equalsIgnoreCase(scatterStyle) ? 8 : "smoothMarker".equalsIgnoreCase(scatterStyle) ? 9 : "line".equalsIgnoreCase(scatterStyle) ? 10 : "smooth".equalsIgnoreCase(scatterStyle) ? 11 : "marker".equalsIgnoreCase(scatterStyle) ? 12 : 0;
                } else {
                    String ofPieType = getAttribute("ofPieType");
                    if (ofPieType != null && ofPieType != null) {
                        style = ofPieType.equalsIgnoreCase("bar") ? 13 : ofPieType.equalsIgnoreCase("pie") ? 14 : 0;
                    } else {
                        style = 0;
                    }
                }
            }
        }
        series.setStyle(style);
        // Parsed once and passed unchanged to each SeriesParser.parseSeries call.
        int varyColors = getVaryColors();
        List<ChartNode> list = this.children;
        if (list != null) {
            for (ChartNode chartNode : list) {
                // Children are matched by numeric type code, and a matching child must be a
                // SeriesParser or the cast throws.
                if (chartNode.type == Namespaces.seriesType.intValue()) {
                    series.addRow(((SeriesParser) chartNode).parseSeries(shapeResolver, varyColors));
                }
            }
        }
        series.setFirstSliceAngle(getFirstSliceAng());
        series.setHoleSize(getHoleSize());
        ChartNode dataLabelsNode = getChild("dLbls");
        if (dataLabelsNode != null) {
            DataLabels dataLabels = (DataLabels) dataLabelsNode;
            // Each flag is set only when its attribute is "1"; an absent or different value leaves
            // that field untouched.
            ChartSeriesSet dataLabelOptions = new ChartSeriesSet();
            String showLegendKey = dataLabels.getShowLegendKey();
            if (showLegendKey != null && showLegendKey.equalsIgnoreCase("1")) {
                dataLabelOptions.showLegendKey = true;
            }
            String showVal = dataLabels.getShowVal();
            if (showVal != null && showVal.equalsIgnoreCase("1")) {
                dataLabelOptions.showValue = true;
            }
            String showCatName = dataLabels.getShowCatName();
            if (showCatName != null && showCatName.equalsIgnoreCase("1")) {
                dataLabelOptions.showCategoryName = true;
            }
            String showSerName = dataLabels.getShowSerName();
            if (showSerName != null && showSerName.equalsIgnoreCase("1")) {
                dataLabelOptions.showSeriesName = true;
            }
            String showPercent = dataLabels.getShowPercent();
            if (showPercent != null && showPercent.equalsIgnoreCase("1")) {
                dataLabelOptions.showPercent = true;
            }
            String showBubbleSize = dataLabels.getShowBubbleSize();
            if (showBubbleSize != null && showBubbleSize.equalsIgnoreCase("1")) {
                dataLabelOptions.showBubbleSize = true;
            }
            dataLabelOptions.labelPosition = NumberUtil.parseDLblPos(dataLabels.getDLblPos());
            chartSeriesSet = dataLabelOptions;
        } else {
            chartSeriesSet = null;
        }
        series.setDataLabels(chartSeriesSet);
        String marker = getAttribute("marker");
        // A missing marker attribute passes true; otherwise NumberUtil.toBoolean decides.
        series.setHidden(marker != null ? NumberUtil.toBoolean(marker) : true);
        // The label is the sum of the children of type valueType, computed by sumValues.
        series.setLabel(sumValues());
        // Both values are fractions of 100, e.g. gapWidth 150 and overlap -25 give 1.5 and -0.25.
        series.setOffset(getGapWidth(), getOverlap());
        series.setWeight(getGapDepth());
        series.setTitle(getAttribute("shape"));
        // Direction codes: "bar" gives 2, "col" keeps the initial 1, and anything else, empty or
        // missing gives -1; matching ignores case.
        String barDir = getAttribute("barDir");
        if (!TextUtils.isEmpty(barDir)) {
            if (barDir.equalsIgnoreCase("bar")) {
                barDirection = 2;
            } else if (!barDir.equalsIgnoreCase("col")) {
                barDirection = -1;
            }
        } else {
            barDirection = -1;
        }
        series.setOrder(barDirection);
        series.setOverlap(getSecondPieSize());
        series.setGroupIndex(getSplitPos());
        splitType = getAttribute("splitType");
        // An empty or missing split type becomes the empty string, so setFormat never receives
        // null.
        if (TextUtils.isEmpty(splitType)) {
            splitType = "";
        }
        series.setFormat(splitType);
        child = getChild("dropLines");
        // Drop lines follow the gridline rule: present without "spPr" means a default enabled
        // black stroke, and absent means null.
        if (child != null) {
            child = child.getChild("spPr");
            if (child != null) {
                stroke = shapeResolver.resolveLine(((ShapeProps) child).getLn(), shapeResolver.getDefaultColorScheme(), null, shapeResolver.getStyle());
            } else {
                stroke = new Stroke();
                Stroke stroke2 = stroke;
                stroke2.strokeColor = new BorderStyle();
                stroke2.strokeColor.enabled = true;
                stroke2.strokeColor.color = Color.BLACK;
            }
        } else {
            stroke = null;
        }
        series.setDropLines(stroke);
        return series;
    }

    /**
     * Missing or non-integer gives 0; a parse failure's stack trace is printed.
     */
    private int getVaryColors() {
        String attribute = getAttribute("varyColors");
        if (attribute != null) {
            try {
                return Integer.parseInt(attribute);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The holeSize attribute as an int, or 0 when missing or unparsable.
     */
    private int getHoleSize() {
        String attribute = getAttribute("holeSize");
        if (attribute != null) {
            try {
                return Integer.parseInt(attribute);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Empty as well as missing gives 0, e.g. "90" gives 90 and "" gives 0.
     */
    private int getFirstSliceAng() {
        String attribute = getAttribute("firstSliceAng");
        if (TextUtils.isEmpty(attribute)) {
            return 0;
        }
        try {
            return Integer.parseInt(attribute);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Adds the value text of each child of type Namespaces.valueType and skips any that do not
     * parse as a long, e.g. values "3", "x", "4" give "7"; with no such children the result is
     * "0".
     */
    private String sumValues() {
        long sum = 0;
        if (this.children != null) {
            List<ChartNode> list = this.children;
            for (ChartNode chartNode : list) {
                if (chartNode.type == Namespaces.valueType.intValue()) {
                    String value = chartNode.value;
                    try {
                        sum += Long.parseLong(value);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return "" + sum;
    }

    private float getGapWidth() {
        int i;
        String attribute = getAttribute("gapWidth");
        if (attribute != null) {
            try {
                i = Integer.parseInt(attribute);
            } catch (Exception e) {
                i = 0;
            }
        } else {
            i = 150;
        }
        // Converts a percent to a fraction, e.g. gapWidth 150 gives 1.5. Missing gives the
        // schema's default 150, unparsable gives 0.
        return i / 100.0f;
    }

    /**
     * Same percent-to-fraction conversion as gapWidth, but a missing or unparsable overlap gives
     * 0, e.g. "-25" gives -0.25.
     */
    private float getOverlap() {
        int i;
        String attribute = getAttribute("overlap");
        if (attribute != null) {
            try {
                i = Integer.parseInt(attribute);
            } catch (Exception e) {
                i = 0;
            }
        } else {
            i = 0;
        }
        return i / 100.0f;
    }

    /**
     * Missing or unparsable gives 150, so the default result is 1.5; e.g. "300" gives 3.0.
     */
    private float getGapDepth() {
        int i;
        String attribute = getAttribute("gapDepth");
        if (attribute != null) {
            try {
                i = Integer.parseInt(attribute);
            } catch (Exception e) {
                i = 150;
            }
        } else {
            i = 150;
        }
        return i / 100.0f;
    }

    /**
     * Empty, missing or unparsable gives 0.
     */
    private int getSecondPieSize() {
        String attribute = getAttribute("secondPieSize");
        if (!TextUtils.isEmpty(attribute)) {
            try {
                return Integer.parseInt(attribute);
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Returns -1 rather than 0 when the attribute is empty, missing or unparsable, which keeps an
     * explicit "0" distinct from an unset value.
     */
    private int getSplitPos() {
        String attribute = getAttribute("splitPos");
        if (!TextUtils.isEmpty(attribute)) {
            try {
                return Integer.parseInt(attribute);
            } catch (Exception ignored) {
            }
        }
        return -1;
    }
}
