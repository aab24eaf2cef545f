package com.quaviza.image.decode;

/**
 * A lookup based color converter.
 *
 */
final class LookupConverter implements Converter{
    /**
     * The parent owner of this converter.
     */
    private ImageConverter context;
    /**
     * The lookup table
     */
    private byte[] table;
    private int format;


    /**
     * Create a new lookup based converter as a child of a master converter class.
     * <p>
     * The supplied image converter is captured and used as the owner of this instance.
     *
     * @param context the image converter running this instance
     */
    LookupConverter(ImageConverter context, int format)
    {
        this.context = context;
        this.table = null;
        this.format = 0;

        this.format = format;
        // table of value * alpha / 255, indexed by (alpha << 8) + value
        if(format == ImageConverter.MODE_ONE || format == ImageConverter.MODE_TWO){
            // The table has one 256-byte row per alpha value, 65536 bytes in all.
            this.table = new byte[256 * 256];
            for (int i = 0, k = 0; i < 256; ++i) {
                for (int j = 0; j < 256; ++j, ++k) {
                    // Adding 127 rounds to the nearest value. For example, j=200 and i=128 gives
                    // 25727 / 255 = 100, and i=255 returns j unchanged. Every result fits in [0,
                    // 255], so reading with & 0xff recovers it.
                    table[k] = (byte) ((j * i + 127) / 255);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void convert(byte[] data, int[] pixels, int samples, int options, int w, int h)
    {
        // Only 8-bit samples are converted; any other depth writes no pixels.
        if (options == ImageConverter.BITS_8)
        {
            if (table == null)
            {
                // copy the color components into opaque pixels, eight at a time
                for (int i = 0, k = 0, l = 0, le = h; i < le; ++i)
                {
                    // An exception, such as data too short for the row, is passed to the caller.
                    // Earlier rows stay converted and later rows are left unwritten.
                    try
                    {
                        int j, je;
                        // The unrolled loop covers groups of eight; the loop after it handles the
                        // w % 8 remaining pixels.
                        for (j = 0, je = w; je - j >= 8; j += 8)
                        {
                            for(int x = 0; x < 8; x++){
                                // all but the alpha value
                                pixels[l] = ImageConverter.packRgb(
                                        data[k] & 0xff,
                                        data[k + 1] & 0xff,
                                        data[k + 2] & 0xff);
                                // move to the next x
                                k += samples;

                                // move to the next index
                                ++l;
                            }
                        }

                        // make sure all pixels in the line are converted
                        for (; j < je; ++j)
                        {
                            // all but the alpha value
                            pixels[l] = ImageConverter.packRgb(
                                    data[k] & 0xff,
                                    data[k + 1] & 0xff,
                                    data[k + 2] & 0xff);
                            // move to the next x
                            k += samples;

                            // move to the next index
                            ++l;
                        }
                    }
                    catch (Exception e)
                    {
                        throw (RuntimeException) e;
                    }
                }
            }
            else
            {
                // This path has no handler, so short data throws out of convert.
                for (int i = 0, k = 0, l = 0, le = h; i < le; ++i)
                {
                    for (int j = 0, je = w; j < je; ++j)
                    {
                        // Each pixel reads four bytes from k, with R, G and B at k..k+2 and alpha
                        // at k+3.
                        int a = data[k + 3] & 0xff;
                        // Shifting alpha by 8 selects its table row; a=128 gives li=32768.
                        int li = (a << 8);

                        // scale the color components by the alpha value
                        pixels[l] = ImageConverter.packArgb(
                                table[li + (data[k] & 0xff)] & 0xff,
                                table[li + (data[k + 1] & 0xff)] & 0xff,
                                table[li + (data[k + 2] & 0xff)] & 0xff, a);
                        // move to the next x
                        k += samples;

                        // move to the next index
                        ++l;
                    }
                }
            }
        }
    }
}
