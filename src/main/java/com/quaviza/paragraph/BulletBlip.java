package com.quaviza.paragraph;

import com.quaviza.core.ChartNode;

/**
 * Bullet picture (buBlip)
 */
public final class BulletBlip extends ChartNode {

}
