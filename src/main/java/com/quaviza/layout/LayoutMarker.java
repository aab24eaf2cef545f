/*
 * Declares an empty class with no fields or methods.
 */
package com.quaviza.layout;

public class LayoutMarker {

}
