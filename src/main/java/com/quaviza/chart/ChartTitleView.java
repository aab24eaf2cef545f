/*
 * Lays out and draws a chart's title as bold, single-colored text. The owner sets the chart data,
 * and also the theme, which ensureTitle reads when the title is empty. onMeasure builds the styled
 * text with buildTitleSpan and keeps a StaticLayout in titleLayout, and draw then positions and
 * clips that layout. When chart.getLayout() is present, its fractional w, height, x and y values
 * override the default placement; otherwise the title is centered horizontally.
 */
package com.quaviza.chart;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View.MeasureSpec;
import com.quaviza.layout.BaseLinearLayout;
import com.quaviza.render.SlideHolder;

/**
 * 图表标题的绘制
 */
public final class ChartTitleView extends BaseLinearLayout {
    /**
     * 图表标题的绘制的布局对象
     */
    private StaticLayout titleLayout;
    /**
     * 图表数据对象
     */
    private ChartTitle chart = null;
    private SlideHolder theme = null;

    public final void setTheme(SlideHolder themes) {
        this.theme = themes;
    }

    /**
     * 设置图表数据对象
     *
     * @param chart 图表数据对象
     */
    public final void setChart(ChartTitle chart) {
        this.chart = chart;
    }

    public final void ensureTitle() {
        if (chart == null) {
            return;
        }
        // An empty title is replaced by the theme's title, or by a fixed default text when the
        // theme has none. In that case the theme must be set before this runs.
        if (TextUtils.isEmpty(chart.getTitle())) {
            String chartTitle = theme.getTitle();

            if (chartTitle != null) {
                chart.setTitle(chartTitle);
            } else {
                chart.setTitle("图表标题");
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;

        // A missing chart or a null title collapses the view to zero size, and draw then returns
        // at once.
        if (chart == null || chart.getTitle() == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        SpannableStringBuilder titleText = buildTitleSpan(Layout.Alignment.ALIGN_CENTER);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);

        textPaint.setColor(Color.BLACK);

        textPaint.setTextSize(chart.getFontSize());

        if (titleText != null) {
            titleLayout = new StaticLayout(titleText, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        }


        if (titleLayout != null && titleLayout.getLineCount() > 0) {
            // The height comes from this first, full-width layout, capped at the height the parent
            // offers. The layouts rebuilt below do not change it.
            height = Math.min(titleLayout.getHeight(), h);
        }

        // With chart.getLayout() set, a non-NaN w lays the title out again at w times the width (0.5 × 400
        // = 200 px). Otherwise a single-line title is laid out again left-aligned across the full
        // width.
        if (chart.getLayout() != null) {
            if (!Float.isNaN(chart.getLayout().w)) {
                float sw = chart.getLayout().w * w;
                if (titleText != null) {
                    titleLayout = new StaticLayout(titleText, textPaint, (int) sw, Layout.Alignment.ALIGN_CENTER, 1, 0,
                            false);
                }
            } else {
                if (titleLayout != null && titleLayout.getLineCount() == 1) {
                    titleText = buildTitleSpan(Layout.Alignment.ALIGN_NORMAL);
                    titleLayout = new StaticLayout(titleText, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1, 0,
                            false);
                }
            }
        }

        setMeasuredDimension(w, height);
    }

    @Override
    public final void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        super.draw(canvas);
        canvas.save();
        try {
            // By default the box is three quarters of the view wide and starts one eighth in, so a
            // width of 800 gives w 600 and tx 100.
            float w = getWidth() * 3 / 4;
            float h = getHeight();
            float tx = getWidth() / 8;
            float ty = 0;
            if (chart.getLayout() != null) {
                if (titleLayout != null) {

                    // Each non-NaN value on chart.getLayout() replaces its default and is scaled by the
                    // host size, not this view's size.
                    if (!Float.isNaN(chart.getLayout().w)) {
                        w = getHost().getWidth() * chart.getLayout().w;
                    }
                    if (!Float.isNaN(chart.getLayout().height)) {
                        h = getHost().getHeight() * chart.getLayout().height;
                    }
                    if (!Float.isNaN(chart.getLayout().x)) {
                        tx = getHost().getWidth() * chart.getLayout().x;
                    }
                    if (!Float.isNaN(chart.getLayout().y)) {
                        ty = getHost().getHeight() * chart.getLayout().y;
                    }
                    canvas.translate(tx, ty);
                    RectF rect = new RectF(0, 0, w, h);
                    canvas.clipRect(rect);
                    titleLayout.draw(canvas);
                }
            } else {
                if (titleLayout != null) {
                    // Without a layout, tx centers the title by its layout width: an 800-wide view
                    // and a 500-wide layout give tx 150. The clip is applied before the
                    // translation, so it bounds the untranslated box from (0,0) to (w,h).
                    tx = (getWidth() - (titleLayout.getWidth())) / 2;
                    RectF rect = new RectF(0, 0, w, h);
                    canvas.clipRect(rect);
                    canvas.translate(tx, ty);
                    titleLayout.draw(canvas);
                }
            }
        } catch (Exception e) {

        }
        canvas.restore();
    }

    /**
     * 构建文本的渲染对象
     *
     * @param alignment 文本对齐的方式
     * @return 文本的渲染对象
     */
    private SpannableStringBuilder buildTitleSpan(Layout.Alignment alignment) {
        String titleStr = chart.getTitle();

        // An empty title gives null, and callers then skip building a layout from it.
        if (TextUtils.isEmpty(titleStr)) {
            return null;
        }

        SpannableStringBuilder titleSpan = new SpannableStringBuilder(titleStr);

        ColorStateList textColorList = ColorStateList.valueOf(chart.color);
        int textSize = chart.getFontSize();

        // The bold style, the chart's font size and chart.color, used for both normal and link
        // text, apply to the whole string.
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, textSize, textColorList,
                textColorList);

        titleSpan.setSpan(textAppearanceSpan, 0, titleStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The alignment span lets onMeasure switch between centered and left-aligned text for each
        // layout it builds.
        AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(alignment);


        titleSpan.setSpan(alignmentSpan, 0, titleStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return titleSpan;
    }
}
