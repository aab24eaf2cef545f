package com.quaviza.chart.render;

import com.quaviza.markup.nodes.Element;
import com.quaviza.markup.nodes.TreeNode;

/**
 Collects the elements of a subtree that match the evaluator.
 */
final class MatchCollector implements TreeVisitor {

    private final Element root;
    private final Relations matches;
    private final Workbook evaluator;

    MatchCollector(Element root, Relations matches, Workbook evaluator) {
        this.root = root;
        this.matches = matches;
        this.evaluator = evaluator;
    }

    /**
     * Non-element nodes are ignored. Root itself is added if the evaluator matches it.
     */
    @Override
    public final void enterNode(TreeNode node, int depth) {
        if (node instanceof Element) {
            Element el = (Element) node;
            if (evaluator.matches(root, el))
                matches.add(el);
        }
    }

    @Override
    public final void exitNode(TreeNode node, int depth) {
    }
}
