/*
 * Empty final ColorTransform subtype that adds no fields or methods.
 */
package com.quaviza.theme;

public final class AlphaTransform extends ColorTransform {

}
