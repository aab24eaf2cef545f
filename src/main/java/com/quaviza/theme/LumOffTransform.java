/*
 * Adds nothing to ColorTransform; its class alone sets it apart from the other transforms.
 */
package com.quaviza.theme;

public final class LumOffTransform extends ColorTransform {

}
