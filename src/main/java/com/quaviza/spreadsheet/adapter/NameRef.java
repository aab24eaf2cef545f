package com.quaviza.spreadsheet.adapter;

/**
 * Empty class with no fields or behaviour; instances carry no data.
 */
public final class NameRef {}
