/*
 * A jsoup NodeFilter that stops a traversal at the first element the evaluator accepts against
 * root. head tests only Element nodes, stores the hit in match and returns STOP to end the walk;
 * otherwise both callbacks continue. Callers read match after the traversal; it stays null when
 * nothing matched.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;
import org.jsoup.select.NodeFilter;

/**
 Finds the first element of a subtree that matches the evaluator.
*/
final class FirstMatchCollector implements NodeFilter {

    private final Element root;
    private final Evaluator evaluator;
    Element match = null;

    FirstMatchCollector(Element root, Evaluator evaluator) {
        this.root = root;
        this.evaluator = evaluator;
    }

    @Override
    public final FilterResult head(Node node, int depth) {
        if (node instanceof Element) {
            final Element el = (Element) node;
            if (evaluator.matches(root, el)) {
                match = el;
                return FilterResult.STOP;
            }
        }
        return FilterResult.CONTINUE;
    }

    @Override
    public final FilterResult tail(Node node, int depth) {
        return FilterResult.CONTINUE;
    }
}
