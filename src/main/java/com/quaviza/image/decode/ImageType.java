package com.quaviza.image.decode;

/**
 * <code>ImageType</code> defines an enumeration of supported document image types.
 *
 */
public final class ImageType {
    /**
     * The ids of the supported image types.
     */
    public static final int JPEG = 1;
    public static final int PNG = 2;
    public static final int GIF = 3;
    public static final int BMP = 4;
    public static final int TIFF = 5;
    public static final int WMF = 6;
    private static int RESERVED_7 = 7;
    public static final int JPEG2000 = 8;
    public static final int JBIG2 = 9;
    public static final int RESERVED_10 = 10;
    /**
     * The ids run 1 to 11 without gaps, so id n sits at index n-1 of typeIds. TIFF (5) is at index
     * 4.
     */
    public static final int UNKNOWN = 11;

    /**
     * An array of all type ids in ascending order.
     */
    private static final int[] typeIds = {
            JPEG,
            PNG,
            GIF,
            BMP,
            TIFF,
            WMF,
            RESERVED_7,
            JPEG2000,
            JBIG2,
            RESERVED_10,
            UNKNOWN
    };



    /**
     * Returns a list of image type ids in a stable order.
     *
     * @return an array of types
     */
    public static int[] getTypeIds() {
        // A copy is returned so callers cannot change the shared array; each call allocates a new
        // one.
        return typeIds.clone();
    }


    /**
     * Protected constructor.
     */
    protected ImageType() {
        /* do nothing */
    }
}
