/*
 * Reads a rich text node's paragraphs. getFirstRun finds the first r or fld child of the first p,
 * and getDefaultRunProps finds the last defRPr child of that p. getText joins the t text of every
 * r across all p children, putting a newline before each p that is not child 0.
 */
package com.quaviza.chart.series;

import com.quaviza.core.ChartNode;

public final class RichText extends ChartNode {

    // get the paragrph first node (r, fld)
    public final ChartNode getFirstRun()
    {
        ParagraphNode pNode = (ParagraphNode) this.getChild("p");
        if (pNode == null || pNode.children == null || pNode.children.size() == 0) {
            return null;
        }

        // Null children are skipped, and names are compared ignoring case.
        for (int i = 0; i < pNode.children.size(); i++) {
            ChartNode node = pNode.getChildAt(i);
            if (node == null) {
                continue;
            }

            if (node.name.equalsIgnoreCase("r")
                    || node.name.equalsIgnoreCase("fld")) {
                return node;
            }
        }

        return null;
    }

    // get the paragrph defRPr node
    public final ChartNode getDefaultRunProps()
    {
        ParagraphNode pNode = (ParagraphNode) this.getChild("p");
        if (pNode == null || pNode.children == null || pNode.children.size() == 0) {
            return null;
        }

        ChartNode defNode = null;
        // The loop has no break, so the last defRPr child is the one returned.
        for (int i = 0; i < pNode.children.size(); i++) {
            ChartNode node = pNode.getChildAt(i);
            if (node == null) {
                continue;
            }

            if (node.name.equalsIgnoreCase("defRPr")) {
                defNode = node;
            }
        }

        return defNode;
    }

    // get the text of the paragraphs joined from their runs, one line per paragraph
    public final String getText() {
        ParagraphNode pNode = (ParagraphNode) this.getChild("p");
        // The result is null when the first p is missing or empty, even if later p children hold
        // text.
        if (pNode == null || pNode.children == null || pNode.children.size() == 0) {
            return null;
        }

        String ret = "";
        for (int k = 0; k < this.getChildCount(); k++) {
            ChartNode p = this.getChildAt(k);
            if (p == null || p.children == null || !p.name.equalsIgnoreCase("p")) {
                continue;
            }
            // With children bodyPr, p("A") and p("B"), the result is "\nA\nB", because k counts
            // every child, not only paragraphs.
            if (k > 0) {
                ret += "\n";
            }
            for (int i = 0; i < p.children.size(); i++) {
                ChartNode node = p.getChildAt(i);
                if (node != null && node.name.equalsIgnoreCase("r")) {
                    RunNode r = (RunNode) node;
                    ChartNode tNode = r.getChild("t");
                    // An r child with no t, or with a null value, adds nothing.
                    ret += tNode != null && tNode.value != null ? tNode.value : "";
                }
            }
        }

        return ret;
    }

}
