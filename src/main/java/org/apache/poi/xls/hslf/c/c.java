/*
 * Declares an empty final class with no fields or methods.
 */
package org.apache.poi.xls.hslf.c;

public final class c
{
}
