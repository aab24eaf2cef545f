package com.quaviza.paragraph;

import com.quaviza.core.ChartNode;

/**
 * Specifies bullet color
 */
public final class BulletColor extends ChartNode {

}
