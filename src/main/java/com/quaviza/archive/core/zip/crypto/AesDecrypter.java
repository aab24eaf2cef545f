/*
 * Decrypts WinZip AES entry data in place. The constructor derives key material from the entry's
 * password and the salt, checks the two verifier bytes and sets up a one-block AES cipher. decrypt
 * XORs each byte with a key stream made by encrypting successive counter blocks. The counter and
 * the key stream position persist across calls, so an entry can be decrypted in chunks of any size
 * as long as they come in order.
 */
package com.quaviza.archive.core.zip.crypto;

import com.quaviza.cache.zip.ArchiveException;
import com.quaviza.cache.zip.ZipEntryHeader;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * WinZip AES encryption: keys from PBKDF2-HMAC-SHA1 over the salt, then AES in counter mode with
 * a little-endian counter starting at 1.
 */
public final class AesDecrypter implements Decrypter {

	private final Cipher cipher;
	private final byte[] counter = new byte[16];
	private final byte[] keyStream = new byte[16];
	/**
	 * Starts at 16, the used-up state, so the first byte decrypted makes a fresh key stream block.
	 */
	private int keyStreamPos = 16;

	public AesDecrypter(ZipEntryHeader file, byte[] salt, byte[] passwordVerifier) throws ArchiveException {
		char[] password = file.getPassword();
		if (password == null || password.length == 0) {
			throw new ArchiveException("Wrong password: none given for " + file.fileName);
		}
		// Strength 1, 2 and 3 mean 128, 192 and 256 bit keys.
		int keyLength = 8 + 8 * file.aesExtra.getDataType();
		try {
			// Asks for 2*keyLength+2 bytes: the AES key first, then keyLength bytes this class
			// does not use, then the two verifier bytes; for strength 3, keyLength is 32, 66 bytes
			// are derived and the verifier sits at 64 and 65.
			PBEKeySpec spec = new PBEKeySpec(password, salt, 1000, (2 * keyLength + 2) * 8);
			byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			if (derived[2 * keyLength] != passwordVerifier[0] || derived[2 * keyLength + 1] != passwordVerifier[1]) {
				throw new ArchiveException("Wrong password for " + file.fileName);
			}
			// ECB without padding on a single 16-byte block gives one counter-mode key stream
			// block; encrypt mode serves for decryption because the data is only XORed with it.
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(derived, 0, keyLength, "AES"));
		} catch (GeneralSecurityException e) {
			throw new ArchiveException(e.getMessage());
		}
	}

	@Override
	public void decrypt(byte[] buf, int offset, int length) throws ArchiveException {
		for (int i = offset; i < offset + length; i++) {
			if (keyStreamPos == 16) {
				// Adds one to the counter, carrying into the next byte only while a byte wraps to
				// zero; from all zeros the first block uses counter 1.
				for (int j = 0; j < 16 && ++counter[j] == 0; j++) {
				}
				try {
					cipher.doFinal(counter, 0, 16, keyStream, 0);
				} catch (GeneralSecurityException e) {
					throw new ArchiveException(e.getMessage());
				}
				keyStreamPos = 0;
			}
			buf[i] ^= keyStream[keyStreamPos++];
		}
	}
}
