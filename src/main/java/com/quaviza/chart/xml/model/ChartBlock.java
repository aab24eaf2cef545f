/*
 * Reads a Text record and, if a Begin follows, the records up to its End, sorting each known type
 * into a field. toXml then writes the children of c:title from those fields. Unknown records are
 * skipped along with any nested block. writeTextProperties needs labelOptions, so only a block
 * whose readFrom returned true can be written. dataLabels is filled from outside by ChartModel and
 * is not touched here.
 */
package com.quaviza.chart.xml.model;

import com.quaviza.biff.chart.AxisFormat;
import com.quaviza.biff.chart.ChartFlagsRecord;
import com.quaviza.biff.chart.DataLabelOptions;
import com.quaviza.biff.chart.PointRecord;
import com.quaviza.cell.edit.AxisSet;
import com.quaviza.cell.edit.ChartElement;
import com.quaviza.chart.xml.biff.PointLabelRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ATTACHEDLABEL rule: a Text (0x1025) block with its position, text source, frame and the
 * ObjectLink (0x1027) that says whether it titles the chart or an axis or labels a series or point.
 */
public final class ChartBlock extends ChartElement {
    /**
     * This comes from the Text record; writeTextProperties reads its autoText flag and text
     * colour.
     */
    public DataLabelOptions labelOptions;
    public AxisFormat position;
    public ChartDataSource dataSource;
    public AxisSet frame;
    public PointRecord link;
    public PointLabelRecord pointLabels;
    /** The text source when it carries a formula or literal, else null. */
    public ChartDataSource labelText;
    /** The label flags of the series or point this block labels; set by ChartModel. */
    public ChartFlagsRecord dataLabels;

    @Override
    public boolean readFrom(RecordReader reader) {
        // When the next record is not a Text, this returns false and fills nothing.
        Record r = reader.readRecord(0x1025);
        if (r == null)
            return false;
        labelOptions = new DataLabelOptions();
        labelOptions.read(r);
        // A Text with no Begin after it is complete, and every sub-record field stays null.
        if (reader.peekNextType() != RecordBlock.BEGIN)
            return true;
        reader.readRecord(RecordBlock.BEGIN);
        while (true) {
            int type = reader.peekNextType();
            // Type 0 is treated as the end of the stream, as in skipBlock; this returns true
            // without an End to read.
            if (type == 0)
                return true;
            // The End is not read here; it is consumed after the loop.
            if (type == RecordBlock.END)
                break;
            switch (type) {
                case 0x104F :
                    // The peek has already matched this type, so readOptional reads it here.
                    position = (AxisFormat) RecordBlock.readOptional(reader, new AxisFormat());
                    break;
                case 0x1051 :
                    dataSource = new ChartDataSource();
                    // This is set before reading so that toXml writes a literal title as c:rich
                    // rather than a plain c:v.
                    dataSource.richText = true;
                    dataSource.readFrom(reader);
                    // A BRAI with an empty formula and no SeriesText leaves labelText null, while
                    // dataSource is still set.
                    if (dataSource.titleRef != null || !dataSource.range.text.toText(false).isEmpty())
                        labelText = dataSource;
                    break;
                case 0x1032 :
                    frame = new AxisSet(0x1032);
                    frame.readFrom(reader);
                    break;
                case 0x1027 :
                    link = (PointRecord) RecordBlock.readOptional(reader, new PointRecord());
                    break;
                case 0x86B :
                    pointLabels = (PointLabelRecord) RecordBlock.readOptional(reader, new PointLabelRecord());
                    break;
                // Skipping the whole Begin/End block of an unknown record keeps its inner End from
                // ending this loop early.
                default :
                    RecordBlock.skipRecord(reader);
            }
        }
        reader.readRecord(RecordBlock.END);
        return true;
    }

    /**
     * Writes the children of c:title: text, layout, overlay, shape and text properties.
     */
    @Override
    public int toXml(Document doc, Element parent) {
        if (dataSource != null)
            dataSource.toXml(doc, parent);
        if (position != null) {
            // The frame's plot format is copied into the position before writing, so it takes
            // effect in the output.
            if (frame != null)
                position.flags = frame.plotFormat;
            position.appendXml(doc, parent);
        }
        // Overlay is always written as "0", whatever the records say.
        Element overlay = doc.createElement("c:overlay");
        parent.appendChild(overlay);
        overlay.setAttribute("val", "0");
        if (frame != null)
            frame.toXml(doc, parent);
        // Text properties are written last, after the frame's shape properties.
        writeTextProperties(doc, parent);
        return 0;
    }

    /**
     * Writes c:txPr with the text colour unless it is automatic.
     */
    public void writeTextProperties(Document doc, Element parent) {
        Element txPr = doc.createElement("c:txPr");
        parent.appendChild(txPr);
        txPr.appendChild(doc.createElement("a:bodyPr"));
        txPr.appendChild(doc.createElement("a:lstStyle"));
        Element p = doc.createElement("a:p");
        txPr.appendChild(p);
        Element pPr = doc.createElement("a:pPr");
        p.appendChild(pPr);
        Element defRPr = doc.createElement("a:defRPr");
        pPr.appendChild(defRPr);
        // When the text colour is automatic, defRPr stays empty and the colour is inherited.
        if (!labelOptions.autoText) {
            Element fill = doc.createElement("a:solidFill");
            defRPr.appendChild(fill);
            Element clr = doc.createElement("a:srgbClr");
            fill.appendChild(clr);
            clr.setAttribute("val", labelOptions.text.colorKey);
        }
        // The empty end-of-paragraph run closes the paragraph after its properties.
        p.appendChild(doc.createElement("a:endParaRPr"));
    }
}
