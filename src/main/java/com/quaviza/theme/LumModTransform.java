/*
 * Empty final ColorTransform subtype; all behaviour is inherited from ChartNode.
 */
package com.quaviza.theme;

public final class LumModTransform extends ColorTransform {

}
