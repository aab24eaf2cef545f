/*
 * Holds the start and end coordinate of one page along a single axis, as built by PageLayout.
 */
package com.quaviza.render2;

final class PageSpan {
    float start;
    float end;

    public PageSpan(float start, float end) {
        super();
        this.start = start;
        this.end = end;
    }
}
