package com.quaviza.image.decode;

/**
 * A color converter that maps gray sample values to opaque pixels through a grayscale palette.
 *
 */
final class GrayscalePaletteConverter implements Converter{
    /**
     * The parent image converter that creates this instance.
     */
    private ImageConverter context;
    /**
     * The predefined color palette.
     */
    private int[] palette;


    /**
     * Create a new grayscale converter as a child of a master converter class.
     *
     * @param context the parent owning converter
     */
    GrayscalePaletteConverter(ImageConverter context)
    {
        this.context = context;
        this.palette = null;

        // initialize the gray scale table in the range [0x00, 0xff]
        int[] lookup = new int[256];
        for (int i = 0; i < 0x100; ++i) {
            // 255 * i / 255 is exact integer math and equals i for every i in [0, 255].
            lookup[i] = 255
                    * i / 255;
        }

        // initialize the palette
        int[] palette = new int[0x100];
        for (int i = 0; i < 0x100; ++i) {
            // i & 0xff equals i here because i stays below 256.
            int d = lookup[i & 0xff];

            // Every entry is an opaque gray; i=0x80 gives 0xFF808080.
            palette[i] = ImageConverter.packRgb(d, d, d);
        }

        // set the palette
        this.palette = palette;
    }

    /**
     * {@inheritDoc}
     */
    public final void convert(byte[] data, int[] pixels, int samples, int options, int w, int h)
    {
        // Bit depths other than 16, 8 and 4 write no pixels.
        if (options == ImageConverter.BITS_16) {
            // k and l carry across rows, so rows are contiguous in both data and pixels.
            for (int i = 0, k = 0, l = 0, le = h; i < le; ++i)
            {
                int vi;

                for (int j = 0, je = w; j < je; ++j)
                {
                    vi = ((data[k] & 0xff) << 8) | (data[k + 1] & 0xff);

                    // use the high byte as the index
                    pixels[l] = palette[(vi >> 8)];

                    // move to the next x
                    k += samples * 2;

                    // move to the next index
                    ++l;
                }
            }
        } else if (options == ImageConverter.BITS_8) {
            for (int i = 0, k = 0, l = 0, le = h; i < le; ++i)
            {
                for (int j = 0, je = w; j < je; ++j)
                {
                    // use the byte as the index
                    int vi = data[k] & 0xff;

                    pixels[l] = palette[vi];

                    // A stride of samples bytes per pixel means that with samples=3, pixel n of
                    // the image reads data[3 * n].
                    k += samples;

                    // move to the next index
                    ++l;
                }
            }
        } else if(options == ImageConverter.BITS_4){
            for (int i = 0, k = 0, l = 0, le = h; i < le; ++i)
            {
                int j, je;
                // Pixels are written in pairs; an odd width leaves one pixel for the tail step
                // below.
                for (j = 0, je = w; je - j >= 2; j += 2)
                {
                    for(int x = 0; x < 2; x++)
                    {
                        // take the high nibble first, then the low nibble, scaled to 8 bits
                        int vi = (data[k] >> (4 - 4 * x)) & 0x0f;
                        pixels[l] = palette[vi * 0x11];
                        // move to the next index
                        ++l;
                    }
                    // move to the next byte
                    ++k;
                }

                // convert the odd pixel at the end of the line
                if ((je - j) > 0)
                {
                    int vi = (data[k] >> 4) & 0x0f;

                    pixels[l] = palette[vi * 0x11];
                    ++k;

                    // move to the next index
                    ++l;
                }
            }
        }
    }
}
