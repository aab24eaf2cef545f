/*
 * Builds a chart's view tree from a SlideHolder: a title view stacked above a box that overlays
 * the legend and the plot body. layoutChildren turns the plot-area and legend layouts into pixel
 * margins and sizes, either as fractions of the host frame or from fallback proportions. It then
 * adjusts them by the legend position and gives the plot data a size level from the plot's share
 * of the preferred frame. Last, it attaches the views and runs each child's build step.
 */
package com.quaviza.chart;

public final class ChartLayout extends com.quaviza.layout.BaseLinearLayout {
    /**
     * Must be non-null before layoutChildren runs, which reads the title, legend series, plot
     * area, 3D view and legend position from it without null checks.
     */
    private com.quaviza.render.SlideHolder config = null;
    private ChartTitleView titleView = null;
    private LegendLayout legendView = null;
    private ChartBodyLayout plotView = null;
    public com.quaviza.render.Painter style = null;
    public com.quaviza.render.Stroke labelStyle = null;
    public ChartLayout(com.quaviza.render.SlideHolder config) {
        this.config = config;
    }

    /**
     * Creates new title, legend and plot views on every call and adds them to this layout.
     */
    public final void layoutChildren() {
        setOrientation(1);
        titleView = new ChartTitleView();
        titleView.setChart(config.getChartTitle());
        titleView.setTheme(config);
        com.quaviza.render.SeriesData legend = config.getSeriesData();
        legendView = new LegendLayout(legend);
        plotView = new ChartBodyLayout(config.getPlotArea());
        plotView.setDrawingModel(config.getView3D());
        com.quaviza.layout.LinearLayoutParams titleParams = new com.quaviza.layout.LinearLayoutParams(-1, -2);
        titleView.setLayoutParams(titleParams);
        addView(titleView);
        com.quaviza.layout.StackLayout box = new com.quaviza.layout.StackLayout();
        com.quaviza.layout.StackLayoutParams plotParams = new com.quaviza.layout.StackLayoutParams(-2, -2);
        com.quaviza.style.FilterFactory plotLayout = config.getPlotArea().layout;
        com.quaviza.render.ChartData plotInfo = config.getPlotArea().getChartData();
        // width and height are the host's current size and drive all placement; fullWidth and
        // fullHeight are its preferred size and are used only for the size-level ratios.
        float width = getHost().getWidth();
        float height = getHost().getHeight();
        float fullWidth = getHost().preferredWidth;
        float fullHeight = getHost().preferredHeight;
        float plotHeight;
        float plotTop;
        float plotLeft;
        float plotWidth;
        // Layout values are fractions of the host frame; a NaN field falls back to 0 for the
        // position or to 0.89 of the frame for the size.
        if (plotLayout != null) {
            if (!Float.isNaN(plotLayout.x)) {
                plotLeft = plotLayout.x * width;
            } else {
                plotLeft = 0.0F;
            }
            if (!Float.isNaN(plotLayout.y)) {
                plotTop = plotLayout.y * height;
            } else {
                plotTop = 0.0F;
            }
            // A given size is never less than a quarter of the frame: with width 1000 and w 0.1,
            // max(100, 250) gives 250.
            plotWidth = width * 0.89F;
            if (!Float.isNaN(plotLayout.w)) {
                plotWidth = Math.max(plotLayout.w * width, width / 4.0F);
            }
            plotHeight = height * 0.89F;
            if (!Float.isNaN(plotLayout.height)) {
                plotHeight = Math.max(plotLayout.height * height, height / 4.0F);
            }
            // Pulls the plot back so it ends at the frame edge: with width 1000, x 0.2 and w 0.9,
            // plotLeft 200 leaves 800 < 900, so plotLeft becomes 100. A w above 1 makes plotLeft
            // negative.
            if (width - plotLeft < plotWidth) {
                plotLeft = width - plotWidth;
            }
            if (height - plotTop < plotHeight) {
                plotTop = height - plotHeight;
            }
        } else {
            // Zero means no size was given; the legend-position branches and the later "> 0"
            // checks rely on this.
            plotHeight = 0.0F;
            plotLeft = 0.0F;
            plotTop = 0.0F;
            plotWidth = 0.0F;
        }
        com.quaviza.style.FilterFactory legendLayout = null;
        if (config.getSeriesData() != null) {
            legendLayout = config.getSeriesData().getFactory();
        }
        float legendTop;
        float legendWidth;
        float legendHeight;
        float legendLeft;
        if (legendLayout != null) {
            if (!Float.isNaN(legendLayout.x)) {
                legendLeft = legendLayout.x * width;
            } else {
                legendLeft = 0.0F;
            }
            if (!Float.isNaN(legendLayout.y)) {
                legendTop = legendLayout.y * height;
            } else {
                legendTop = 0.0F;
            }
            // Without a width or height, the legend takes the rest of the frame from its own left
            // or top edge.
            if (!Float.isNaN(legendLayout.w)) {
                legendWidth = legendLayout.w * width;
            } else {
                legendWidth = width - legendLeft;
            }
            if (!Float.isNaN(legendLayout.height)) {
                legendHeight = legendLayout.height * height;
            } else {
                legendHeight = height - legendTop;
            }
        } else {
            legendHeight = 0.0F;
            legendTop = 0.0F;
            legendWidth = 0.0F;
            legendLeft = 0.0F;
        }
        com.quaviza.layout.StackLayoutParams legendParams = new com.quaviza.layout.StackLayoutParams(-2, -2);
        // The legend position decides which side of the plot area is left free for the legend
        int legendPosition = config.getPosition();
        // Positions 2 and 3 fill a missing plot height, and all positions except 0 fill a missing
        // plot width, with 0.89 of the frame; position 0 changes neither.
        if (legendPosition != 0) {
            if (legendPosition != 2) {
                if (legendPosition != 3) {
                    if (legendPosition != 4) {
                        // Any position other than 0, 2, 3 and 4: without a legend layout, the
                        // legend starts at 0.89 of the frame width, just right of the default plot
                        // width.
                        if (plotWidth == 0.0F) {
                            plotWidth = width * 0.89F;
                        }
                        if (legendLayout == null) {
                            legendLeft = width * 0.89F;
                        }
                    } else {
                        // Position 4: without a legend layout, the plot is shifted to 15% of the
                        // frame width.
                        if (plotWidth == 0.0F) {
                            plotWidth = width * 0.89F;
                        }
                        if (legendLayout == null) {
                            plotLeft = 0.15F * width;
                        }
                    }
                } else {
                    // Position 3: the legend's top is moved to the plot height, or no lower than
                    // it when a legend layout exists. With height 400 and no layout, plotHeight is
                    // 356, so legendTop is 356.
                    if (plotHeight == 0.0F) {
                        plotHeight = height * 0.89F;
                    }
                    if (legendLayout == null) {
                        legendTop = plotHeight;
                        plotHeight = legendTop;
                    } else {
                        legendTop = Math.min(legendTop, plotHeight);
                    }
                }
            } else {
                // Position 2: without a legend layout, the plot is pushed down so that its bottom
                // meets the frame bottom, e.g. 400 - 356 = 44.
                if (plotHeight == 0.0F) {
                    plotHeight = height * 0.89F;
                }
                if (legendLayout == null) {
                    plotTop = height - plotHeight;
                }
            }
        } else {
            // plotParams is the same object that gets its margins and size further down, so
            // setting it here early has the same effect as the later call.
            plotView.setLayoutParams(plotParams);
        }
        // Margins and sizes are truncated to int.
        legendParams.leftMargin = (int) legendLeft;
        legendParams.topMargin = (int) legendTop;
        if (legendHeight > 0.0F) {
            legendParams.height = (int) legendHeight;
        }
        if (legendWidth > 0.0F) {
            legendParams.width = (int) legendWidth;
        }
        legendView.setLayoutParams(legendParams);
        box.addView(legendView);
        plotParams.leftMargin = (int) plotLeft;
        plotParams.topMargin = (int) plotTop;
        // Only positive sizes are written to the params. When one is written, width or height is
        // replaced by the plot size for the ratio below; otherwise the host size is used.
        if (plotHeight > 0.0F) {
            plotParams.height = (int) plotHeight;
            height = plotHeight;
        }
        if (plotWidth > 0.0F) {
            plotParams.width = (int) plotWidth;
            width = plotWidth;
        }
        if (plotInfo != null) {
            // Classify the plot size relative to the whole frame
            float widthRatio = width / fullWidth;
            float heightRatio = height / fullHeight;
            int sizeLevel = 0;
            // A zero preferred size makes a ratio infinite, which gives level 3, or NaN, which
            // fails every test and stays at 0.
            if (widthRatio > 0.0F && widthRatio <= 0.15 && heightRatio > 0.0F && heightRatio <= 0.21) {
                sizeLevel = 1;
            } else {
                double heightRatioWide;
                if (widthRatio > 0.15 && widthRatio <= 0.41F && (heightRatioWide = heightRatio) > 0.21 && heightRatioWide <= 0.45) {
                    sizeLevel = 2;
                } else if (widthRatio > 0.41F || heightRatio > 0.45) {
                    sizeLevel = 3;
                }
            }
            plotInfo.setSizeLevel(sizeLevel);
        }
        plotView.setLayoutParams(plotParams);
        box.addView(plotView);
        box.setLayoutParams(new com.quaviza.layout.LinearLayoutParams(-1, -1));
        addView(box);
        // These build calls run only after every child has its layout params and has been
        // attached.
        titleView.ensureTitle();
        legendView.buildLegendEntries();
        plotView.layoutChart();
    }
}
