/*
 * Reads a color palette and can write it three ways. The read method registers eight built-in
 * colors at document indices 0 to 7, then reads numColors custom colors and registers them from
 * index 8 onward. The custom colors are kept in read order. appendXml, writeSax and writeColors
 * each emit the eight built-in entries first, then the custom ones, so positions in the output
 * match the document indices.
 */
package com.quaviza.biff.chart;

import com.quaviza.cell.edit.ColorVisitor;
import com.quaviza.h.cache.Record;
import com.quaviza.formula.ptg.DefaultColorRecord;
import com.quaviza.excel.sax.SaxAttributes;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class IndexedColorsRecord extends ChartRecord {
    /**
     * Every loop over built-in colors is hard-coded to 8, so this array must keep exactly eight
     * entries.
     */
    private String[] colorNames = { "00000000", "00FFFFFF", "00FF0000", "0000FF00", "000000FF", "00FFFF00", "00FF00FF", "0000FFFF" };
    private Vector customColors = new Vector();

    @Override
    public int getType() {
        return 0x92;
    }

    @Override
    public void read(final Record marker) {
        // The count word covers only the custom colors that follow, not the eight built-in ones.
        final int numColors = marker.readWord();
        for (int colorIndex = 0; colorIndex < 8; colorIndex++) {
            // The document receives each built-in string without its first two characters, while
            // the XML output uses the full eight characters.
            marker.getDocument().setColor(colorIndex, this.colorNames[colorIndex].substring(2));
        }
        // Custom color n goes to document index 8 + n. For example, the third one (counter 2)
        // lands at 10.
        for (long counter = 0L; counter < numColors; counter++) {
            final DefaultColorRecord customColor = new DefaultColorRecord();
            customColor.readFrom(marker);
            this.customColors.add(customColor);
            marker.getDocument().setColor((int) (8L + counter), customColor.colorKey);
        }
    }

    @Override
    public final int appendXml(final Document document, final Element parent) {
        final Element indexedColors = document.createElement("indexedColors");
        parent.appendChild(indexedColors);
        for (int colorIndex = 0; colorIndex < 8; colorIndex++) {
            final Element rgbColor = document.createElement("rgbColor");
            indexedColors.appendChild(rgbColor);
            rgbColor.setAttribute("rgb", this.colorNames[colorIndex]);
        }
        for (int colorIndex = 0; colorIndex < this.customColors.size(); colorIndex++) {
            final DefaultColorRecord customColor = (DefaultColorRecord) this.customColors.get(colorIndex);
            final Element rgbColor = document.createElement("rgbColor");
            indexedColors.appendChild(rgbColor);
            // The "00" prefix gives custom keys the same eight-character form as the built-in
            // entries.
            rgbColor.setAttribute("rgb", "00" + customColor.colorKey);
        }
        return 0;
    }

    @Override
    public final int writeSax(final TransformerHandler handler) {
        //        <indexedColors>
        //            <rgbColor rgb="00000000"/>
        //        </indexedColors>
        try {
            handler.startElement("", "", "indexedColors", null);
            final SaxAttributes colorAttrs = new SaxAttributes();
            for (int colorIndex = 0; colorIndex < 8; colorIndex++) {
                // One attribute set is reused and cleared before each element, so no rgb value
                // carries over.
                colorAttrs.clear();
                colorAttrs.addAttribute("rgb", this.colorNames[colorIndex]);
                handler.startElement("", "", "rgbColor", colorAttrs);
                handler.endElement("", "", "rgbColor");
            }
            for (int colorIndex = 0; colorIndex < this.customColors.size(); colorIndex++) {
                final DefaultColorRecord customColor = (DefaultColorRecord) this.customColors.get(colorIndex);
                colorAttrs.clear();
                colorAttrs.addAttribute("rgb", "00" + customColor.colorKey);
                handler.startElement("", "", "rgbColor", colorAttrs);
                handler.endElement("", "", "rgbColor");
            }
            handler.endElement("", "", "indexedColors");
        }
        catch (SAXException e) {
            // SAXException is wrapped unchecked, which ends the write partway through the element.
            throw new RuntimeException(e);
        }
        return 0;
    }

    /**
     * Built-in entries are passed with their full eight characters, but custom colors are passed
     * as the bare colorKey without the "00" prefix.
     */
    public final void writeColors(final ColorVisitor colorWriter) {
        for (int colorIndex = 0; colorIndex < 8; colorIndex++) {
            colorWriter.visitColor(this.colorNames[colorIndex]);
        }
        for (int colorIndex = 0; colorIndex < this.customColors.size(); colorIndex++) {
            final DefaultColorRecord customColor = (DefaultColorRecord) this.customColors.get(colorIndex);
            colorWriter.visitColor(customColor.colorKey);
        }
    }
}
