/*
 * namespaceFor returns the package relationships namespace string for every type value, whether or
 * not it equals TAG_KEY_XLSX.
 */
package com.quaviza.ooxml.anchor;

public final class RelationshipNamespaces {
    public static String namespaceFor(int type) {
        if (type == TAG_KEY_XLSX) {
            return namespace_relationships;
        }
        return namespace_relationships;
    }

    private static String namespace_relationships = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    public static int TAG_KEY_XLSX = 2;
}
