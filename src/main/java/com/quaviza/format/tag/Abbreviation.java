/*
 * A final Element2 subclass that adds no fields or methods.
 */
package com.quaviza.format.tag;

public final class Abbreviation extends Element2 {
}
