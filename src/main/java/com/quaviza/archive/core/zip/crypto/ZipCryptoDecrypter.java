package com.quaviza.archive.core.zip.crypto;

import com.quaviza.cache.zip.ArchiveException;
import com.quaviza.cache.zip.ZipEntryHeader;

/**
 * Traditional PKWARE zip encryption. A wrong password is only noticed by the CRC check when the
 * entry is closed.
 */
public final class ZipCryptoDecrypter implements Decrypter {

	private static final int[] CRC_TABLE = new int[256];
	private int key0 = 0x12345678;
	private int key1 = 0x23456789;
	private int key2 = 0x34567890;

	static {
		for (int i = 0; i < 256; i++) {
			int c = i;
			for (int k = 0; k < 8; k++) {
				c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
			}
			CRC_TABLE[i] = c;
		}
	}

	//Sets up the keys from the password and runs them over the 12-byte encryption header
	public ZipCryptoDecrypter(ZipEntryHeader file, byte[] header) throws ArchiveException {
		char[] password = file.getPassword();
		if (password == null || password.length == 0) {
			throw new ArchiveException("Wrong password: none given for " + file.fileName);
		}
		for (char c : password) {
			updateKeys((byte) c);
		}
		decrypt(header, 0, header.length);
	}

	private void updateKeys(byte b) {
		key0 = (key0 >>> 8) ^ CRC_TABLE[(key0 ^ b) & 0xff];
		key1 = (key1 + (key0 & 0xff)) * 134775813 + 1;
		key2 = (key2 >>> 8) ^ CRC_TABLE[(key2 ^ (key1 >>> 24)) & 0xff];
	}

	@Override
	public void decrypt(byte[] buf, int offset, int length) {
		for (int i = offset; i < offset + length; i++) {
			int temp = (key2 & 0xffff) | 2;
			byte plain = (byte) (buf[i] ^ ((temp * (temp ^ 1)) >>> 8));
			buf[i] = plain;
			updateKeys(plain);
		}
	}
}
