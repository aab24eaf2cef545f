package com.quaviza.sheet;

/**
 * Pattern of the quotes around a cell and the number of characters it removes.
 */
final class QuoteRule {
    String pattern;
    /**
     * Number of characters the pattern must remove from a cell for the rule to match.
     */
    int quoteLength;

    QuoteRule(String pat, int len) {
        pattern = pat;
        quoteLength = len;
    }
}
