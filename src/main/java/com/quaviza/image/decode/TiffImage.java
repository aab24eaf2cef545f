/*
 * Parses a TIFF file held fully in memory and turns its first image into ARGB pixels. The
 * constructor checks the byte-order mark, which fixes littleEndian before any other read, and then
 * loads each entry of the first IFD into fields. Unless only the header is wanted, decode() copies
 * or unpacks every strip into one packed raster and converts it pixel by pixel through pixel().
 * Width and height come from fields alone, so they work even when no pixels were decoded.
 */
package com.quaviza.image.decode;

import com.quaviza.image.tiff.TiffException;
import com.quaviza.image.tiff.codec.LzwDecoder;
import com.quaviza.image.tiff.codec.TiffField;

import java.util.HashMap;
import java.util.Map;

/**
 * First image of a baseline TIFF file: 1, 4 or 8 bits per sample, grayscale, palette or RGB(A)
 * in one plane, uncompressed, LZW or PackBits strips. Pixels are ARGB; other kinds give no
 * pixels.
 */
public final class TiffImage {

	private static final int WIDTH = 256;
	private static final int HEIGHT = 257;
	private static final int BITS_PER_SAMPLE = 258;
	private static final int COMPRESSION = 259;
	private static final int PHOTOMETRIC = 262;
	private static final int STRIP_OFFSETS = 273;
	private static final int SAMPLES_PER_PIXEL = 277;
	private static final int ROWS_PER_STRIP = 278;
	private static final int STRIP_BYTE_COUNTS = 279;
	private static final int PLANAR_CONFIGURATION = 284;
	private static final int PREDICTOR = 317;
	private static final int COLOR_MAP = 320;

	private final byte[] data;
	private final boolean littleEndian;
	// entries of the first IFD, every value widened to LONG
	private final Map<Integer, TiffField> fields = new HashMap<Integer, TiffField>();
	private int[] pixels = null;

	TiffImage(byte[] data, boolean headerOnly) {
		this.data = data;
		// The file needs at least 8 bytes and must start with "II" or "MM"; anything else throws
		// TiffException.
		if (data.length < 8 || data[0] != data[1] || (data[0] != 'I' && data[0] != 'M')) {
			throw new TiffException("Not a TIFF file.");
		}
		this.littleEndian = data[0] == 'I';
		// The first IFD's offset is at byte 4; the IFD starts with a 2-byte entry count, and
		// 12-byte entries follow it.
		int ifd = (int) u32(4);
		int count = u16(ifd);
		for (int i = 0; i < count; i++) {
			readEntry(ifd + 2 + i * 12);
		}
		if (!headerOnly) {
			this.pixels = decode();
		}
	}

	public int getWidth() {
		return (int) value(WIDTH, 0);
	}

	public int getHeight() {
		return (int) value(HEIGHT, 0);
	}

	/** ARGB pixels row by row, null for an unsupported kind of image */
	public int[] getPixels() {
		return pixels;
	}

	private void readEntry(int pos) {
		int tag = u16(pos);
		int type = u16(pos + 2);
		int count = (int) u32(pos + 4);
		// Bytes per value: SHORT (3) is 2, LONG (4) is 4, BYTE (1) and UNDEFINED (7) are 1. Any
		// other type gives 0, so the entry is dropped and value() falls back to its default for
		// that tag.
		int size = type == 3 ? 2 : (type == 4 ? 4 : (type == 1 || type == 7 ? 1 : 0));
		if (size == 0) {
			return;
		}
		// Values that fit in 4 bytes sit in the entry's own value field; larger ones are at the
		// offset stored there. One SHORT is inline, while a 768-SHORT ColorMap is elsewhere.
		int at = size * count <= 4 ? pos + 8 : (int) u32(pos + 8);
		long[] values = new long[count];
		for (int i = 0; i < count; i++) {
			int p = at + i * size;
			values[i] = size == 1 ? (data[p] & 0xFF) : (size == 2 ? u16(p) : u32(p));
		}
		fields.put(tag, new TiffField(tag, 4, count, values));
	}

	private long value(int tag, long defaultValue) {
		TiffField field = fields.get(tag);
		// Only the first value is used; a missing tag gives the default.
		return field == null ? defaultValue : field.getLongValue(0);
	}

	private int[] decode() {
		int width = getWidth();
		int height = getHeight();
		int bits = (int) value(BITS_PER_SAMPLE, 1);
		int samples = (int) value(SAMPLES_PER_PIXEL, 1);
		int compression = (int) value(COMPRESSION, 1);
		int photometric = (int) value(PHOTOMETRIC, 1);
		TiffField offsets = fields.get(STRIP_OFFSETS);
		TiffField counts = fields.get(STRIP_BYTE_COUNTS);
		// Null means no pixels: no size or strips, a planar configuration other than 1, a depth
		// other than 1, 4 or 8, or sub-byte samples with more than one sample per pixel.
		if (width <= 0 || height <= 0 || offsets == null || counts == null
				|| value(PLANAR_CONFIGURATION, 1) != 1 || (bits != 1 && bits != 4 && bits != 8)
				|| (bits != 8 && samples != 1)) {
			return null;
		}
		// Rows are padded to whole bytes: a width of 10 at 1 bit gives (10 + 7) / 8 = 2 bytes.
		int rowBytes = (width * samples * bits + 7) / 8;
		// Without RowsPerStrip the whole image is one strip.
		int rowsPerStrip = (int) Math.min(value(ROWS_PER_STRIP, height), height);
		byte[] raster = new byte[rowBytes * height];
		long[] stripOffsets = offsets.getLongs();
		long[] stripCounts = counts.getLongs();
		// Strip s starts at row s * rowsPerStrip, and strips past the height are ignored. With
		// height 10 and 4 rows per strip, the strips start at rows 0, 4 and 8 and hold 4, 4 and 2
		// rows.
		for (int s = 0; s < stripOffsets.length; s++) {
			int row = s * rowsPerStrip;
			if (row >= height) {
				break;
			}
			int rows = Math.min(rowsPerStrip, height - row);
			byte[] src = new byte[(int) stripCounts[s]];
			System.arraycopy(data, (int) stripOffsets[s], src, 0, src.length);
			byte[] strip = new byte[rows * rowBytes];
			if (compression == 1) {
				// A short uncompressed strip leaves its remaining bytes zero.
				System.arraycopy(src, 0, strip, 0, Math.min(src.length, strip.length));
			} else if (compression == 5) {
				new LzwDecoder(width, (int) value(PREDICTOR, 1), samples).decompress(src, strip, rows);
			} else if (compression == 32773) {
				unpackBits(src, strip);
			} else {
				return null;
			}
			System.arraycopy(strip, 0, raster, row * rowBytes, strip.length);
		}
		int[] argb = new int[width * height];
		long[] colorMap = fields.containsKey(COLOR_MAP) ? fields.get(COLOR_MAP).getLongs() : null;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				argb[y * width + x] = pixel(raster, y * rowBytes, x, bits, samples, photometric, colorMap);
			}
		}
		return argb;
	}

	private static int pixel(byte[] raster, int rowStart, int x, int bits, int samples, int photometric, long[] colorMap) {
		// 8-bit RGB takes its first three samples as red, green and blue, and a fourth as alpha;
		// without one the pixel is opaque.
		if (bits == 8 && samples >= 3 && photometric == 2) {
			int p = rowStart + x * samples;
			int alpha = samples >= 4 ? raster[p + 3] & 0xFF : 0xFF;
			return (alpha << 24) | ((raster[p] & 0xFF) << 16) | ((raster[p + 1] & 0xFF) << 8) | (raster[p + 2] & 0xFF);
		}
		int bit = x * samples * bits;
		// Samples are packed high bit first: at 4 bits and x = 1, bit is 4, the shift is 8 - 4 - 4
		// = 0, and the mask 0xF keeps the low nibble.
		int v = ((raster[rowStart + bit / 8] & 0xFF) >> (8 - bits - bit % 8)) & ((1 << bits) - 1);
		if (photometric == 3 && colorMap != null) {
			int n = 1 << bits;
			// The map holds all reds, then all greens, then all blues as 16-bit values, and >> 8
			// keeps the high byte. At 4 bits n is 16, so green for v is at 16 + v.
			return 0xFF000000 | ((int) (colorMap[v] >> 8) << 16) | ((int) (colorMap[n + v] >> 8) << 8) | (int) (colorMap[2 * n + v] >> 8);
		}
		// The sample is scaled to 0..255, so a 4-bit 15 and a 1-bit 1 both give 255. Photometric 0
		// inverts the result.
		int gray = v * 255 / ((1 << bits) - 1);
		if (photometric == 0) {
			gray = 255 - gray;
		}
		return 0xFF000000 | (gray << 16) | (gray << 8) | gray;
	}

	private static void unpackBits(byte[] src, byte[] dst) {
		int in = 0;
		int out = 0;
		while (in < src.length && out < dst.length) {
			// PackBits: n from 0 to 127 copies n + 1 literal bytes, n from -1 to -127 repeats the
			// next byte 1 - n times (-3 gives 4 copies), and -128 does nothing.
			int n = src[in++];
			if (n >= 0) {
				int len = Math.min(n + 1, Math.min(dst.length - out, src.length - in));
				System.arraycopy(src, in, dst, out, len);
				in += n + 1;
				out += len;
			} else if (n != -128 && in < src.length) {
				byte b = src[in++];
				for (int i = 0; i < 1 - n && out < dst.length; i++) {
					dst[out++] = b;
				}
			}
		}
	}

	private int u16(int pos) {
		int a = data[pos] & 0xFF;
		int b = data[pos + 1] & 0xFF;
		return littleEndian ? a | (b << 8) : (a << 8) | b;
	}

	private long u32(int pos) {
		long lo = u16(pos);
		long hi = u16(pos + 2);
		// Each u32 is built from two u16 halves in the file's byte order.
		return littleEndian ? lo | (hi << 16) : (lo << 16) | hi;
	}
}
