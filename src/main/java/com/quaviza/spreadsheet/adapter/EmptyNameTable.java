/*
 * Declares a public class with no fields or methods.
 */
package com.quaviza.spreadsheet.adapter;

public final class EmptyNameTable {}
