package org.apache.poi.c.a;

import java.io.IOException;

import org.apache.poi.poifs.crypt.CipherAlgorithm;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.HashAlgorithm;
import org.apache.poi.util.LittleEndianInput;

public interface EncryptionInfoBuilder {
    /**
     * Takes every cipher parameter in one call: algorithm, hash, key size in bits, block size and
     * chaining mode.
     */
    void a(EncryptionInfo container,
                    CipherAlgorithm cipherAlgorithm,
                    HashAlgorithm hashAlgorithm, int keyBits, int blockSize,
                    ChainingMode chainMode);
    Decryptor a_3();
    EncryptionHeader a();
    EncryptionVerifier a_4();
    void a(EncryptionInfo container, LittleEndianInput dataLength)
            throws IOException;
    }
