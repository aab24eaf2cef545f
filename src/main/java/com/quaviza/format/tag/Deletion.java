/*
 * A final Element2 subclass that adds no fields or methods.
 */
package com.quaviza.format.tag;

public final class Deletion extends Element2 {
}
