/*
 * Mutable pair of a name and a value, both public and set by the constructor.
 */
package com.quaviza.ooxml.common;

public final class NameValuePair {
    public NameValuePair(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String name;
    public String value;
}
