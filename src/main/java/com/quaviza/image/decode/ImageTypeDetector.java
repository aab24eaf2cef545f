package com.quaviza.image.decode;

import com.quaviza.image.tiff.TiffException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * <code>ImageTypeDetector</code> provides detection methods for the valid document image types.
 *
 */
public final class ImageTypeDetector {
    // all image type signature byte arrays
    private static final byte[] GIF_SIGNATURE = {'G', 'I', 'F'};
    private static final byte[] JPEG_SIGNATURE = {(byte) 0xff, (byte) 0xd8};
    /**
     * This is the start of the JPEG 2000 signature box, whose length field is 12.
     */
    private static final byte[] JPEG2000_BOX_SIGNATURE = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x0c};
    /**
     * A raw codestream begins with the SOC marker followed by the SIZ marker.
     */
    private static final byte[] JPEG2000_CODESTREAM_SIGNATURE = {(byte) 0xff, (byte) 0x4f, (byte) 0xff, (byte) 0x51};
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};
    /**
     * These are the first two bytes of the placeable WMF header.
     */
    private static final byte[] WMF_SIGNATURE = {(byte) 0xd7, (byte) 0xcd};
    private static final byte[] BMP_SIGNATURE = {'B', 'M'};
    private static final byte[] TIFF_BIG_ENDIAN_SIGNATURE = {'M', 'M', (byte) 0x00, (byte) 0x2a};
    private static final byte[] TIFF_LITTLE_ENDIAN_SIGNATURE = {'I', 'I', (byte) 0x2a, (byte) 0x00};
    /**
     * At eight bytes this is the longest signature, which sets the header size read below.
     */
    private static final byte[] JBIG2_SIGNATURE = {
            (byte) 0x97, 'J', 'B', '2', (byte) '\r', (byte) '\n', (byte) 0x1a, (byte) '\n'};


    /**
     * Returns the image type of the specified file.
     *
     * @param u the document URL
     * @return the document image type
     */
    public static int detect(URL u) {
        // eight bytes will be sufficient for any supported
        // and detected image type
        byte[] header = readHeader(u);

        // try and detect each individual type
        if (startsWith(header, GIF_SIGNATURE)) {
            // handle gif image signature
            return ImageType.GIF;
        } else if (startsWith(header, JPEG_SIGNATURE)) {
            // handle jpeg image signature
            return ImageType.JPEG;
        } else if (startsWith(header, JPEG2000_BOX_SIGNATURE) ||
                startsWith(header, JPEG2000_CODESTREAM_SIGNATURE)) {
            // handle a primary jpeg 2000 image signature or in the case where
            // the jpeg 2000 header might only contain a codestream
            return ImageType.JPEG2000;
        } else if (startsWith(header, PNG_SIGNATURE)) {
            // handle png image signature
            return ImageType.PNG;
        } else if (startsWith(header, BMP_SIGNATURE)) {
            // handle bmp image signature
            return ImageType.BMP;
        } else if (startsWith(header, TIFF_BIG_ENDIAN_SIGNATURE) ||
                startsWith(header, TIFF_LITTLE_ENDIAN_SIGNATURE)) {
            // handle tiff image signature in both byte orders
            return ImageType.TIFF;
        } else if (startsWith(header, JBIG2_SIGNATURE)) {
            // handle jbig2 image signature
            return ImageType.JBIG2;
        } else if (startsWith(header, WMF_SIGNATURE)) {
            // handle WMF signature
            return ImageType.WMF;
        } else {
            // indicate that the type cannot be identified
            return ImageType.UNKNOWN;
        }
    }

    /**
     * Checks to see if the supplied data starts with the supplied signature.
     *
     * @param data      the data to check for
     * @param signature the signature to lookup
     * @return true if data starts with signature
     */
    private static boolean startsWith(final byte[] data, final byte[] signature) {
        // true unless a byte differs
        boolean starts = true;

        // check each byte to see if it matches
        for (int i = 0; i < signature.length; i += 1) {
            // if one byte doesn't match then it must be false
            if (data[i] != signature[i]) {
                // The checks in detect run in order, so the first matching signature decides the
                // type. startsWith needs data at least as long as signature, which the 8-byte
                // header always satisfies.
                starts = false;
                break;
            }
        }

        return starts;
    }

    /**
     * Reads the header from the supplied file and returns it as a byte array.
     *
     * @param u the document URL
     * @return the signature of the supplied file
     */
    private static byte[] readHeader(URL u) {
        // reads the first eight bytes from a file
        byte[] header = new byte[8];

        // attempt to open the supplied file
        try {
            // open an input stream from the specified file
            InputStream in = u.openStream();

            // read the stream and store in the header buffer
            try {
                // Reads until the buffer is full or the stream ends; bytes past the end stay 0.
                int off = 0;
                int n;
                while (off < header.length && (n = in.read(header, off, header.length - off)) > 0) {
                    off += n;
                }
            } catch (Throwable e) {
                // close the stream quietly and rethrow the original failure
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable ignored) {
                    }
                }
                // Precise rethrow lets an IOException reach the outer handler while unchecked
                // throwables propagate unchanged.
                throw e;
            }

            in.close();
        } catch (IOException e) {
            // Since detect declares no checked exceptions, any I/O failure surfaces as
            // TiffException, whatever the image type.
            throw new TiffException("I/O exception.", e);
        }

        return header;
    }
}
