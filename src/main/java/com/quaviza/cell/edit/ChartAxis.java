/*
 * Reads one chart axis from a record stream and writes it as chart-XML axis children such as
 * c:axId, c:scaling and c:axPos. readFrom must succeed before toXml is called. It fills axisData,
 * the optional scale record and the required axis line, then takes a new id from the document's
 * nextAxisId counter. toXml appends the id, scaling, position, gridlines, title, line, crossing
 * and units to the given parent. It also writes crossAxis's id, so the crossed axis needs its own
 * id from a read of its own before writing.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.chart.ChartFrame;
import com.quaviza.biff.chart.SeriesFormatRecord;
import com.quaviza.chart.xml.model.ChartBlock;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ChartAxis extends ChartElement {
    public ChartFrame axisData;
    SeriesFormatRecord axisScale;
    private AxisGridlines gridlines;
    public AxisLine axisLine;
    private SeriesParser tickLabels;
    public boolean opposite;
    public ChartBlock title;
    /** The axis this one crosses, set by the axis group; null when the group has no other axis. */
    ChartAxis crossAxis;
    /**
     * Set only when readFrom succeeds; until then it stays 0, and an axis that names this one as
     * crossAxis writes that 0.
     */
    public int id = 0;

    @Override
    public final boolean readFrom(RecordReader reader) {
        // Without this record the method returns false before any field is set.
        Record elem = reader.readRecord(0x101D);
        if (elem == null) return false;
        axisData = new ChartFrame();
        axisData.read(elem);

        reader.readRecord(RecordBlock.BEGIN);
        elem = reader.readRecord(0x101F);
        if (elem != null) {
            axisScale = new SeriesFormatRecord();
            axisScale.read(elem);
        }

        AxisGridlines gl = new AxisGridlines();
        if (gl.readFrom(reader)) {
            gridlines = gl;
        }

        AxisLine line = new AxisLine();
        if (line.readFrom(reader)) {
            axisLine = line;
        } else {
            // A missing axis line fails the whole axis after BEGIN and the optional records were
            // already read, and no id is taken.
            return false;
        }

        SeriesParser tl = new SeriesParser();
        if (tl.readFrom(reader)) {
            tickLabels = tl;
        }
        reader.readRequired(RecordBlock.END, true);
        // Post-increment: the first axis gets the counter's current value and each later one gets
        // one more, so axes in one document get different ids.
        id = reader.getDocument().nextAxisId++;
        return true;
    }

    @Override
    public final int toXml(Document document, Element parent) {
        SeriesFormatRecord scale = axisScale;
        // axisData.value 0 gives type 1 and 1 gives type 2; the type chooses axPos below and is
        // the return value.
        int type = axisData.value + 1;

        Element e = document.createElement("c:axId");
        parent.appendChild(e);
        e.setAttribute("val", String.valueOf(id));

        e = document.createElement("c:scaling");
        parent.appendChild(e);
        Element scaling = e;

        // Orientation is appended first so max and min follow it, while logBase is inserted in
        // front of it.
        Element o = document.createElement("c:orientation");
        e.appendChild(o);

        if (scale != null && scale.showBorder) o.setAttribute("val", "maxMin");
        else o.setAttribute("val", "minMax");

        boolean axislg = false;
        if (scale != null) {
            if (scale.roundCorners) {
                Element logBase = document.createElement("c:logBase");
                scaling.insertBefore(logBase, o);
                logBase.setAttribute("val", "10");
                axislg = true;
            }

            if (!scale.hasTitle) {
                e = document.createElement("c:max");
                scaling.appendChild(e);
                // On a log axis the stored value is an exponent: 2 writes "100.0", because
                // String.valueOf of a double keeps the fraction.
                if (axislg) e.setAttribute("val", String.valueOf(Math.pow(10, scale.fillFormat.bits.value)));
                else e.setAttribute("val", String.valueOf(scale.fillFormat.bits.value));
            }

            if (!scale.hasBackground) {
                e = document.createElement("c:min");
                scaling.appendChild(e);
                if (axislg) e.setAttribute("val", String.valueOf(Math.pow(10, scale.borderFormat.bits.value)));
                else e.setAttribute("val", String.valueOf(scale.borderFormat.bits.value));
            }
        }

        e = document.createElement("c:delete");
        parent.appendChild(e);
        e.setAttribute("val", "0");

        e = document.createElement("c:axPos");
        parent.appendChild(e);

        // Type 2 places the axis left or right; type 1 and every other type place it bottom or
        // top. For example, value 1 with opposite set writes "r".
        if (type == 1) {
            if (opposite) e.setAttribute("val", "t");
            else e.setAttribute("val", "b");
        } else if (type == 2) {
            if (opposite) e.setAttribute("val", "r");
            else e.setAttribute("val", "l");
        } else {
            if (opposite) e.setAttribute("val", "t");
            else e.setAttribute("val", "b");
        }

        // The schema's order: gridlines, title, number format, tick marks and the axis line,
        // then the axis crossed and where (a value axis has no c:auto), then the units.
        axisLine.appendGridlines(document, parent);

        if (title != null) {
            e = document.createElement("c:title");
            parent.appendChild(e);
            title.toXml(document, e);
        }

        // axisLine is set only by a successful readFrom; without one, this call and
        // appendGridlines above throw NullPointerException.
        axisLine.toXml(document, parent);

        if (crossAxis != null) {
            e = document.createElement("c:crossAx");
            parent.appendChild(e);
            e.setAttribute("val", String.valueOf(crossAxis.id));
        }

        if (scale != null) {
            e = document.createElement("c:crosses");
            parent.appendChild(e);

            // showShadow moves the crossing to the far end; otherwise the axis crosses at zero.
            if (scale.showShadow) e.setAttribute("val", "max");
            else e.setAttribute("val", "autoZero");

            if (!scale.hasAutoFill) {
                e = document.createElement("c:majorUnit");
                parent.appendChild(e);
                // Units on a log axis are also written as 10 raised to the stored value.
                if (axislg) e.setAttribute("val", String.valueOf((Math.pow(10, scale.shadowFormat.bits.value))));
                else e.setAttribute("val", String.valueOf(scale.shadowFormat.bits.value));
            }

            if (!scale.hasPattern) {
                e = document.createElement("c:minorUnit");
                parent.appendChild(e);
                if (axislg) e.setAttribute("val", String.valueOf((Math.pow(10, scale.lineFormat.bits.value))));
                else e.setAttribute("val", String.valueOf(scale.lineFormat.bits.value));
            }
        }
        return type;
    }
}
