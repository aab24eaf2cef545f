package com.quaviza.image.decode;

/**
 * The converter class interface outlining the available conversion methods.
 *
 */
interface Converter {
    /**
     * Convert the specified data into the target packed pixels array.
     *
     * @param data    the data to convert
     * @param pixels  the array of target pixels
     * @param samples the number of bytes between two pixels in the data
     * @param bitness the number of bits per value
     * @param w       the width of the image to convert
     * @param h       the height of the image to convert
     */
    void convert(byte[] data, int[] pixels, int samples, int bitness, int w, int h);
}
