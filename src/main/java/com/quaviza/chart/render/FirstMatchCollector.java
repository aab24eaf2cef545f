package com.quaviza.chart.render;

import com.quaviza.markup.nodes.Element;
import com.quaviza.markup.nodes.TreeNode;

/**
 Finds the first element of a subtree that matches the evaluator.
*/
final class FirstMatchCollector implements NodeFilter {

    private final Element root;
    private final Workbook evaluator;
    Element match = null;

    FirstMatchCollector(Element root, Workbook evaluator) {
        this.root = root;
        this.evaluator = evaluator;
    }

    @Override
    public final int filter(TreeNode node) {
        if (node instanceof Element) {
            final Element el = (Element) node;
            if (evaluator.matches(root, el)) {
                match = el;
                // STOP ends the walk at the first match, so match holds the earliest element in
                // walk order. It stays null when nothing matches.
                return FilterResult.STOP;
            }
        }
        return FilterResult.CONTINUE;
    }

    @Override
    public final int defaultResult() {
        return FilterResult.CONTINUE;
    }
}
