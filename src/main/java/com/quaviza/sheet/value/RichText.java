/*
 * Builds and reads a rich-text node tree with VTD-XML: parseText stores a direct t child,
 * parseRuns stores each r run with its t text and rPr font properties, and getValue joins the
 * texts. The parse methods move the navigator into a child and back out, so the cursor ends on the
 * element it started on.
 */
package com.quaviza.sheet.value;

import com.quaviza.core.ChartNode;
import com.quaviza.sheet.VtdUtil;
import com.quaviza.ooxml.style.BorderElement;
import com.quaviza.ooxml.text.FontSize;
import com.quaviza.ooxml.text.TextNode;
import com.quaviza.ooxml.text.TextRun;
import com.ximpleware.VTDNav;
import com.ximpleware.NavException;

public final class RichText extends ChartNode {


    /**
     * Starts from the t child's text, then appends each run's text in order: t "A" with runs "B"
     * and "C" gives "ABC". Without a t child the existing value field is kept and run texts are
     * appended to it; runs without text are skipped.
     */
    @Override
    public final String getValue() {

        TextNode text = getTextElement();
        if(text != null) {
            value = text.value;
        }

        ChartNode runs = getChild("r");
        if(runs != null && runs.children!=null) {
            for(int i = 0; i < runs.children.size(); i++) {
                // parseRuns adds TextRun objects to the r node, which this cast expects.
                TextRun run = (TextRun) runs.getChildAt(i);
                if(run.hasText()) {
                    TextNode t = run.getTextNode();
                    if(value == null) {
                        value = t.getValue();

                    }else
                        value = value + t.getValue();
                }
            }
        }

        return value;
    }

    private TextNode getTextElement() {
        ChartNode child = getChild("t");
        return child != null ? (TextNode)child : null;
    }

    /**
     * Stores one "t" child; vn.toElement(1) is called only after vn.toElement(2, "t") succeeds,
     * so each move to a child is paired with one move back.
     */
    public final void parseText(VTDNav vn) throws NavException {
        if (vn.toElement(2, "t")) {
            TextNode t = new TextNode();
            t.value = VtdUtil.readText(vn);
            putChild("t",t);
            vn.toElement(1);
        }
    }

    /**
     * The first run is parsed before the list node is looked up, and later runs are collected
     * while vn.toElement(4, "r") succeeds. An existing "r" list is reused, so a second call appends to it.
     */
    public final void parseRuns(VTDNav vn) throws NavException {
        if (vn.toElement(2, "r")) {

            TextRun run = new TextRun();
            parseRun(vn, run);

            ChartNode runs = getChild("r");
            if(runs == null) {
                runs = new ChartNode();
                putChild("r", runs);
            }
            do {
                runs.addChild(run);

                // Direction 4 moves to the next sibling named r; the loop ends at the first step
                // that finds none, leaving the cursor on the last run.
                if (vn.toElement(4, "r")) {
                    run = new TextRun();
                    parseRun(vn, run);
                } else {
                    break;
                }
            } while(true);
            // Returns from the last run to the element the call started on.
            vn.toElement(1);
        }
    }


    /**
     * Reads the run's t text and its rPr properties; each child is entered and left again, so the
     * cursor stays on the r element.
     */
    private void parseRun(VTDNav vn, TextRun r) throws NavException {
        if (vn.toElement(2, "t")) {
            TextNode t = new TextNode();
            t.value = VtdUtil.readText(vn);
            r.putChild("t",t);
            vn.toElement(1);
        }
        if (vn.toElement(2, "rPr")) {
            FontSize fs = new FontSize();
            if (vn.toElement(2, "color")) {
                BorderElement color = new BorderElement();
                // Only the color attributes for which VtdUtil.getAttributeValue returns non-null
                // are copied.
                String val = VtdUtil.getAttributeValue(vn, "auto");
                if(val != null) {color.setAttribute("auto", val); }
                val = VtdUtil.getAttributeValue(vn, "indexed");
                if(val != null) { color.setAttribute("indexed", val); }
                val = VtdUtil.getAttributeValue(vn, "rgb");
                if(val != null) {color.setAttribute("rgb", val); }
                val = VtdUtil.getAttributeValue(vn, "theme");
                if(val != null) {color.setAttribute("theme", val); }
                val = VtdUtil.getAttributeValue(vn, "tint");
                if(val != null) {color.setAttribute("tint", val); }
                fs.putChild("color",color);
                vn.toElement(1);
            }
            // Each property is found as a first child of rPr by name, and parseProperty returns to
            // rPr afterwards, so the order of these calls need not match the XML order; only the
            // first element of each name is read.
            parseProperty(vn, fs, "rFont");
            parseProperty(vn, fs, "charset");
            parseProperty(vn, fs, "family");
            parseProperty(vn, fs, "b");
            parseProperty(vn, fs, "i");
            parseProperty(vn, fs, "strike");
            parseProperty(vn, fs, "outline");
            parseProperty(vn, fs, "shadow");
            parseProperty(vn, fs, "extend");
            parseProperty(vn, fs, "sz");
            parseProperty(vn, fs, "u");
            parseProperty(vn, fs, "vertAlign");
            parseProperty(vn, fs, "scheme");
            r.putChild("rPr",fs);
            vn.toElement(1);
        }
    }
    /**
     * Stores the val attribute as the node's value under the element name; a present element
     * always gets a node, whatever val holds.
     */
    private static void parseProperty(VTDNav vn, ChartNode parent, String name) throws NavException {
        if (vn.toElement(2, name)) {
            String val = VtdUtil.getAttributeValue(vn, "val");
            ChartNode cn = new ChartNode();
            cn.value = val;
            parent.putChild(name,cn);
            vn.toElement(1);
        }
    }
}
