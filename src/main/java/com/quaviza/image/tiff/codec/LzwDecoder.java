/*
 * Decodes TIFF LZW data into a caller-supplied buffer and can then undo horizontal differencing.
 * decompress resets all state, pulls variable-width codes from readCode, and looks up or builds
 * dictionary strings. It hands them to emit, which copies them into the output and drops whatever
 * does not fit. All decoding state lives in fields, so one instance must not run two decompress
 * calls at once.
 */
package com.quaviza.image.tiff.codec;

import com.quaviza.image.tiff.TiffException;

public final class LzwDecoder {

    private int samplesPerPixel;

    private int predictor;

    private byte[] data = null;

    private byte[] outBuf;

    private byte dictionary[][];

    private int nextCode;

    private int inPos;

    private int outPos;

    private int codeCount;

    private int bitBuffer = 0;

    private int bitCount = 0;

    private int rowsToFill;

    private int codeBits = 9;

    private int[] codeMasks = {511, 1023, 2047, 4095};

    private int width;

    public LzwDecoder(int width, int predictor, int samplesPerPixel) {
        this.width = width;
        this.predictor = predictor;
        this.samplesPerPixel = samplesPerPixel;
    }

    private void initTable() {
        // 4096 slots cover every 12-bit code. Slots 256 and 257 stay null because those codes mean
        // clear and end, which is why nextCode starts at 258.
        dictionary = new byte[4096][];
        int b;
        for (b = 0; b < 256; b++) {
            dictionary[b] = new byte[1];
            dictionary[b][0] = (byte)b;
        }

        nextCode = 258;
        codeBits = 9;
    }

    private void emit(byte[] b) {
        // Copies at most the space left in outBuf, so output past the end of dst is silently
        // dropped.
        int min = outBuf.length - outPos;
        if (b.length < min) {
            min = b.length;
        }

        System.arraycopy(b, 0, outBuf, outPos, min);
        outPos += min;
    }

    private int readCode() {

        try {
            // Codes are packed most significant bit first. A second byte is read only if still
            // short: from 0 buffered bits at width 9 it reads 16 bits, takes the top 9 and keeps
            // 7.
            bitBuffer = bitBuffer << 8 | (0xFF & data[inPos++]);
            bitCount += 8;
            if (bitCount < codeBits) {
                bitBuffer = bitBuffer << 8 | (0xFF & data[inPos++]);
                bitCount += 8;
            }

            int code = (bitBuffer >> bitCount - codeBits) & codeMasks[codeBits - 9];
            bitCount -= codeBits;

            return code;
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // Reading past the end of src lands here and is reported as the end code 257, so truncated
        // input ends decoding instead of failing.
        return 257;
    }

    public byte[] decompress(byte[] src, byte[] dst, int rowNums) {
        if (src.length >= 2 && src[0] == 0 && src[1] == 1) {
            throw new TiffException("TIFF 5.0-style LZW codes are not supported.");
        }

        initTable();
        data = src;
        rowsToFill = rowNums;
        outBuf = dst;
        inPos = 0;
        codeCount = 0;
        outPos = 0;
        bitBuffer = 0;
        bitCount = 0;

        int oldCode = 0;
        while (true) {
            int mCode = readCode();

            if (mCode == 257 || outPos >= dst.length) {
                break;
            }

            if (mCode != 256) {
                if (mCode < nextCode) {
                    byte[] str = dictionary[mCode];
                    if (str == null) {
                        throw new TiffException("Invalid LZW code.");
                    }
                    emit(str);
                    byte[] oldstr = dictionary[oldCode];
                    byte c = str[0];
                    byte[] bstr = new byte[oldstr.length + 1];
                    System.arraycopy(oldstr, 0, bstr, 0, oldstr.length);
                    bstr[bstr.length - 1] = c;

                    if (nextCode < dictionary.length) {
                        dictionary[nextCode++] = bstr;
                    }

                    // Widths switch one code early: once entry 510 is added, nextCode is 511 and
                    // the next code is read with 10 bits.
                    if (nextCode == 511) {
                        codeBits = 10; // 9-bit codes are used up, widen to 10 bits
                    } else if (nextCode == 1023) {
                        codeBits = 11;
                    } else if (nextCode == 2047) {
                        codeBits = 12;
                    }
                } else {
                    // A code equal to nextCode is the one not yet in the table; its string is the
                    // previous string plus that string's own first byte.
                    if (mCode > nextCode) {
                        throw new TiffException("Invalid LZW code.");
                    }
                    byte[] oldstr = dictionary[oldCode];
                    byte c = oldstr[0];
                    byte[] bstr = new byte[oldstr.length + 1];
                    System.arraycopy(oldstr, 0, bstr, 0, oldstr.length);
                    bstr[bstr.length - 1] = c;

                    emit(bstr);

                    if (nextCode < dictionary.length) {
                        dictionary[nextCode++] = bstr;
                    }

                    if (nextCode == 511) {
                        codeBits = 10;
                    } else if (nextCode == 1023) {
                        codeBits = 11;
                    } else if (nextCode == 2047) {
                        codeBits = 12;
                    }
                }
                oldCode = mCode;
            } else {
                // After a clear, the first code is emitted directly with no new entry, since there
                // is no previous string to extend.
                initTable();

                mCode = readCode();
                if (mCode == 257) {
                    break;
                }

                byte[] str = dictionary[mCode];
                if (str == null) {
                    throw new TiffException("Invalid LZW code.");
                }
                emit(str);
                oldCode = mCode;
            }
        }

        // Predictor 2 stores each sample as its difference from the same sample one pixel to the
        // left. Adding left to right in place restores it, with byte arithmetic wrapping mod 256.
        if (predictor == 2) {
            for (int i = 0; i < rowsToFill; i++) {
                // Starts at the second pixel of row i; for example, width 4 and 3 samples give 15
                // for row 1, whose first pixel is at 12.
                int pos = samplesPerPixel * (i * width + 1);
                for (int j = samplesPerPixel; j < samplesPerPixel * width; j++) {
                    if (pos < 0 || pos >= dst.length || pos - samplesPerPixel < 0) {
                        break;
                    }
                    dst[pos] += dst[pos - samplesPerPixel];
                    pos++;
                }
            }
        }

        return dst;
    }

}
