/*
 * Builds a DataSeries from one series node through parseSeries. It reads, in order, the data-label
 * flags and per-label overrides, the title, category labels, x values, y values and bubble sizes,
 * then order, smooth, trendlines, marker, shape, the series fill and outline, per-point formats
 * and the invertIfNegative flag. Values come from the cached points and, when a DocumentContext is
 * given, from the cells named by each reference's formula. A missing fill falls back to the
 * palette colour picked by the order attribute. The y values must be stored before the point
 * formats are built, because createDataPoints and createDataPoint size and read their points from
 * series2.getValues().
 */
package com.quaviza.chart.series;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.ShapeResolver;
import com.quaviza.core.drawing.ParagraphPropsExt;
import com.quaviza.core.drawing.RunProps;
import com.quaviza.core.drawing.ShapeProps;
import com.quaviza.core.drawing.Paragraph;
import com.quaviza.error.DocumentContext;
import com.quaviza.chart2.ChartSeriesSet;
import com.quaviza.chart2.ColorPalette;
import com.quaviza.chart2.DataSeries;
import com.quaviza.chart2.SeriesItem;
import com.quaviza.chart2.PointFormat;
import com.quaviza.chart2.TrendlineEntry;
import com.quaviza.chart2.TrendlineSpec;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.render.BorderStyle;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.GradientSpec;
import com.quaviza.render.ImagePainter;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import com.quaviza.style.FilterFactory;
import com.quaviza.workbook.view.CellParseUtils;

import com.quaviza.chart.LabelFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Turns one chart series node into a DataSeries: labels, values, fills, outlines, data labels,
 * trendlines and marker. Each lookup below tolerates a missing child, leaving the matching field
 * null, empty or at its default.
 */
public final class SeriesParser extends ChartNode {

    /**
     * Keys come from the cached point categories; entries without a category are dropped, and
     * indices below the cache's ptCount without a point are blank (NaN). Also
     * sets the series unit from the cache format code as a side effect.
     */
    private HashMap loadValues(DataSeries series2, DocumentContext payload) {
        HashMap values = new HashMap();
        ChartNode yNode = findChild("yVal");
        if (yNode != null) {
            ChartNode numRefNode = yNode.findChild("numRef");
            if (numRefNode != null) {
                CacheNode numCache = (CacheNode) numRefNode.findChild("numCache");
                if (numCache != null && numCache.children != null) {
                    // The unit is set whenever a numeric cache with children exists, even if none
                    // of its points yields a key.
                    series2.unit = numCache.getFormatCode();
                    for (int i = 0; i < numCache.children.size(); i++) {
                        String key = numCache.getCategoryAt(i);
                        String value = numCache.getValueAt(i, false);
                        if (key != null) {
                            values.put(key, value);
                        }
                    }
                    // An index the cache leaves out is a blank cell: NaN, a gap, as the cells read give it.
                    String ptCount = numCache.getAttribute("ptCount");
                    // ptCount must parse as an integer. Example: with ptCount 4 and cached keys
                    // "0", "1" and "3", only "2" is added as "NaN"; putIfAbsent leaves the cached
                    // values alone.
                    for (int i = 0; ptCount != null && i < Integer.parseInt(ptCount); i++) {
                        values.putIfAbsent("" + i, "NaN");
                    }
                }
                // This runs even without a numeric cache, so a reference with only a formula still
                // gets values from the cells. The NaN padding above counts toward the size that
                // fillFromFormula compares: 3 cached points with ptCount 4 give a size of 4, which
                // matches a 4-cell formula result.
                fillFromFormula(payload, numRefNode, values);
            }
        }
        return values;
    }

    /**
     * Formula results fill an empty map under keys "0" to "n-1". A non-empty map is overwritten
     * only when the counts match. For example, 3 cached points and 3 formula results give keys
     * "0", "1" and "2". With 3 cached points and 4 results, the cached values stand. A result that
     * could not be read (NaN, as from a sheet not loaded yet) keeps the cached point.
     */
    private static void fillFromFormula(DocumentContext payload, ChartNode spRefNode, HashMap values) {
        // With no document context, the map keeps only what the cache gave.
        if (payload == null) {
            return;
        }
        ChartNode formulaNode = spRefNode.findChild("f");
        if (formulaNode == null) {
            return;
        }
        String formula = formulaNode.getValue();
        if (!TextUtils.isEmpty(formula)) {
            // A null result leaves the map exactly as the cache left it.
            double[] translate = payload.getMetrics2(formula);
            if (translate == null) {
                return;
            }
            if (values.isEmpty()) {
                for (int i = 0; i < translate.length; i++) {
                    // String.valueOf of a double gives text such as "12.0" or "NaN", which
                    // Float.parseFloat in createDataPoints reads back.
                    values.put(String.valueOf(i), String.valueOf(translate[i]));
                }
                return;
            }
            // Only keys "0" to "n-1" are written, so a cache keyed some other way keeps its own
            // keys next to the new ones.
            if (values.size() == translate.length) {
                for (int j = 0; j < translate.length; j++) {
                    if (Double.isNaN(translate[j])) {
                        continue;
                    }
                    values.put(String.valueOf(j), String.valueOf(translate[j]));
                }
            }
        }
    }

    /**
     * The text of the cells a reference's formula names, or null when there is no formula or the
     * cells are not read yet.
     */
    private static String[] readTexts(DocumentContext payload, ChartNode refNode) {
        // A null reference or a null context short-circuits to null before findChild is called.
        ChartNode formulaNode = refNode == null || payload == null ? null : refNode.findChild("f");
        if (formulaNode == null || TextUtils.isEmpty(formulaNode.getValue())) {
            return null;
        }
        return payload.getTexts(formulaNode.getValue());
    }

    /**
     * Numeric x values take precedence. The string cache is consulted only when there is no
     * numRef. Without a cache the referenced cells are read.
     */
    private HashMap buildXValues(DocumentContext payload) {
        // Same cache-then-formula order as loadValues, but with no ptCount padding and no unit.
        HashMap hashMap = new HashMap();
        ChartNode xNode = findChild("xVal");
        if (xNode != null) {
            ChartNode numRefNode = xNode.findChild("numRef");
            if (numRefNode != null) {
                CacheNode numCache = (CacheNode) xNode.findChild("numRef").findChild("numCache");
                if (numCache != null && numCache.children != null) {
                    for (int i = 0; i < numCache.children.size(); i++) {
                        String key = numCache.getCategoryAt(i);
                        String value = numCache.getValueAt(i, false);
                        if (key != null) {
                            hashMap.put(key, value);
                        }
                    }
                }
                // This runs even without a numeric cache, so formula-only references still take
                // their values from the cells.
                fillFromFormula(payload, numRefNode, hashMap);
            } else {
                ChartNode strRefNode = xNode.findChild("strRef");
                if (strRefNode != null) {
                    StringCache strCache = (StringCache) xNode.findChild("strRef").findChild("strCache");
                    if (strCache != null) {
                        strCache.getStringValues();
                    }
                    String[] texts = readTexts(payload, strRefNode);
                    // The cache's child count takes priority. The cell texts are counted only when
                    // there is no cache or it has no children list. With neither, no x values are
                    // added.
                    int count = strCache != null && strCache.children != null ? strCache.children.size() : texts != null ? texts.length : 0;
                    // Text categories are numbered from 1.
                    for (int i2 = 0; i2 < count; i2++) {
                        // Example: three text categories give "0"→"1", "1"→"2" and "2"→"3", so
                        // text x values are replaced by their positions.
                        hashMap.put("" + i2, "" + (i2 + 1));
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Same keying as the y values; only a numeric reference is read, from the cells as the y
     * values are.
     */
    private HashMap buildBubbleSizes(DocumentContext payload) {
        HashMap sizeValues = new HashMap();
        ChartNode bubbleNode = findChild("bubbleSize");
        if (bubbleNode != null) {
            ChartNode numRefNode = bubbleNode.findChild("numRef");
            if (numRefNode != null) {
                CacheNode numCache = (CacheNode) numRefNode.findChild("numCache");
                if (numCache != null && numCache.children != null) {
                    for (int i = 0; i < numCache.children.size(); i++) {
                        String key = numCache.getCategoryAt(i);
                        String value = numCache.getValueAt(i, false);
                        if (key != null) {
                            sizeValues.put(key, value);
                        }
                    }
                }
                // Unlike loadValues there is no ptCount padding, so the size fillFromFormula
                // compares is the number of keyed cached points.
                fillFromFormula(payload, numRefNode, sizeValues);
            }
        }
        return sizeValues;
    }

    /**
     * Returns -1 when the order attribute is absent or is not an integer. That -1 is passed
     * straight to ColorPalette.getColor by every palette fallback in this class.
     */
    private int getOrder() {
        String orderValue = getAttribute("order");
        if (orderValue != null) {
            try {
                return Integer.parseInt(orderValue);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Parsed the same way as getOrder, but from the smooth attribute. Any non-integer text, such
     * as "true", gives -1.
     */
    private int getSmooth() {
        String smoothValue = getAttribute("smooth");
        if (smoothValue != null) {
            try {
                return Integer.parseInt(smoothValue);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Resolves the fill of the given spPr against the resolver's default colour scheme and style.
     * When there is no spPr, or it resolves to null, the palette colour for this series' order is
     * used, so the result is never null. Used for trendlines, trendline labels and markers.
     */
    private Painter createFill(ShapeResolver payload, ChartNode spNode2) {
        Painter binding = null;
        if (spNode2 != null) {
            ShapeProps shapeProps = (ShapeProps) spNode2;
            binding = payload.resolveFill(shapeProps.getFill(), payload.getDefaultColorScheme(), null, payload.getStyle());
        }
        if (binding == null) {
            binding = new ColorPainter(ColorPalette.getColor(getOrder()));
        }
        return binding;
    }

    /**
     * Builds one PointFormat per index from 0 to numPpoints-1. Each starts from the series fill,
     * outline and explosion weight, then takes overrides from the child named after its index.
     * Points without overrides share the same fill and outline objects. When barKind is 1, points
     * without a child are instead coloured by their position in the palette.
     */
    private PointFormat[] createDataPoints(DataSeries newSeries, ShapeResolver payload, int numPpoints, Painter fill, Stroke outline, int barKind, float weight) {
        PointFormat[] outItems = new PointFormat[numPpoints];
        for (int i = 0; i < numPpoints; i++) {
            PointFormat dat = new PointFormat(Objects.requireNonNull(newSeries));
            outItems[i] = dat;
            dat.style = fill;
            dat.label = outline;
            dat.weight = weight;
            // Point overrides are looked up as children whose name is the decimal index, for
            // example "2" for the third point.
            ChartNode pNode = findChild(String.valueOf(i));
            if (pNode != null) {
                ChartNode invertNode = pNode.findChild("invertIfNegative");
                if (invertNode != null) {
                    String invert = invertNode.getAttribute("val");
                    if (invert != null) {
                        try {
                            // A non-integer val is logged and leaves the index unchanged.
                            dat.index = Integer.parseInt(invert);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The idx attribute is kept as text and is not parsed.
                dat.name = pNode.getAttribute("idx");
                ChartNode spNode2 = pNode.findChild("spPr");
                if (spNode2 != null) {
                    ShapeProps shapeProps = (ShapeProps) spNode2;
                    Painter fill2 = payload.resolveFill(shapeProps.getFill(), payload.getDefaultColorScheme(), null, payload.getStyle());
                    if (fill2 != null) {
                        // Picture options are looked up on this point first, then on the series
                        // node.
                        applyPictureOptions(pNode, fill2);
                        if (fill2 instanceof ColorPainter) {
                            ChartNode effectListNode = spNode2.findChild("effectLst");
                            if (effectListNode != null) {
                                // Effects are applied only to solid colour fills, and parseEffects
                                // receives the resolved colour's alpha.
                                int color = fill2.getAlpha();
                                fill2.setEffects(NumberUtil.parseEffects(effectListNode, color, payload));
                            }
                        }
                        dat.style = fill2;
                    }
                    // The line is resolved separately from the fill, so a point can override one
                    // without the other.
                    Stroke outline2 = payload.resolveLine(shapeProps.getLn(), payload.getDefaultColorScheme(), null, payload.getStyle());
                    if (outline2 != null) {
                        dat.label = outline2;
                    }
                }
                HashMap values = newSeries.getValues();
                // A point is checked for a negative value only when it has a value and its
                // invertIfNegative parsed to 1.
                if (!(values == null || values.get("" + i) == null)) {
                    // Blank points padded as "NaN" parse to NaN, and NaN < 0 is false, so they are
                    // never inverted.
                    float value = Float.parseFloat((String) values.get("" + i));
                    if (dat.index == 1) {
                        // Inverted negative point: white fill, black outline.
                        if (value < 0.0F) {
                            dat.style = new ColorPainter(-1);
                            // a copy, so the series outline shared by the other points stays as it is
                            dat.label = dat.label != null ? (Stroke) dat.label.clone() : new Stroke();
                            // Assigning a fresh BorderStyle limits the black border to this
                            // point's stroke, whatever the clone shares with the series outline.
                            dat.label.strokeColor = new BorderStyle();
                            dat.label.strokeColor.color = -16777216;
                            dat.label.strokeColor.enabled = true;
                        }
                    }
                }
                ChartNode explosionNode = pNode.findChild("explosion");
                if (explosionNode != null) {
                    String scaleValue = explosionNode.getAttribute("val");
                    if (scaleValue != null) {
                        try {
                            // Explosion is a percentage: val 25 gives weight 0.25, which replaces
                            // the series-wide weight for this point.
                            dat.weight = ((float) Integer.parseInt(scaleValue)) / 100.0F;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } else if (barKind == 1) {
                // The palette wraps around: with N colours, point i gets colour i % N, so point 12
                // of a 10-colour palette uses colour 2.
                int colorIndex = i >= ColorPalette.getColorCount() ? i % ColorPalette.getColorCount() : i;
                dat.style = new ColorPainter(ColorPalette.getColor(colorIndex));
            }
        }
        return outItems;
    }

    /**
     * Builds a single PointFormat the way one entry of createDataPoints is built, but without
     * invertIfNegative, effects or the palette case. It reads the child named by numPpoints.
     * parseSeries passes the value count, so for 3 values it looks for a child named "3", one past
     * the last index createDataPoints reads. The weight changes only if that child has an
     * explosion.
     */
    private PointFormat createDataPoint(DataSeries newSeries, ShapeResolver payload, int numPpoints, Painter fill, Stroke outline) {
        PointFormat dat = new PointFormat(Objects.requireNonNull(newSeries));
        dat.style = fill;
        dat.label = outline;
        ChartNode pNode = findChild(String.valueOf(numPpoints));
        if (pNode != null) {
            dat.name = pNode.getAttribute("idx");
            ChartNode spNode2 = pNode.findChild("spPr");
            if (spNode2 != null) {
                ShapeProps shapeProps = (ShapeProps) spNode2;
                Painter fill2 = payload.resolveFill(shapeProps.getFill(), payload.getDefaultColorScheme(), null, payload.getStyle());
                if (fill2 != null) {
                    applyPictureOptions(pNode, fill2);
                    dat.style = fill2;
                }
                Stroke outline2 = payload.resolveLine(shapeProps.getLn(), payload.getDefaultColorScheme(), null, payload.getStyle());
                if (outline2 != null) {
                    dat.label = outline2;
                }
            }
            ChartNode explosionNode = pNode.findChild("explosion");
            if (explosionNode != null) {
                String scaleValue = explosionNode.getAttribute("val");
                if (scaleValue != null) {
                    try {
                        dat.weight = ((float) Integer.parseInt(scaleValue)) / 100.0F;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dat;
    }

    /**
     * Resolves the line of spPr. A line without a stroke colour gets an enabled border in the
     * series' palette colour. Unlike createFill, this returns null when nothing resolves.
     */
    private Stroke createOutline(ShapeResolver payload, ChartNode spNode2) {
        Stroke binding = null;
        if (spNode2 != null) {
            ShapeProps shapeProps = (ShapeProps) spNode2;
            binding = payload.resolveLine(shapeProps.getLn(), payload.getDefaultColorScheme(), null, payload.getStyle());
        }
        if (!(binding == null || binding.strokeColor != null)) {
            binding.strokeColor = new BorderStyle();
            binding.strokeColor.enabled = true;
            binding.strokeColor.color = ColorPalette.getColor(getOrder());
        }
        return binding;
    }

    /**
     * barMode is passed to createDataPoints, where 1 selects per-point palette colours.
     * docCtx.getDocumentContext() may be null; then every value, label and title comes from the
     * caches alone.
     */
    public final DataSeries parseSeries(ShapeResolver docCtx, int barMode) {
        DataSeries series2 = new DataSeries();
        ChartSeriesSet dataLabels = new ChartSeriesSet();
        String legendVal = null;
        ChartNode dLblsNode = findChild("dLbls");
        // Each flag is true only for the exact text "1"; "true", or an absent dLbls, gives false.
        // legendVal is reused as scratch space for every getter.
        dataLabels.showLegendKey = dLblsNode != null && (legendVal = ((DataLabels) dLblsNode).getShowLegendKey()) != null && legendVal.equals("1");
        ChartNode dLblsNode2 = findChild("dLbls");
        dataLabels.showValue = dLblsNode2 != null && (legendVal = ((DataLabels) dLblsNode2).getShowVal()) != null && legendVal.equals("1");
        ChartNode dLblsNode3 = findChild("dLbls");
        dataLabels.showCategoryName = dLblsNode3 != null && (legendVal = ((DataLabels) dLblsNode3).getShowCatName()) != null && legendVal.equals("1");
        ChartNode dLblsNode4 = findChild("dLbls");
        dataLabels.showSeriesName = dLblsNode4 != null && (legendVal = ((DataLabels) dLblsNode4).getShowSerName()) != null && legendVal.equals("1");
        ChartNode dLblsNode5 = findChild("dLbls");
        dataLabels.showPercent = dLblsNode5 != null && (legendVal = ((DataLabels) dLblsNode5).getShowPercent()) != null && legendVal.equals("1");
        ChartNode dLblsNode6 = findChild("dLbls");
        boolean showBubbleSize = dLblsNode6 != null && (legendVal = ((DataLabels) dLblsNode6).getShowBubbleSize()) != null && legendVal.equals("1");
        dataLabels.showBubbleSize = showBubbleSize;
        String posVal = null;
        ChartNode dLblsNode7 = findChild("dLbls");
        if (dLblsNode7 != null) {
            posVal = ((DataLabels) dLblsNode7).getDLblPos();
        }
        // posVal stays null without dLbls, and parseDLblPos then receives null.
        dataLabels.labelPosition = NumberUtil.parseDLblPos(posVal);
        // The series label font is read before the per-label items, because addDataLabel copies it
        // as the base for each label's own font.
        dataLabels.font = createTextProperties(docCtx, findChild("dLbls"));
        ChartNode dataNode = findChild("dLbls");
        if (!(dataNode == null || dataNode.children == null || dataNode.children.size() <= 0)) {
            // There is one slot per dLbls child, whatever its kind. Children without an idx
            // attribute never reach setItem, so their slots stay null.
            dataLabels.items = new SeriesItem[dataNode.children.size()];
            for (int cIdx = 0; cIdx < dataNode.children.size(); cIdx++) {
                ChartNode dNode = dataNode.getChild(cIdx);
                addDataLabel(dNode, dataLabels, cIdx, docCtx);
            }
        }
        series2.setDataLabels(dataLabels);
        String title = null;
        ChartNode txNode = findChild("tx");
        if (txNode != null) {
            TitleText tNode = (TitleText) txNode;
            // Plain text wins, then rich text, then the string reference's cached text.
            title = tNode.getText();
            if (title == null) {
                title = tNode.getRichText();
            }
            if (title == null) {
                title = tNode.getStrRefText();
            }
            // Without a cache the referenced cell gives the name.
            String[] texts = title == null ? readTexts(docCtx.getDocumentContext(), tNode.findChild("strRef")) : null;
            if (texts != null && texts.length > 0) {
                // Only the first referenced cell is used, even when the formula names several
                // cells.
                title = texts[0];
            }
        }
        // A series without a name takes the one spreadsheet programs show: Series and its index
        // plus one.
        ChartNode idxNode = findChild("idx");
        if (title == null && idxNode != null) {
            title = "Series" + (Integer.parseInt(idxNode.getAttribute("val")) + 1);
        }
        series2.setTitle(title);
        HashMap labels = new HashMap();
        ChartNode catNode = findChild("cat");
        if (catNode != null) {
            CacheNode bNode = null;
            ChartNode sNode = null;
            // A numeric reference is checked first; a string cache is used only when there is no
            // numRef.
            ChartNode numRefNode = catNode.findChild("numRef");
            ChartNode strRefNode = catNode.findChild("strRef");
            if (numRefNode != null) {
                bNode = (CacheNode) numRefNode.findChild("numCache");
            } else if (strRefNode != null) {
                sNode = strRefNode.findChild("strCache");
            }
            if (bNode != null && bNode.children != null) {
                // Set only when a numeric category cache with children exists.
                series2.seriesName = bNode.getFormatCode();
                for (int i = 0; i < bNode.children.size(); i++) {
                    String key = bNode.getCategoryAt(i);
                    // The category read passes true, where the y, x and bubble-size reads pass
                    // false.
                    String value = bNode.getValueAt(i, true);
                    if (key != null) {
                        labels.put(key, value);
                    }
                }
            } else if (sNode != null && sNode.children != null) {
                for (int i2 = 0; i2 < sNode.children.size(); i2++) {
                    // Each string cache child is cast to ValueNode: its idx attribute becomes the
                    // key and its text the label.
                    ValueNode fieldDef = (ValueNode) sNode.getChild(i2);
                    if (fieldDef != null) {
                        String key2 = fieldDef.getAttribute("idx");
                        String value2 = fieldDef.getValue();
                        if (key2 != null) {
                            labels.put(key2, value2);
                        }
                    }
                }
            } else {
                // Without a cache the referenced cells give the labels.
                String[] texts = readTexts(docCtx.getDocumentContext(), numRefNode != null ? numRefNode : strRefNode);
                // A null text leaves that index without a label rather than storing null.
                for (int i3 = 0; texts != null && i3 < texts.length; i3++) {
                    if (texts[i3] != null) {
                        labels.put("" + i3, texts[i3]);
                    }
                }
            }
        }
        series2.setLabels(labels);
        // The x values, y values and bubble sizes are each read with the same document context.
        series2.setColors(buildXValues(docCtx.getDocumentContext()));
        // This must come before createDataPoints and createDataPoint, which size and read their
        // points from getValues(). loadValues also sets series2.unit here.
        series2.setValues(loadValues(series2, docCtx.getDocumentContext()));
        series2.setTooltips(buildBubbleSizes(docCtx.getDocumentContext()));
        series2.setOrder(getOrder());
        series2.setSlot(getSmooth());
        series2.setTrendlines(parseTrendlines(docCtx));
        series2.setDataSource(parseMarker(docCtx));
        series2.setDescription(getAttribute("shape"));
        Painter fill = null;
        ChartNode spNode2 = findChild("spPr");
        if (spNode2 != null) {
            ShapeProps shapeProps = (ShapeProps) spNode2;
            // Resolved as in createFill, but applyPictureOptions is then given no point node, so
            // only the series' own pictureOptions apply.
            fill = docCtx.resolveFill(shapeProps.getFill(), docCtx.getDefaultColorScheme(), null, docCtx.getStyle());
        }
        if (fill == null) {
            fill = new ColorPainter(ColorPalette.getColor(getOrder()));
        }
        applyPictureOptions(null, fill);
        Stroke outline = null;
        ChartNode spNode3 = findChild("spPr");
        if (spNode3 != null) {
            ShapeProps shapeProps2 = (ShapeProps) spNode3;
            outline = docCtx.resolveLine(shapeProps2.getLn(), docCtx.getDefaultColorScheme(), null, docCtx.getStyle());
        }
        // A resolved line gets a palette stroke colour only when it has none and its width is not
        // exactly 1.0; at width 1.0 a missing colour stays missing.
        if (!(outline == null || outline.strokeColor != null || outline.width == 1.0F)) {
            outline.strokeColor = new BorderStyle();
            outline.strokeColor.enabled = true;
            outline.strokeColor.color = ColorPalette.getColor(getOrder());
        }
        // The series-wide explosion (val 10 gives 0.1) seeds every point's weight.
        float weight = getExplosion();
        // The point count is the number of y value keys, including the NaN padding from ptCount.
        series2.setItems(createDataPoints(series2, docCtx, series2.getValues().size(), fill, outline, barMode, weight));
        int axisIdx = -1;
        ChartNode iNode = findChild("invertIfNegative");
        if (iNode != null) {
            String invertStr = iNode.getAttribute("val");
            if (!TextUtils.isEmpty(invertStr)) {
                // "true" and "false" map to 1 and 0, and any other text must be an integer. An
                // absent or empty val leaves -1.
                if ("true".equalsIgnoreCase(invertStr)) {
                    axisIdx = 1;
                } else if ("false".equalsIgnoreCase(invertStr)) {
                    axisIdx = 0;
                } else {
                    axisIdx = Integer.parseInt(invertStr);
                }
            }
        }
        series2.setGroupIndex(axisIdx);
        // Built after the items, from the same shared series fill and outline.
        series2.setLeadingItem(createDataPoint(series2, docCtx, series2.getValues().size(), fill, outline));
        String markerVal = null;
        ChartNode markerNode = findChild("marker");
        if (markerNode != null) {
            // The node is cast to Bubble to read symbol; parseMarker reads the same attribute
            // again.
            markerVal = ((Bubble) markerNode).getAttribute("symbol");
        }
        series2.setMarkerSymbol(NumberUtil.parseMarkerSymbol(markerVal));
        return series2;
    }

    /**
     * Returns the explosion percentage as a fraction: val 30 gives 0.3. A missing node, a missing
     * val or a non-integer val gives 0.
     */
    private float getExplosion() {
        ChartNode explosionNode = findChild("explosion");
        if (explosionNode == null) {
            return 0.0F;
        }
        try {
            int val = Integer.parseInt(explosionNode.getAttribute("val"));
            return ((float) val) / 100.0F;
        } catch (Exception e) {
            return 0.0F;
        }
    }

    /**
     * Changes only image fills. Options come from spNode2 first, then from the series node.
     * "stackScale" with a unit above 0 sets a clamped shader scaled by that unit in both
     * directions, and "stack" sets empty crop margins. Any other format, or stackScale with unit
     * 0, changes nothing.
     */
    private void applyPictureOptions(ChartNode spNode2, Painter fill) {
        float pictureStackUnitValue;
        if (fill instanceof ImagePainter) {
            ChartNode pictureOptionsNode = null;
            if (spNode2 != null) {
                pictureOptionsNode = spNode2.findChild("pictureOptions");
            }
            if (pictureOptionsNode == null) {
                pictureOptionsNode = findChild("pictureOptions");
            }
            if (pictureOptionsNode != null) {
                // A missing pictureFormat node leaves this empty, matching neither format.
                String cbPictureFormat = "";
                ChartNode pictureFormatNode = pictureOptionsNode.findChild("pictureFormat");
                if (pictureFormatNode != null) {
                    cbPictureFormat = pictureFormatNode.getAttribute("val");
                }
                pictureStackUnitValue = 0.0F;
                ChartNode pictureStackUnitNode = pictureOptionsNode.findChild("pictureStackUnit");
                if (pictureStackUnitNode != null) {
                    String pictureStackUnitString = pictureStackUnitNode.getAttribute("val");
                    if (pictureStackUnitString != null) {
                        try {
                            pictureStackUnitValue = Float.parseFloat(pictureStackUnitString);
                        } catch (Exception e) {
                            pictureStackUnitValue = 0.0F;
                        }
                    } else {
                        pictureStackUnitValue = 0.0F;
                    }
                }
                if (cbPictureFormat != null) {
                    // Example: stackScale with unit "2.5" gives scaleX = scaleY = 2.5.
                    if (cbPictureFormat.equalsIgnoreCase("stackScale") && pictureStackUnitValue > 0.0F) {
                        GradientSpec shaderSpec = new GradientSpec();
                        shaderSpec.tileX = shaderSpec.tileY = Shader.TileMode.CLAMP;
                        shaderSpec.scaleX = pictureStackUnitValue;
                        shaderSpec.scaleY = pictureStackUnitValue;
                        ((ImagePainter) fill).shaderSettings = shaderSpec;
                    } else if (cbPictureFormat.equalsIgnoreCase("stack")) {
                        ((ImagePainter) fill).cropMargins = new RectF();
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no node, no txPr, no paragraph child, or the first paragraph has
     * no pPr. Only the first Paragraph child is read.
     */
    private static LabelFont createTextProperties(ShapeResolver payload, ChartNode labelsNode) {
        if (labelsNode == null) {
            return null;
        }
        ChartNode txPrNode = labelsNode.findChild("txPr");
        if (txPrNode == null) {
            return null;
        }
        Paragraph paragraph = null;
        if (!(txPrNode == null || txPrNode.children == null)) {
            int i = 0;
            while (true) {
                if (i >= txPrNode.children.size()) {
                    break;
                }
                ChartNode child = txPrNode.children.get(i);
                if (child instanceof Paragraph) {
                    paragraph = (Paragraph) child;
                    break;
                }
                i++;
            }
        }
        if (paragraph == null) {
            return null;
        }
        ParagraphPropsExt pPr = paragraph.getPPr();
        String size = null;
        String color = null;
        LabelFont result = null;
        LabelFont textProps = new LabelFont();
        if (pPr != null) {
            size = pPr.getFontSize();
            // The colour is resolved from the pPr's Latin font node against the default scheme and
            // style, then parsed as a colour string. A null result leaves the colour unset.
            color = ParseContext.resolveColor(paragraph.getPPr().getLatinFont(), payload.getDefaultColorScheme(), null, payload.getStyle());
            if (color != null) {
                textProps.color = Color.parseColor(color);
            }
            if (size != null) {
                textProps.size = NumberUtil.parseFontHeight(size);
            }
            // A LabelFont is returned whenever pPr exists, even if neither size nor colour was
            // found.
            result = textProps;
        }
        return result;
    }

    /**
     * Reads one dLbl child into slot idx of dataLabels: the point index from its idx attribute,
     * text, font, manual layout, the delete and showVal flags, and position. Children without idx
     * are ignored; an idx that does not parse is logged and passed on as -1.
     */
    private void addDataLabel(ChartNode dlNode, ChartSeriesSet dataLabels, int idx, ShapeResolver docCtx) {
        if (dlNode != null) {
            String indexValue = dlNode.getAttribute("idx");
            if (indexValue != null) {
                int dataIndex = -1;
                try {
                    dataIndex = Integer.parseInt(indexValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LabelFont txFont = null;
                // Stays empty rather than null when there is no tx child.
                String title = "";
                ChartNode db = dlNode.findChild("tx");
                if (db != null) {
                    TitleText tNode = (TitleText) db;
                    title = tNode.getText();
                    if (title == null) {
                        title = tNode.getRichText();
                    }
                    if (title == null) {
                        title = tNode.getStrRefText();
                    }
                    RunProps tpNode = null;
                    // Run properties come from the first rich child's rPr, otherwise from
                    // getRichParagraphs cast to RunProps.
                    ChartNode richFirst = tNode.getRichFirstChild();
                    if (richFirst != null && richFirst.findChild("rPr") != null) {
                        tpNode = (RunProps) richFirst.findChild("rPr");
                    }
                    if (tpNode == null) {
                        tpNode = (RunProps) tNode.getRichParagraphs();
                    }
                    if (tpNode != null) {
                        txFont = new LabelFont();
                        // Starts from the series-wide label font read in parseSeries.
                        txFont.copy(dataLabels.font);
                        if (tpNode.getSize() != null) {
                            // A size on the run wins; otherwise the series size is kept.
                            txFont.size = NumberUtil.parseFontHeight(tpNode.getSize());
                        } else if (dataLabels.font != null) {
                            txFont.size = dataLabels.font.size;
                        }
                        ChartNode solidFillNode = tpNode.getSolidFill();
                        // The fill colour falls back from the run to the paragraph properties.
                        if (solidFillNode == null) {
                            RunProps pPr = (RunProps) tNode.getRichParagraphs();
                            if (pPr != null) {
                                solidFillNode = pPr.getSolidFill();
                            }
                        }
                        String color = ParseContext.resolveColor(solidFillNode, docCtx.getDefaultColorScheme(), null, docCtx.getStyle());
                        if (color != null) {
                            txFont.color = Color.parseColor(color);
                        }
                    }
                } else {
                    // Without tx, the label's own txPr gives the font, by the same rule as the
                    // series labels.
                    txFont = createTextProperties(docCtx, dlNode);
                }
                FilterFactory labelModel = null;
                ChartNode layoutNode = dlNode.findChild("layout");
                if (layoutNode != null) {
                    labelModel = NumberUtil.parseManualLayout((Trendline) layoutNode.findChild("manualLayout"));
                }
                String delVal = dlNode.getAttribute("delete");
                boolean delete = false;
                if (delVal != null && delVal.equalsIgnoreCase("1")) {
                    delete = true;
                }
                String showValString = dlNode.getAttribute("showVal");
                boolean showValue = false;
                // Here showVal is true for any text except "0", unlike the exact "1" the
                // series-wide flags require; delete still needs exactly "1".
                if (!(showValString == null || "0".equals(showValString))) {
                    showValue = true;
                }
                dataLabels.setItem(idx, dataIndex, title, showValue, labelModel, delete, txFont, NumberUtil.parseDLblPos(dlNode.getAttribute("dLblPos")));
            }
        }
    }

    /**
     * Scans every direct child in order and turns each one named "trendline" into a TrendlineSpec.
     * Returns null only when the series node has no children list; otherwise the list may be
     * empty.
     */
    private ArrayList parseTrendlines(ShapeResolver docCtx) {
        if (children == null) {
            return null;
        }
        ArrayList trendLines = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            ChartNode child = getChild(i);
            if (child.name != null && child.name.equals("trendline")) {
                ChartNode trendlineNode = null;
                Painter fill = null;
                Stroke outline = null;
                if (child != null) {
                    TrendlineSpec trendObj = new TrendlineSpec();
                    trendObj.type = TrendlineSpec.parseType(child.getAttribute("trendlineType"));
                    trendlineNode = child.findChild("spPr");
                    // Fill and outline fall back to the series' palette colour through createFill
                    // and createOutline.
                    trendObj.style = createFill(docCtx, trendlineNode);
                    trendObj.label = createOutline(docCtx, trendlineNode);
                    try {
                        String indexValue = child.getAttribute("order");
                        if (indexValue == null) {
                            // A missing order attribute gives index 0.
                            trendObj.index = 0;
                        } else {
                            trendObj.index = Integer.parseInt(indexValue);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        // dispRSqr and dispEq are parsed as integers into degree and period. A
                        // missing or non-integer value is logged and leaves that field unchanged.
                        trendObj.degree = Integer.parseInt(child.getAttribute("dispRSqr"));
                    } catch (NumberFormatException e2) {
                        e2.printStackTrace();
                    }
                    try {
                        trendObj.period = Integer.parseInt(child.getAttribute("dispEq"));
                    } catch (NumberFormatException e3) {
                        e3.printStackTrace();
                    }
                    // Label settings are set only when trendlineLbl is present; otherwise entry is
                    // not set here.
                    ChartNode reference = child.findChild("trendlineLbl");
                    if (reference != null) {
                        ChartNode labelSp = reference.findChild("spPr");
                        fill = createFill(docCtx, labelSp);
                        outline = createOutline(docCtx, labelSp);
                        FilterFactory model = null;
                        ChartNode layoutNode = reference.findChild("layout");
                        if (layoutNode != null) {
                            model = NumberUtil.parseManualLayout((Trendline) layoutNode.findChild("manualLayout"));
                        }
                        String textString = null;
                        ChartNode tNode = reference.findChild("tx");
                        if (tNode != null) {
                            TitleText tNode2 = (TitleText) tNode;
                            textString = tNode2.getText();
                            if (textString == null) {
                                textString = tNode2.getRichText();
                            }
                            if (textString == null) {
                                textString = tNode2.getStrRefText();
                            }
                        }
                        // The entry is created holding its TrendlineSpec, then given the label
                        // text, fill, outline and layout.
                        trendObj.entry = new TrendlineEntry(trendObj);
                        trendObj.entry.text = textString;
                        trendObj.entry.style = fill;
                        trendObj.entry.label = outline;
                        trendObj.entry.model = model;
                    }
                    trendLines.add(trendObj);
                }
            }
        }
        return trendLines;
    }

    /**
     * Returns null without a marker child. Otherwise the marker's fill and line (with palette
     * fallbacks), its symbol text and its size go into a CellParseUtils; a non-integer size is
     * logged and leaves cellType unchanged.
     */
    private CellParseUtils parseMarker(ShapeResolver docCtx) {
        Painter fill = null;
        Stroke line = null;
        ChartNode markerNode = findChild("marker");
        if (markerNode == null) {
            return null;
        }
        CellParseUtils markerOptions = new CellParseUtils();
        ChartNode spref = markerNode.findChild("spPr");
        fill = createFill(docCtx, spref);
        line = createOutline(docCtx, spref);
        markerOptions.style = fill;
        markerOptions.format = line;
        markerOptions.formula = markerNode.getAttribute("symbol");
        try {
            String size = markerNode.getAttribute("size");
            if (size != null) {
                markerOptions.cellType = Integer.parseInt(size);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return markerOptions;
    }
}
