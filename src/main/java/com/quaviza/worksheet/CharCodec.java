/*
 * Encodes and decodes single characters as UTF-16 little-endian, splitting code points above
 * U+FFFF into a surrogate pair.
 */
package com.quaviza.worksheet;

import com.quaviza.common.Utf16Codec;

import java.io.IOException;
import java.io.OutputStream;

public class CharCodec
{
	private Utf16Codec codec = new Utf16Codec();

	public static void writeChar(OutputStream paramOutputStream, int paramInt)
			throws IOException
	{
		if (paramInt < 65536)
		{
			paramOutputStream.write(paramInt & 0xFF);
			paramOutputStream.write(paramInt >> 8 & 0xFF);
		}
		else
		{
			// U+1F600 leaves 0xF600, giving units 0xD83D and 0xDE00, written as bytes 3D D8 00 DE.
			int i = paramInt - 65536;
			int j = 55296 | (0xFFC00 & i) >> 10;
			int k = 56320 | i & 0x3FF;
			paramOutputStream.write(j & 0xFF);
			paramOutputStream.write(j >> 8 & 0xFF);
			paramOutputStream.write(k & 0xFF);
			paramOutputStream.write(k >> 8 & 0xFF);
		}
	}

	// Returns the character in the low 32 bits and the index after it in the high 32 bits.
	public static long readChar(byte[] paramArrayOfByte, int paramInt)
	{
		int i = (paramArrayOfByte[(paramInt + 1)] & 0xFF) << 8 | (paramArrayOfByte[paramInt] & 0xFF);
		// Any unit in D800..DFFF, even a lone low surrogate, is read as a pair, so four bytes must
		// remain from paramInt.
		if ((i >= 55296) && (i <= 57343))
		{
			int j = (paramArrayOfByte[(paramInt + 3)] & 0xFF) << 8 | (paramArrayOfByte[(paramInt + 2)] & 0xFF);
			return 65536 + ((i & 0x3FF) << 10 | (j & 0x3FF)) | (long) (paramInt + 4) << 32;
		}
		return (long) (paramInt + 2) << 32 | i;
	}
}
