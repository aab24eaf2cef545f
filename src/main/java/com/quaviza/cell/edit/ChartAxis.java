package com.quaviza.cell.edit;

import com.quaviza.xls.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.xls.document.biff.AxisRecord;
import com.quaviza.xls.document.biff.AxisScale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ChartAxis extends ChartElement {
    public AxisRecord axisData;
    private AxisScale axisScale;
    private AxisGridlines gridlines;
    public AxisLine axisLine;
    private SeriesParser tickLabels;
    public boolean opposite;
    public int id = 0;

    /**
     * One chart axis, read from a fixed record sequence and written as the axis children of a
     * chart XML element.
     */
    @Override
    public final boolean readFrom(RecordReader reader) {
        Record elem = reader.readRecord(0x101D);
        if (elem == null) return false;
        axisData = new AxisRecord();
        axisData.load(elem);

        reader.readRecord(0x1033);
        elem = reader.readRecord(0x101F);
        if (elem != null) {
            axisScale = new AxisScale();
            axisScale.load(elem);
        }

        AxisGridlines gl = new AxisGridlines();
        if (gl.readFrom(reader)) {
            gridlines = gl;
        }

        AxisLine line = new AxisLine();
        if (line.readFrom(reader)) {
            axisLine = line;
        } else {
            return false;
        }

        SeriesParser tl = new SeriesParser();
        if (tl.readFrom(reader)) {
            tickLabels = tl;
        }
        reader.readRequired(0x1034, true);
        // The id is taken only after a complete read. The shared document counter gives each axis
        // a distinct value.
        id = reader.getDocument().nextAxisId++;
        return true;
    }

    /**
     * Needs a successful readFrom first, since axisData and axisLine are dereferenced. Returns
     * axisType + 1.
     */
    @Override
    public final int toXml(Document document, Element parent) {
        AxisScale scale = axisScale;
        int type = axisData.axisType + 1;

        Element e = document.createElement("c:axId");
        parent.appendChild(e);
        e.setAttribute("val", String.valueOf(id));

        e = document.createElement("c:scaling");
        parent.appendChild(e);

        Element o = document.createElement("c:orientation");
        e.appendChild(o);

        if (scale != null && scale.reversed) o.setAttribute("val", "maxMin");
        else o.setAttribute("val", "minMax");

        // Set once here. Max, min, major unit and minor unit all follow this same log flag.
        boolean axislg = false;
        if (scale != null) {
            if (scale.logScale) {
                Element logBase = document.createElement("c:logBase");
                o.appendChild(logBase);
                logBase.setAttribute("val", "10");
                axislg = true;
            }

            if (!scale.autoMax) {
                e = document.createElement("c:max");
                o.appendChild(e);
                // Under a log scale the stored value is used as a base-10 exponent, e.g. 2.0 is
                // written as 100.0.
                if (axislg) e.setAttribute("val", String.valueOf(Math.pow(10, scale.maximum.number.value)));
                else e.setAttribute("val", String.valueOf(scale.maximum.number.value));
            }

            if (!scale.autoMin) {
                e = document.createElement("c:min");
                o.appendChild(e);
                if (axislg) e.setAttribute("val", String.valueOf(Math.pow(10, scale.minimum.number.value)));
                else e.setAttribute("val", String.valueOf(scale.minimum.number.value));
            }
        }

        e = document.createElement("c:delete");
        parent.appendChild(e);
        e.setAttribute("val", "0");

        e = document.createElement("c:axPos");
        parent.appendChild(e);

        // Only type 2 is placed left or right. Type 1 and every other type go bottom, or top when
        // opposite.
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

        axisLine.toXml(document, parent);

        if (scale != null) {
            e = document.createElement("c:crosses");
            parent.appendChild(e);

            if (scale.crossesAtMax) e.setAttribute("val", "max");
            else e.setAttribute("val", "autoZero");

            Element auto = document.createElement("c:auto");
            parent.appendChild(auto);
            auto.setAttribute("val", !scale.autoCrossing ? " 1" : "0");

            if (!scale.autoMajor) {
                e = document.createElement("c:majorUnit");
                auto.appendChild(e);
                if (axislg) e.setAttribute("val", String.valueOf((Math.pow(10, scale.majorUnit.number.value))));
                else e.setAttribute("val", String.valueOf(scale.majorUnit.number.value));
            }

            if (!scale.autoMinor) {
                e = document.createElement("c:minorUnit");
                auto.appendChild(e);
                if (axislg) e.setAttribute("val", String.valueOf((Math.pow(10, scale.minorUnit.number.value))));
                else e.setAttribute("val", String.valueOf(scale.minorUnit.number.value));
            }
        }
        return type;
    }
}
