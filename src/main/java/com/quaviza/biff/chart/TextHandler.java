package com.quaviza.biff.chart;

/**
 * Receives the texts a record produces one by one, e.g. the ranges of a merged-cells record.
 */
public interface TextHandler {
    void onText(String text);
}
