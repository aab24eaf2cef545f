/*
 * Scrolls content from motion events, deltas and flings, restores scroll state from a Bundle, and
 * reports the current, highest and lowest vertical offsets.
 */
package com.quaviza.view;

import android.os.Bundle;
import android.view.MotionEvent;

public interface ContentScroller {
    void scrollByEvent( MotionEvent event , float v);

    void scrollBy2( float dx, float dy);

    void fling( float velocityX, float velocityY);

    void restoreState( Bundle state);

    float computeOffset(int index, float startPos, float timeMillis);

    float getContentCurY();

    float getContentMaxY();

    float getContentMiniY();

    void setScrollMode(int mode);
}
