/*
 * A tree visitor that adds each element the evaluator accepts against root to the caller's matches
 * list, in the order enterNode meets them. exitNode does nothing.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;
import org.jsoup.select.Elements;

/**
 Collects the elements of a subtree that match the evaluator.
 */
final class MatchCollector implements TreeVisitor {

    private final Element root;
    private final Elements matches;
    private final Evaluator evaluator;

    MatchCollector(Element root, Elements matches, Evaluator evaluator) {
        this.root = root;
        this.matches = matches;
        this.evaluator = evaluator;
    }

    @Override
    public final void enterNode(Node node, int depth) {
        if (node instanceof Element) {
            Element el = (Element) node;
            if (evaluator.matches(root, el))
                matches.add(el);
        }
    }

    @Override
    public final void exitNode(Node node, int depth) {
    }
}
