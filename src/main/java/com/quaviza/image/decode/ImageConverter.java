package com.quaviza.image.decode;

/**
 * <code>ImageConverter</code> provides static factory methods to convert packed pixel data into
 * usable RGB data arrays according to supported conversion modes.
 *
 */
public final class ImageConverter {
    /**
     * The convert methods compare against these bit depths with ==, so only exact matches are
     * handled.
     */
    static int BITS_16 = 16;
    static int BITS_8 = 8;
    static int BITS_4 = 4;

    static int MODE_ONE = 1;
    static int MODE_TWO = 2;

    private Converter converter;


    /**
     * Create a converter of the requested kind.
     *
     * @param samples    selects the converter: 0 or 1 for grayscale, 2 for the lookup converter
     * @param colorModel the mode handed to the lookup converter
     * @return a converter; it does nothing for an unsupported kind
     */
    public static ImageConverter create(int samples, int colorModel) {
        ImageConverter converter = new ImageConverter();

        // Samples 0 and 1 share the grayscale converter. Any other value leaves the field null.
        switch (samples) {
            case 0:
            case 1:
                converter.converter = new GrayscalePaletteConverter(converter);
                break;
            case 2:
                // colorModel is only used for the lookup converter and is ignored otherwise.
                converter.converter = new LookupConverter(converter, colorModel);
                break;
            default:
                break;
        }

        return converter;
    }

    /**
     * Convert the supplied packed pixel data into usable RGB data arrays. The minimum provided number of integers in
     * <code>pixels</code> is determined by multiplying <code>w</code> by <code>h</code>.
     *
     * @param data    the sample data to convert
     * @param pixels  the pixels for the result
     * @param samples the number of bytes between two pixels in the data
     * @param options the number of bits per sample
     * @param w       the width of the image
     * @param h       the height of the image
     */
    public final void convert(byte[] data, int[] pixels, int samples, int options, int w, int h) {
        // A null converter means an unsupported kind; pixels is then left untouched.
        if (converter != null) {
            converter.convert(data, pixels, samples, options, w, h);
        }
    }

    /**
     * Pack the supplied RGB values into a fully opaque ARGB pixel.
     *
     * @param r the red intensity
     * @param g the green intensity
     * @param b the blue intensity
     * @return the resulting packed ARGB value
     */
    static int packRgb(final int r, final int g, final int b) {
        // Each component must lie in [0, 255], or its high bits spill into the next channel. The
        // OR forces alpha to 0xFF, so r=0x12, g=0x34, b=0x56 gives 0xFF123456.
        return (r << 16) | (g << 8) | b | 0xFF000000;
    }

    /**
     * Pack the supplied RGBA values into an ARGB pixel.
     *
     * @param r the red intensity
     * @param g the green intensity
     * @param b the blue intensity
     * @param a the alpha value
     * @return the resulting packed ARGB value
     */
    static int packArgb(final int r, final int g, final int b, final int a) {
        // An alpha of 128 or more sets the sign bit, so the packed value is negative. For example,
        // a=0x80, r=0xFF, g=b=0 gives 0x80FF0000.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
