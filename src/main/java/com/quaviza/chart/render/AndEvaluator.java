/*
 * Matches an element only when every one of the first top evaluators matches it, stopping at the
 * first that fails. An empty list matches everything. toString joins the evaluators with spaces.
 */
package com.quaviza.chart.render;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;

import java.util.Arrays;
import java.util.Collection;
import org.jsoup.select.Evaluator;

/**
 Evaluator that matches when all of its evaluators match.
 */
final class AndEvaluator extends CombiningEvaluator {

    AndEvaluator(Collection evaluators) {
        super(evaluators);
    }

    AndEvaluator(Evaluator... evaluators) {
        this(Arrays.asList(evaluators));
    }

    @Override
    public final boolean matches(Element root, Element node) {
        // Only the first top entries are checked, so entries past top are ignored until resetTop
        // is called.
        for (int i = 0; i < top; i++) {
            final Evaluator s = (Evaluator) evaluators.get(i);
            if (!s.matches(root, node))
                return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return StringUtil.join(evaluators, " ");
    }
}
