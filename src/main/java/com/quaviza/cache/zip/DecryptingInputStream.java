/*
 * Wraps a buffered source positioned at an encrypted entry's data and decrypts bytes as they are
 * read. The constructor consumes the encryption header, picks a ZipCrypto or AES decrypter by
 * encryption method, and sets remaining to the payload length; reads stop once bytesRead reaches
 * it. In AES mode reads are cut to 16-byte multiples and single bytes come from a block buffer.
 */
package com.quaviza.cache.zip;

import com.quaviza.archive.core.zip.crypto.AesDecrypter;
import com.quaviza.archive.core.zip.crypto.Decrypter;
import com.quaviza.archive.core.zip.crypto.ZipCryptoDecrypter;

import java.io.IOException;
import java.io.InputStream;

//Decrypts entry data
public final class DecryptingInputStream extends InputStream {

	private Decrypter decrypter = null;
	private final SeekableBufferedStream source;
	private byte[] singleByte = new byte[1];
	private long remaining;
	private long bytesRead;
	private byte[] blockBuffer = new byte[16];
	private int blockPos = 0;
	private int blockLen = 0;
	private boolean aesMode = false;

	//Reads the encryption header and sets up the decrypter
	public DecryptingInputStream(SeekableBufferedStream source, ZipEntryHeader file) throws IOException {
		bytesRead = 0;
		remaining = file.compressedSize;
		if (file.encryptionMethod == 1) {
			byte[] standardCryptoHeader = new byte[12];
			source.read(standardCryptoHeader, 0, 12);
			decrypter = new ZipCryptoDecrypter(file, standardCryptoHeader);
			new StringBuilder("FileName:").append(file.fileName).append(",ENC_METHOD_STANDARD:init,mDecrypter:").append(decrypter);
			// The 12 header bytes belong to compressedSize but not to the payload.
			remaining -= 12;
		} else if (file.encryptionMethod == 2) {
			int saltLength = 16;
			int aesKeyStrength = file.aesExtra.getDataType();
			// Strengths 1 to 3 read a 16-byte salt; any other value reads no salt.
			if (aesKeyStrength != 1
					&& aesKeyStrength != 2
					&& aesKeyStrength != 3) {
				saltLength = 0;
			}
			// Subtracts the salt, the 2 verifier bytes read below and 10 further bytes not
			// returned as data: strength 3 with compressedSize 1000 leaves 972.
			remaining -= saltLength + 2 + 10;
			byte[] saltBytes = new byte[saltLength];
			source.read(saltBytes);
			byte[] passwordVerifier = new byte[2];
			source.read(passwordVerifier);
			decrypter = new AesDecrypter(file, saltBytes, passwordVerifier);
			aesMode = true;
		}
		this.source = source;
	}

	//Gets remaining
	@Override
	public final int available() {
		long amount = remaining - bytesRead;
		if (amount > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		return (int) amount;
	}

	//Reads decrypted data
	@Override
	public final int read() throws IOException {
		if (aesMode) {
			// AES single-byte reads go through a 16-byte block; refill once the valid bytes are used up.
			if (blockPos >= blockLen) {
				int n = this.read(blockBuffer);
				if (n == -1) {
					return -1;
				}
				blockLen = n;
				blockPos = 0;
			}
			return blockBuffer[blockPos++] & 0xff;
		}
		// Non-AES single reads go through a one-byte array; & 0xff maps the signed byte to 0 to
		// 255.
		if (this.read(singleByte) == -1) {
			return -1;
		} else {
			return singleByte[0] & 0xff;
		}
	}

	//Reads decrypted data to buffer
	@Override
	public final int read(byte[] buf) throws IOException {
		return read(buf, 0, buf.length);
	}

	//Reads decrypted data to buffer
	@Override
	public final int read(byte[] buf, int offset, int length) throws IOException {
		// Trims the request to the bytes left and returns -1 once none remain.
		if (length > remaining - bytesRead) {
			length = (int) (remaining - bytesRead);
			if (length == 0) {
				return -1;
			}
		}
		if (aesMode) {
			// Except on the read that reaches the end, AES requests are rounded down to whole
			// 16-byte blocks, so 100 becomes 96.
			if (bytesRead + length < remaining) {
				if (length % 16 != 0) {
					length -= length % 16;
				}
			}
		}
		final int num = source.read(buf, offset, length);
		// Bytes are decrypted in place and only then counted; a decrypter ArchiveException is
		// rethrown as IOException with its message.
		if (num > 0 && decrypter != null) {
			try {
				decrypter.decrypt(buf, offset, num);
			} catch (ArchiveException e) {
				throw new IOException(e.getMessage());
			}
			bytesRead += num;
		}
		return num;
	}

	//Closes source stream
	@Override
	public final void close() throws IOException {
		source.close();
		// Zeroed so available() returns 0 after close.
		bytesRead = 0;
		remaining = 0;
		decrypter = null;
	}
}
