/*
 * Empty final subtype of ColorTransform, with no members of its own.
 */
package com.quaviza.theme;

public final class SchemeColor extends ColorTransform {

}
