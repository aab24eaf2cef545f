/*
 * Holds the shared integer type codes that nodes are matched against, e.g. ChartGroup picks series
 * children by seriesType and sums children of valueType, and maps a few codes to namespace URIs.
 */
package com.quaviza.core;

public final class Namespaces {
    /**
     * The fields are public, mutable statics; some get values in their initializers and the rest
     * in the static block below, so every one is set once the class is initialized.
     */
    public static Integer typeMain = Integer.valueOf(0) ;
    public static Integer typeRelationships ;
    public static Integer typePresentation = Integer.valueOf(3) ;
    public static Integer typeText ;
    public static Integer typeBlipFill;
    public static Integer typeValueAxis;
    public static Integer typeCategoryAxis;
    public static Integer typeChartGroup;
    public static Integer seriesType ;
    public static Integer typeLayout = Integer.valueOf(20) ;
    public static Integer valueType;
    public static Integer typeSeriesAxis = Integer.valueOf(22) ;

    static {
        // Resulting codes: typeRelationships 2, typeText 4, typeBlipFill 13, typeValueAxis 16,
        // typeCategoryAxis 17, typeChartGroup 18, seriesType 19, valueType 21.
        Integer valueOf = Integer.valueOf(1);
        Integer valueOf2 = Integer.valueOf(2);
        typeRelationships = valueOf2;
        Integer valueOf3 = Integer.valueOf(4);
        typeText = valueOf3;
        Integer valueOf4 = Integer.valueOf(5);
        Integer valueOf5 = Integer.valueOf(6);
        Integer valueOf6 = Integer.valueOf(7);
        Integer valueOf7 = Integer.valueOf(8);
        Integer valueOf8 = Integer.valueOf(9);
        Integer valueOf9 = Integer.valueOf(10);
        Integer valueOf10 = Integer.valueOf(11);
        Integer valueOf11 = Integer.valueOf(12);
        Integer valueOf12 = Integer.valueOf(13);
        typeBlipFill = valueOf12;
        Integer valueOf13 = Integer.valueOf(14);
        Integer valueOf14 = Integer.valueOf(15);
        Integer valueOf15 = Integer.valueOf(16);
        typeValueAxis = valueOf15;
        Integer valueOf16 = Integer.valueOf(17);
        typeCategoryAxis = valueOf16;
        Integer valueOf17 = Integer.valueOf(18);
        typeChartGroup = valueOf17;
        Integer valueOf18 = Integer.valueOf(19);
        seriesType = valueOf18;
        Integer valueOf19 = Integer.valueOf(21);
        valueType = valueOf19;
    }

    /**
     * Codes 0 to 3 map to fixed Open XML namespace URIs, where 0, 2 and 3 match typeMain,
     * typeRelationships and typePresentation; every other code, including the node-type codes
     * above, returns the wildcard "*".
     */
    public static String namespaceUri(int type) {
        if (type == 1) {
            return "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
        }
        if (type == 2) {
            return "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
        }
        if (type == 0) {
            return "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
        }
        return type == 3 ? "http://schemas.openxmlformats.org/presentationml/2006/main" : "*";
    }
}
