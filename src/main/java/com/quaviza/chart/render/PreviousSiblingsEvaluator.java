/*
 * Matches when any earlier element sibling satisfies the inner evaluator.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

/**
 Previous-siblings evaluator.
 */
final class PreviousSiblingsEvaluator extends WrappingEvaluator {
    public PreviousSiblingsEvaluator(Evaluator inner) {
        this.inner = inner;
    }

    @Override
    public final boolean matches(Element root, Element element) {
        if (root == element) {
            return false;
        }

        // Walks backwards from the nearest sibling and returns at the first match; it returns
        // false when the walk runs out or the element is the root.
        Element prev = element.previousElementSibling();
        while (prev != null) {
            if (inner.matches(root, prev))
                return true;
            prev = prev.previousElementSibling();
        }
        return false;
    }

    @Override
    public final String toString() {
        return String.format(":prev*%s", inner);
    }
}
