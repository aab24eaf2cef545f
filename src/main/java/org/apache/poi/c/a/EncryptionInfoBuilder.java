/*
 * Contract for setting up an encryption description, either from a chosen cipher, hash, key and
 * block sizes and chaining mode, or by reading it from little-endian input. It then hands out the
 * matching header, verifier and decryptor.
 */
package org.apache.poi.c.a;

import java.io.IOException;

import org.apache.poi.poifs.crypt.CipherAlgorithm;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.HashAlgorithm;
import org.apache.poi.util.LittleEndianInput;

public interface EncryptionInfoBuilder {
    void initialize(EncryptionInfo container,
                    CipherAlgorithm cipherAlgorithm,
                    HashAlgorithm hashAlgorithm, int keyBits, int blockSize,
                    ChainingMode chainMode);
    Decryptor getDecryptor();
    EncryptionHeader getHeader();
    EncryptionVerifier getVerifier();
    void initialize(EncryptionInfo container, LittleEndianInput input)
            throws IOException;
    }
