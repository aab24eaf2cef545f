/*
 * Parses a date axis record (type 4194) and writes its scaling as chart XML. read takes eight
 * words of values and time units, then a flag word whose bits 0 to 7 mark which values are
 * automatic. appendXml writes nothing unless the hasAuto bit is set. Otherwise it builds a c:auto
 * element, nests each non-automatic bound or unit inside it, and appends the major and minor time
 * units beside it on the parent.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DateAxis extends ChartRecord {
    @Override
    public void read(Record z) {
        minValue = z.readWord();
        maxValue = z.readWord();
        majorUnit = z.readWord();
        majorTimeUnit = z.readWord();
        minorUnit = z.readWord();
        minorTimeUnit = z.readWord();
        baseTimeUnit = z.readWord();
        unusedValue = z.readWord();
        final int bf = z.readInt();
        // A second 32-bit value follows the flags and is read only to move past it.
        z.readInt();
        minAuto = CellReferences.testBit(bf, 0);
        maxAuto = CellReferences.testBit(bf, 1);
        majorAuto = CellReferences.testBit(bf, 2);
        minorAuto = CellReferences.testBit(bf, 3);
        hasAuto = CellReferences.testBit(bf, 4);
        baseAuto = CellReferences.testBit(bf, 5);
        autoDisabled = CellReferences.testBit(bf, 6);
        unusedFlag = CellReferences.testBit(bf, 7);
    }

    @Override
    public int getType() { return 4194; }

    @Override
    public int appendXml(Document doc, Element parent) {
        if (!hasAuto) return 0;
        final Element auto = doc.createElement("c:auto");
        parent.appendChild(auto);
        // val is 0 when the disable bit is set, else 1.
        auto.setAttribute("val", autoDisabled ? "0" : "1");
        // Each bound or unit is written only when its auto bit is clear, and it goes inside
        // c:auto.
        if (!maxAuto) {
            final Element maximum = doc.createElement("c:max");
            auto.appendChild(maximum);
            maximum.setAttribute("val", String.valueOf(maxValue));
        }
        if (!minAuto) {
            final Element minimum = doc.createElement("c:min");
            auto.appendChild(minimum);
            minimum.setAttribute("val", String.valueOf(minValue));
        }
        // Time unit codes map 0 to days, 1 to months and 2 to years; any other code, such as 3,
        // writes nothing.
        final String[] timeUnits = { "days", "months", "years" };
        if (!majorAuto) {
            final Element majorTick = doc.createElement("c:majorUnit");
            auto.appendChild(majorTick);
            majorTick.setAttribute("val", String.valueOf(majorUnit));
        }
        if (!minorAuto) {
            final Element minorTick = doc.createElement("c:minorUnit");
            auto.appendChild(minorTick);
            minorTick.setAttribute("val", String.valueOf(minorUnit));
        }
        // The base unit also needs baseAuto clear, so baseTimeUnit 1 with baseAuto false gives
        // months.
        if (!baseAuto && baseTimeUnit >= 0 && baseTimeUnit < timeUnits.length) {
            final Element baseUnit = doc.createElement("c:baseTimeUnit");
            auto.appendChild(baseUnit);
            baseUnit.setAttribute("val", timeUnits[baseTimeUnit]);
        }
        // These two go on the parent rather than inside c:auto, and they do not depend on any auto
        // bit.
        if (majorTimeUnit >= 0 && majorTimeUnit < timeUnits.length) {
            final Element major = doc.createElement("c:majorTimeUnit");
            parent.appendChild(major);
            major.setAttribute("val", timeUnits[majorTimeUnit]);
        }
        if (minorTimeUnit >= 0 && minorTimeUnit < timeUnits.length) {
            final Element minor = doc.createElement("c:minorTimeUnit");
            parent.appendChild(minor);
            minor.setAttribute("val", timeUnits[minorTimeUnit]);
        }
        return 0;
    }

    private int minValue;
    private int maxValue;
    private int majorUnit;
    private int majorTimeUnit;
    private int minorUnit;
    private int minorTimeUnit;
    private int baseTimeUnit;
    private int unusedValue;
    private boolean minAuto, maxAuto, hasAuto, majorAuto, minorAuto, baseAuto, autoDisabled, unusedFlag;
}
