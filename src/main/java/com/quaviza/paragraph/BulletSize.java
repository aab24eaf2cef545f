package com.quaviza.paragraph;

import com.quaviza.core.ChartNode;

/**
 * Specifies size for bullet
 */
public final class BulletSize extends ChartNode {

}
