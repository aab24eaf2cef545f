package com.quaviza.spreadsheet.adapter;

/**
 * Marker type with no members; it supplies no names.
 */
public final class EmptyNameTable implements org.apache.poi.xls.b.b.h {}
