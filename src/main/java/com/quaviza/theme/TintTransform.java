/*
 * Empty final ColorTransform subtype that declares no fields or methods.
 */
package com.quaviza.theme;

public final class TintTransform extends ColorTransform {

}
