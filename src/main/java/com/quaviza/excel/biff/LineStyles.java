package com.quaviza.excel.biff;

/**
 * Border line style names by BIFF line style code 0..13.
 */
public final class LineStyles {
    public static final String[] names = {
            "none", "thin", "medium", "dashed", "dotted", "thick", "double", "hair", "mediumDashed",
            "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot"
    };
}
