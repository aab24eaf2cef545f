package com.quaviza.paragraph;

import com.quaviza.core.ChartNode;

/**
 * Bullet Font
 */
public final class BulletFontA extends ChartNode {

}
