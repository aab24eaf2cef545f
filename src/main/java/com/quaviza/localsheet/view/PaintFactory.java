/*
 * Hands out paints for drawing cells in a given HighlightState. Each kind of paint is created once
 * and then recoloured on every call. The same instance comes back each time, so a paint obtained
 * for one state changes when another state is requested; use it before asking again. NORMAL and
 * HIGH_LIGHT differ only in text colour, and only SELECT changes the stroke width and fill colour.
 */
package com.quaviza.localsheet.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

/**
 * 画笔工厂类,根据不同的状态对应产生不同的画笔
 */
public final class PaintFactory
{
    private TextPaint textPaint = null;
    private Paint strokePaint = null;
    private Paint fillPaint = null;
    private RectF rect = null;
    private TextPaint strokeTextPaint = null;

    /**
     * 根据状态产生对应字体画笔
     * @param state	状态
     * @return  字体画笔
     */
    public TextPaint getTextPaint(HighlightState state)
    {
        // Size 14 and centre alignment are set only once, so changes a caller makes to them carry
        // over to later calls.
        if (textPaint == null)
        {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(14.0f);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        // A null state throws NullPointerException here, as a switch on a null enum does.
        switch (state)
        {
            case NORMAL:
                textPaint.setColor(Color.argb(255, 77, 77, 77));
                break;
            case HIGH_LIGHT:
                textPaint.setColor(Color.argb(255, 56, 162, 63));
                break;
            case SELECT:
                textPaint.setColor(Color.WHITE);
                break;
            default:
                break;
        }

        return textPaint;
    }

    /**
     * 产生字体描边画笔
     * @return	字体描边画笔
     */
    public TextPaint getTextStrokePaint()
    {
        // Unlike the other getters, every setting is reapplied on each call, so changes a caller
        // makes are undone next time.
        if (strokeTextPaint == null) strokeTextPaint = new TextPaint();
        strokeTextPaint.setColor(Color.argb(240, 204, 204, 204));
        strokeTextPaint.setAntiAlias(true);
        strokeTextPaint.setStyle(Paint.Style.STROKE);
        strokeTextPaint.setTextSize(12.0f);
        strokeTextPaint.setTextAlign(Paint.Align.CENTER);
        return strokeTextPaint;
    }

    /**
     * 根据状态产生对应描边画笔
     * @param state	状态
     * @return	描边画笔
     */
    public Paint getStrokePaint(HighlightState state)
    {
        if (strokePaint == null)
        {
            strokePaint = new Paint();
            strokePaint.setColor(Color.argb(255, 77, 77, 77));
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        switch (state)
        {
            case NORMAL:
                strokePaint.setColor(Color.argb(255, 77, 77, 77));
                // A width of 0 draws one-pixel hairlines whatever the canvas scale.
                strokePaint.setStrokeWidth(0.0f);
                break;
            case HIGH_LIGHT:
                strokePaint.setColor(Color.argb(255, 77, 77, 77));
                strokePaint.setStrokeWidth(0.0f);
                break;
            case SELECT:
                strokePaint.setColor(Color.argb(255, 56, 162, 63));
                strokePaint.setStrokeWidth(1.0f);
                break;
            default:
                break;
        }

        return strokePaint;
    }

    /**
     * 根据状态产填充画笔
     * @param state	状态
     * @return 填充画笔
     */
    public Paint getFillPaint(HighlightState state)
    {
        if (fillPaint == null)
        {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(Color.argb(255, 246, 246, 246));
            fillPaint.setStyle(Paint.Style.FILL);
        }

        switch (state)
        {
            case NORMAL:
                fillPaint.setColor(Color.argb(255, 246, 246, 246));
                break;
            case HIGH_LIGHT:
                fillPaint.setColor(Color.argb(255, 246, 246, 246));
                break;
            case SELECT:
                fillPaint.setColor(Color.argb(255, 56, 162, 63));
                break;
            default:
                break;
        }

        return fillPaint;
    }

}
